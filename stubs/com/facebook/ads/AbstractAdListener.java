// Stand-in for the ad service's banner listener: empty callbacks that a caller overrides.
package com.facebook.ads;

public abstract class AbstractAdListener {
	public void onAdLoaded(Ad ad) {
	}

	public void onAdClicked(Ad ad) {
	}

	public void onError(Ad ad, AdError error) {
	}
}
