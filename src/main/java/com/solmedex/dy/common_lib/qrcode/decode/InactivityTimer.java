/*
 * Keeps one delayed finish task on the main looper. The constructor and each onActivity call
 * cancel the task and post it again five minutes out. onPause cancels it, and onResume restarts
 * the full delay.
 */
package com.solmedex.dy.common_lib.qrcode.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the activity after five minutes without activity, so an idle scan screen does not keep
 * the camera on. The countdown stops while the activity is paused.
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask;

	public InactivityTimer(final Activity activity) {
		finishTask = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	/** Restarts the countdown. */
	public void onActivity() {
		// Removing first keeps at most one pending finish, so repeated calls do not stack.
		handler.removeCallbacks(finishTask);
		handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
	}

	public void onPause() {
		handler.removeCallbacks(finishTask);
	}

	public void onResume() {
		onActivity();
	}
}
