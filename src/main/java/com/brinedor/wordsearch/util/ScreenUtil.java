/*
 * Reads the display metrics of the given context to give the screen size in pixels, convert dp to
 * pixels, and decide whether ads are shown.
 */
package com.brinedor.wordsearch.util;

import android.content.Context;

public final class ScreenUtil {

	private ScreenUtil() {
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel: 50 dp gives 150 px at density 3 and 75 px at density 1.5.
		return Math.round(dpToPxF(context, dp));
	}

	public static float dpToPxF(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The banner needs a screen at least 1000 px tall.
	 */
	public static boolean adsEnabled(Context context) {
		return getScreenHeight(context) >= 1000;
	}
}
