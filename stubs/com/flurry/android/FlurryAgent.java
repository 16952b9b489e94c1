// Stand-in for the analytics service's agent (the service is not rebuilt): events go to the Android log.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void logEvent(String event) {
		logEvent(event, null);
	}

	/**
	 * The real agent sends events to its analytics service rather than logging them.
	 */
	public static void logEvent(String event, Map<String, String> params) {
		Log.i("FlurryAgent", params == null ? event : event + " " + params);
	}
}
