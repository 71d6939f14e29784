/*
 * Reads the app's own PackageInfo on each call, logs a lookup failure and turns it into "" or 0.
 */
package com.solmedex.dy.common_lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's own version, read from the package manager. */
public class VersionUtils {
	/** The versionName, or "" when the package cannot be read. */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** The versionCode, or 0 when the package cannot be read. */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// A missing PackageInfo gives 0, so 0 can also mean that the version could not be read.
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks for the basic fields only, which include versionName and versionCode.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.error("VersionUtils", "package info not found: " + e.getMessage());
			return null;
		}
	}
}
