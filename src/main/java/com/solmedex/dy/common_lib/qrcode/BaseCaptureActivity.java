package com.solmedex.dy.common_lib.qrcode;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;
import com.solmedex.dy.common_lib.qrcode.camera.CameraManager;

/**
 * Base of a scan screen. The decoding code reads the camera, the crop rect and the result handler
 * from here and hands every decoded code to {@link #handleDecode}.
 */
public abstract class BaseCaptureActivity extends Activity {

	/** The handler that receives decode results on the main thread, or null when not scanning. */
	public abstract Handler getHandler();

	/** The camera the preview frames come from. */
	public abstract CameraManager getCameraManager();

	/** The area to decode, in portrait preview pixels; null decodes the whole frame. */
	public abstract Rect getCropRect();

	/**
	 * Called on the main thread with a decoded code.
	 *
	 * @param barcode the decode message's data, which holds nothing
	 */
	public abstract void handleDecode(Result rawResult, Bundle barcode);
}
