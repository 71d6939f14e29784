/*
 * Thin pass-throughs to android.util.Log. Only debug, info and error have one-argument forms under
 * the fixed tag; verbose and warn always need a tag, and no method filters by build type.
 */
package com.solmedex.dy.common_lib.utils;

import android.util.Log;

/**
 * Logcat output. The one-argument forms log under {@link #TAG}; the two-argument forms take the
 * tag first.
 */
public class LogUtils {
	private static final String TAG = "LogUtils";

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
