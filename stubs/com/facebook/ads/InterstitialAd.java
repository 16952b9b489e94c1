// Stand-in for the ad service's full-screen ad (the service is not rebuilt): nothing is fetched or
// shown. loadAd reports onAdLoaded and the ad is then loaded; show reports onInterstitialDisplayed,
// then onInterstitialDismissed; destroy unloads it.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		loaded = true;
		if (listener != null) {
			listener.onAdLoaded(this);
		}
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	/**
	 * The real show opens a full-screen ad and reports dismissal only when the user closes it.
	 */
	public void show() {
		if (listener != null) {
			listener.onInterstitialDisplayed(this);
			listener.onInterstitialDismissed(this);
		}
	}

	public void destroy() {
		loaded = false;
		listener = null;
	}
}
