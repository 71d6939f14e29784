/*
 * Gives a stable client identifier: the system's ANDROID_ID, or a stored UUID when that value is
 * empty.
 */
package com.solmedex.dy.common_lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceUtils {
	private static final String PREFS_NAME = "device_info";
	private static final String KEY_CLIENT_CODE = "client_code";

	/**
	 * A code that stays the same for this install: the ANDROID_ID when the device has one,
	 * else a random UUID made on first use and kept in the app's preferences.
	 */
	public static synchronized String getClientCode(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(androidId)) {
			return androidId;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The method is synchronized, so two first calls cannot each make and store a different
		// UUID; apply updates the in-memory value at once, so later calls read it back.
		String code = prefs.getString(KEY_CLIENT_CODE, null);
		if (TextUtils.isEmpty(code)) {
			code = UuidUtils.generateUuid();
			prefs.edit().putString(KEY_CLIENT_CODE, code).apply();
		}
		return code;
	}
}
