/*
 * Thin wrappers over SharedPreferences. putValue uses apply, which updates the in-memory value at
 * once and writes the file in the background, so a following getValue already sees the new value.
 */
package com.solmedex.dy.common_lib.ui.validation;

import android.content.Context;

/**
 * String settings kept by key in a named, app-private preferences file.
 */
public class ConfigPrefs {
	/**
	 * The saved value, or "" when none was saved.
	 */
	public static String getValue(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putValue(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
