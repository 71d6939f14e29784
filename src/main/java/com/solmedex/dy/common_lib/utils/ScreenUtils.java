/*
 * Reads only the window's FLAG_FULLSCREEN bit; full screen reached through system UI visibility
 * settings is not detected.
 */
package com.solmedex.dy.common_lib.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {
	/** True when the activity's window has the full-screen flag (set in code or by its theme). */
	public static boolean isFullScreenMode(Activity activity) {
		int flags = activity.getWindow().getAttributes().flags;
		return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}
}
