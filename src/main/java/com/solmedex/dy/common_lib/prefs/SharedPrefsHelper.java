/*
 * Wraps one private SharedPreferences file named after the app's package; clear() removes every
 * key and writes the change asynchronously through apply().
 */
package com.solmedex.dy.common_lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
	private final SharedPreferences preferences;

	public SharedPrefsHelper(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		preferences.edit().clear().apply();
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}
}
