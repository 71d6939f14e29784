/*
 * Drives the scan loop on the main looper together with DecodeThread and DecodeHandler. It
 * requests one camera frame for the decode thread, and each DECODE_FAILED reply requests the next,
 * so at most one frame is being decoded at a time. state ends the loop after a success or after
 * quitSynchronously.
 */
package com.solmedex.dy.common_lib.qrcode.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.solmedex.dy.common_lib.qrcode.BaseCaptureActivity;
import com.solmedex.dy.common_lib.qrcode.camera.CameraManager;

/**
 * Runs the scan on the main thread: starts the preview, passes preview frames to a decode thread
 * and hands a decoded code to {@link BaseCaptureActivity#handleDecode}. A frame without a code
 * asks for the next one.
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * Message codes shared with DecodeHandler: DECODE and QUIT go to the decode thread, and the
	 * other two come back here.
	 */
	static final int DECODE = 1;
	static final int QUIT = 2;
	static final int DECODE_SUCCEEDED = 3;
	static final int DECODE_FAILED = 4;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final BaseCaptureActivity activity;
	private final CameraManager cameraManager;
	private final DecodeThread decodeThread;
	private State state;

	/**
	 * Starts the decode thread and the preview, and asks for the first frame.
	 *
	 * @param decodeMode the codes to look for: 0x100 one-dimensional barcodes, 0x200 QR codes,
	 *                   0x300 (768) both
	 */
	public CaptureActivityHandler(BaseCaptureActivity activity, CameraManager cameraManager, int decodeMode) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(activity, decodeMode);
		decodeThread.start();
		cameraManager.startPreview();
		state = State.PREVIEW;
		cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case DECODE_SUCCEEDED:
				// Leaving PREVIEW means that later DECODE_FAILED messages no longer request
				// frames, so scanning pauses once a code is found.
				state = State.SUCCESS;
				activity.handleDecode((Result) message.obj, message.getData());
				break;
			case DECODE_FAILED:
				if (state == State.PREVIEW) {
					cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
				}
				break;
			default:
				break;
		}
	}

	/** Stops the preview and the decode thread, waiting for it, and drops pending results. */
	public void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			// Waits at most 500 ms for the decode thread to quit so the main thread is not blocked
			// for long. Any result the thread posts meanwhile is removed below.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
