/*
 * Gives the feedback for a successful scan: a short beep on the notification stream and a
 * vibration. Each is checked and done on its own, so either can be missing. The tone generator is
 * made on first use and kept for later beeps until close releases it.
 */
package com.solmedex.dy.common_lib.qrcode.decode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates once for a successful scan. The beep is left out when the ringer is not in
 * normal mode, the vibration when the app lacks the VIBRATE permission.
 */
public final class BeepManager {

	private static final int BEEP_MS = 150;
	private static final long VIBRATE_MS = 200L;

	private final Activity activity;
	/**
	 * Null until the first beep in normal ringer mode, and null again after close or after
	 * creation failed. A failed creation is retried on the next beep.
	 */
	private ToneGenerator toneGenerator;

	public BeepManager(Activity activity) {
		this.activity = activity;
	}

	public synchronized void playBeepSoundAndVibrate() {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			if (toneGenerator == null) {
				try {
					toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
				} catch (RuntimeException e) {
					// the audio system could not make a generator: scan without the beep
				}
			}
			if (toneGenerator != null) {
				toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
			}
		}
		// The permission is checked first because vibrate throws a SecurityException without it.
		if (activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(VIBRATE_MS);
			}
		}
	}

	/** Frees the tone generator; the next beep makes a new one. */
	public synchronized void close() {
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
	}
}
