/*
 * Writes each analytics event to the Android info log under the tag StatsLogger, adding the
 * parameter map's text when one is given.
 */
package com.brinedor.wordsearch;

import android.util.Log;

import java.util.Map;

/**
 * 统计事件: each event and its parameters are written to the Android log.
 */
public final class StatsLogger {

	private StatsLogger() {
	}

	public static void logEvent(String event) {
		logEvent(event, null);
	}

	public static void logEvent(String event, Map<String, String> params) {
		Log.i("StatsLogger", params == null ? event : event + " " + params);
	}
}
