/*
 * Turns the decode mode into ZXing hints, then on start builds a looper and a DecodeHandler on the
 * new thread. Callers on other threads reach that handler through getHandler, which blocks on a
 * latch until run has created it.
 */
package com.solmedex.dy.common_lib.qrcode.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import com.solmedex.dy.common_lib.qrcode.BaseCaptureActivity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, with its own looper and {@link DecodeHandler}.
 */
final class DecodeThread extends Thread {

	private static final int BARCODE_MODE = 0x100;
	private static final int QRCODE_MODE = 0x200;

	private final BaseCaptureActivity activity;
	private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(BaseCaptureActivity activity, int decodeMode) {
		this.activity = activity;
		Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		// The mode is a bit mask. For 0x300 both checks pass and the set holds the nine
		// one-dimensional formats plus QR_CODE. A mode with neither bit leaves the set empty.
		if ((decodeMode & BARCODE_MODE) != 0) {
			formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
					BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
					BarcodeFormat.ITF, BarcodeFormat.CODABAR));
		}
		if ((decodeMode & QRCODE_MODE) != 0) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	}

	/** The decode handler, waiting until the thread has made it. */
	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// Counting down only after the handler is assigned makes it visible to any thread that
		// passes await.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
