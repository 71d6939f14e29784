/*
 * One helper per activity holds at most one waiting callback. requestPermissions stores it and
 * asks only for the missing permissions; onRequestPermissionsResult hands it the answer once and
 * then forgets it. A later request replaces a callback that is still waiting.
 * checkNotificationPermission is separate and static, with its own request code that the instance
 * handler ignores.
 */
package com.solmedex.dy.common_lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks an activity's runtime permissions. The activity forwards its onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult(int, String[], int[])} of the same helper.
 */
public class PermissionHelper {
	private static final int REQUEST_CODE = 0x5101;
	private static final int NOTIFICATION_REQUEST_CODE = 0x5102;

	private final Activity activity;
	/**
	 * Null when no request is waiting; otherwise the callback that onRequestPermissionsResult will
	 * answer.
	 */
	private PermissionCallback callback;

	public interface PermissionCallback {
		void onGranted();

		void onDenied();
	}

	public PermissionHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Requests those of permissions not yet granted. When all are granted already, onGranted runs
	 * at once; otherwise the answer comes through onRequestPermissionsResult. rationale is shown as
	 * a toast when the system says an explanation is due (a permission was refused before).
	 */
	public void requestPermissions(String rationale, PermissionCallback callback, String... permissions) {
		List<String> missing = new ArrayList<>();
		boolean explain = false;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
				// A single missing permission that needs an explanation is enough to show the
				// rationale.
				explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
			}
		}
		if (missing.isEmpty()) {
			// Clearing the field drops any earlier waiting request, so a late answer to it calls
			// nothing.
			this.callback = null;
			callback.onGranted();
			return;
		}
		this.callback = callback;
		if (explain && !TextUtils.isEmpty(rationale)) {
			Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
		}
		// Only the missing permissions are asked for, so grantResults covers just those.
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
	}

	/** Calls onGranted when every requested permission was granted, else onDenied. */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE || callback == null) {
			return;
		}
		PermissionCallback cb = callback;
		// Cleared before calling out, so the answer is delivered once, and a callback that starts
		// a new request keeps its new callback.
		callback = null;
		// An empty result means the request was interrupted, which counts as a denial.
		boolean granted = grantResults != null && grantResults.length > 0;
		if (granted) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
		}
		if (granted) {
			cb.onGranted();
		} else {
			cb.onDenied();
		}
	}

	/**
	 * From Android 13 notifications need the POST_NOTIFICATIONS permission; this asks for it when
	 * it is not granted yet. The answer needs no handling: without it, notifications stay hidden.
	 */
	public static void checkNotificationPermission(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
				!= PackageManager.PERMISSION_GRANTED) {
			// Uses NOTIFICATION_REQUEST_CODE, so onRequestPermissionsResult ignores the answer
			// even if it is forwarded; on older versions nothing is asked.
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
					NOTIFICATION_REQUEST_CODE);
		}
	}
}
