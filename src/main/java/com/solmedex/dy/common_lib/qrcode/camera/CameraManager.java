/*
 * Owns the one Camera of a scan screen and tracks whether it is open and previewing. openDriver
 * opens and configures it on a surface, and startPreview starts the frames. Each
 * requestPreviewFrame delivers only the next frame, so the caller must ask again after every one.
 * stopPreview and closeDriver undo these steps and do nothing when there is nothing to undo.
 */
package com.solmedex.dy.common_lib.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for a portrait preview and hands single preview frames to a handler.
 */
public class CameraManager {

	private final Context context;
	private Camera camera;
	/**
	 * The size the camera actually uses, set only by openDriver; while it is null, frames are not
	 * forwarded.
	 */
	private Point cameraResolution;
	/**
	 * Keeps startPreview and stopPreview from acting twice and blocks frame requests while the
	 * preview is stopped.
	 */
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * Opens the camera, picks the preview size and shows the preview on the holder's surface.
	 *
	 * @throws IOException when there is no camera or the surface cannot take the preview
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = camera;
		if (theCamera == null) {
			// Camera.open() with no argument opens the first back-facing camera and returns null
			// when the device has none.
			theCamera = Camera.open();
			if (theCamera == null) {
				throw new IOException("No back-facing camera");
			}
			camera = theCamera;
		}
		try {
			theCamera.setPreviewDisplay(holder);
			Camera.Parameters parameters = theCamera.getParameters();
			Camera.Size size = findPreviewSize(parameters);
			parameters.setPreviewSize(size.width, size.height);
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			theCamera.setParameters(parameters);
			// This rotates only what is shown. Frame data reaches callbacks unrotated, which is
			// why DecodeHandler turns it to portrait itself.
			theCamera.setDisplayOrientation(90);
			// Read back after setParameters so that cameraResolution matches the size the frames
			// arrive in.
			Camera.Size actual = theCamera.getParameters().getPreviewSize();
			cameraResolution = new Point(actual.width, actual.height);
		} catch (IOException | RuntimeException e) {
			// Any setup failure releases the camera before rethrowing, so isOpen is false after a
			// failed open.
			closeDriver();
			throw e;
		}
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			previewing = false;
			camera.release();
			camera = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback first keeps a pending frame request from firing once
			// the preview has stopped.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Sends the next preview frame to the handler as a message with the given what: the YUV data in
	 * obj, the frame width in arg1 and its height in arg2 (landscape, as the camera delivers it).
	 */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Point resolution = cameraResolution;
					if (handler != null && resolution != null) {
						handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
					}
				}
			});
		}
	}

	/** The preview size in camera (landscape) pixels: x is the long side. */
	public Point getCameraResolution() {
		return cameraResolution;
	}

	/**
	 * The supported size whose ratio is nearest the screen's and which is no longer than the
	 * screen, the largest of those; the camera's current size when none fits.
	 */
	private Camera.Size findPreviewSize(Camera.Parameters parameters) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point screen = new Point();
		display.getSize(screen);
		int screenLong = Math.max(screen.x, screen.y);
		float screenRatio = (float) screenLong / Math.max(1, Math.min(screen.x, screen.y));
		Camera.Size best = null;
		float bestDiff = Float.MAX_VALUE;
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				// Width is the camera's long side, so sizes longer than the screen's long side are
				// skipped.
				if (size.width > screenLong) {
					continue;
				}
				// Example: a 1080x1920 screen has a ratio of 1.778. With sizes 1920x1080, 1280x720
				// and 640x480, the first two both differ by 0 and tie within 0.01, so the larger
				// area, 1920x1080, wins. 640x480 differs by 0.444 and loses.
				float diff = Math.abs((float) size.width / size.height - screenRatio);
				boolean sameRatio = Math.abs(diff - bestDiff) < 0.01f;
				if (best == null || (!sameRatio && diff < bestDiff)
						|| (sameRatio && size.width * size.height > best.width * best.height)) {
					best = size;
					bestDiff = diff;
				}
			}
		}
		return best != null ? best : parameters.getPreviewSize();
	}
}
