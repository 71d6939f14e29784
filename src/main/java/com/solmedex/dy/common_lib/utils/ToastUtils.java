/*
 * Shows a short toast; it must be called from a thread with a Looper, usually the main thread.
 */
package com.solmedex.dy.common_lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	/** Shows msg in a short toast. */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
