// Stand-in for the ad service's error type; the stand-in ads never fail, so nothing makes one.
package com.facebook.ads;

public class AdError {
}
