// Stand-in for the ad service's Ad type (the service itself is not rebuilt): what a listener is told about.
package com.facebook.ads;

public interface Ad {
}
