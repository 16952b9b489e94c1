/*
 * Static wrapper over one private SharedPreferences file; init must run before any get or put,
 * which BaseActivity.onCreate does.
 */
package com.brinedor.wordsearch.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtil {

	private static SharedPreferences prefs;

	private PrefUtil() {
	}

	public static void init(Context context) {
		prefs = context.getSharedPreferences("wordsearch", Context.MODE_PRIVATE);
	}

	public static long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		// apply saves to disk in the background, but a later getLong sees the new value at once.
		prefs.edit().putLong(key, value).apply();
	}
}
