/*
 * Works on the decode thread's looper. Each DECODE message brings one landscape frame, which is
 * rotated to portrait, cropped, binarized and given to ZXing, and the outcome is posted back to
 * the activity's handler. After QUIT, running drops anything still queued.
 */
package com.solmedex.dy.common_lib.qrcode.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import com.solmedex.dy.common_lib.qrcode.BaseCaptureActivity;

import java.util.Map;

/**
 * Decodes one preview frame per {@link CaptureActivityHandler#DECODE} message on the decode
 * thread and reports the outcome to the activity's handler.
 */
final class DecodeHandler extends Handler {

	private final BaseCaptureActivity activity;
	/**
	 * One reader is reused for every frame; decodeWithState uses the hints stored here once.
	 */
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private boolean running = true;

	DecodeHandler(BaseCaptureActivity activity, Map<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == CaptureActivityHandler.DECODE) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == CaptureActivityHandler.QUIT) {
			running = false;
			Looper.myLooper().quit();
		}
	}

	/**
	 * Turns the landscape frame to portrait (the crop rect is in portrait pixels) and decodes the
	 * part of its luminance plane inside the crop rect.
	 */
	private void decode(byte[] data, int width, int height) {
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Rotates clockwise: source pixel (x, y) goes to row x, column height - 1 - y of
				// an image that is height pixels wide. For a 4x2 frame, (0,0) lands at index 1 and
				// (3,1) at index 6. Only the first width*height bytes, the luminance plane, are
				// read.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		int portraitWidth = height;
		int portraitHeight = width;

		Rect crop = new Rect(0, 0, portraitWidth, portraitHeight);
		Rect cropRect = activity.getCropRect();
		// intersect clips crop in place to the overlap; when there is no overlap, the full
		// portrait frame is decoded.
		if (cropRect != null && !crop.intersect(cropRect)) {
			crop.set(0, 0, portraitWidth, portraitHeight);
		}

		Result rawResult = null;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, portraitWidth, portraitHeight,
				crop.left, crop.top, crop.width(), crop.height(), false);
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			// Clears the reader's per-decode state whether or not this frame held a code.
			multiFormatReader.reset();
		}

		Handler handler = activity.getHandler();
		// A null handler means scanning has stopped, so the outcome is dropped.
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			Message.obtain(handler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult).sendToTarget();
		} else {
			Message.obtain(handler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
		}
	}
}
