package com.solmedex.dy.kp.st;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.solmedex.dy.common_lib.dialog.LoadingDialog;
import com.solmedex.dy.common_lib.qrcode.BaseCaptureActivity;
import com.solmedex.dy.common_lib.qrcode.camera.CameraManager;
import com.solmedex.dy.common_lib.qrcode.decode.BeepManager;
import com.solmedex.dy.common_lib.qrcode.decode.CaptureActivityHandler;
import com.solmedex.dy.common_lib.qrcode.decode.InactivityTimer;
import com.solmedex.dy.common_lib.qrcode.decode.QRCodeDecoder;
import com.solmedex.dy.common_lib.utils.FileUtils;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.common_lib.utils.ToastUtils;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Scans a QR code and returns its text to the calling activity as a RESULT_OK extra named "data",
 * then finishes. There are two input paths: live camera frames, whose decoded result reaches
 * handleDecode, and an image picked from the gallery, which onActivityResult decodes on a worker
 * thread. onResume builds a CameraManager and opens it either at once or in surfaceCreated,
 * depending on hasSurface. Opening the camera creates the CaptureActivityHandler and computes
 * cropRect. onPause tears all of this down. getHandler, getCameraManager and getCropRect expose
 * that shared state to the base class, and each can return null while the camera is closed.
 */
public class QRCodeCaptureActivity extends BaseCaptureActivity implements SurfaceHolder.Callback {

    private static final String TAG = QRCodeCaptureActivity.class.getSimpleName();

    /**
     * Butter Knife replaces the null initializer when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.capture_preview)
    SurfaceView mScanPreview = null;
    @BindView(R.id.capture_container)
    RelativeLayout mScanContainer;
    @BindView(R.id.capture_crop_view)
    RelativeLayout mScanCropView;
    @BindView(R.id.capture_scan_line)
    ImageView mScanLine;

    /**
     * The header view; its layout height is copied into topHeight.
     */
    View topView;
    /**
     * Shown only while a gallery image is being decoded. It is dismissed and nulled on the UI
     * thread.
     */
    private LoadingDialog progressDialog;

    @OnClick(R.id.ll_back)
    void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.ll_album)
    void onGoAlbum(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 2 is the value onActivityResult checks to recognise this pick.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled pick, a missing Intent or any other request code does nothing here.
            if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
                Uri imageUri = data.getData();
                LogUtils.error("onActivityResult === imageUri:" + imageUri);
                final String selectedPath = FileUtils.getPathFromUri(this, imageUri);
                LogUtils.error("onActivityResult  ==selectPhoto:" + selectedPath);
                progressDialog = new LoadingDialog(this, "识别中");
                progressDialog.show();
                // Decoding runs off the main thread so the loading dialog can show. The outcome is
                // posted back with runOnUiThread because it touches the dialog, toast and activity
                // result.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String text = QRCodeDecoder.decode(selectedPath);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog!=null&&progressDialog.isShowing())
                                    progressDialog.dismiss();
                                progressDialog=null;
                                inactivityTimer.onActivity();
                                beepManager.playBeepSoundAndVibrate();
                                // TextUtils.isEmpty treats null as empty. A failed decode only
                                // shows a toast, and the scanner stays open for another try.
                                if (TextUtils.isEmpty(text)) {
                                    ToastUtils.showToast(QRCodeCaptureActivity.this,"未能识别图片中的二维码");
                                } else
                                    returnResult(text);
                            }
                        });
                    }
                }).start();
            }

        } catch (Exception e) {
            // Only exceptions raised on the calling thread land here, such as a failing path
            // lookup or dialog creation.
            e.printStackTrace();
        }
    }

    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to open the camera at
     * once or wait for the callback. onPause uses it to remove that callback.
     */
    private boolean hasSurface = false;
    /**
     * Stays null until calculateCropRect runs after the camera opens.
     */
    private Rect cropRect = null;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    /**
     * Null whenever the camera is not running: before initCamera succeeds and after onPause quits
     * it.
     */
    private CaptureActivityHandler captureHandler;
    private CameraManager cameraManager;

    /**
     * Set from the header's layout params on each layout pass, and 0 before the first pass.
     * LayoutParams holds -1 or -2 here when the height is MATCH_PARENT or WRAP_CONTENT rather than
     * a pixel size.
     */
    private int topHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_capture);
        ButterKnife.bind(this);
        topView = findViewById(R.id.pl_top);
        // The listener is never removed, so topHeight is refreshed on every global layout of the
        // view tree.
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = topView.getLayoutParams();
                topHeight = params.height;
            }

        });
        // Created once per activity instance, while onResume and onPause only resume, pause or
        // close them.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        // Moves the scan line from its start down by 0.9 of its parent's height every 2500 ms.
        // With RESTART, each cycle jumps back to the top instead of reversing.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(2500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        mScanLine.startAnimation(mAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is made on every resume. The handler is reset so initCamera builds
        // one for it.
        cameraManager = new CameraManager(getApplication());
        captureHandler = null;
        // If the surface survived the pause, the camera opens now. Otherwise the callback is
        // registered and surfaceCreated opens it.
        if (hasSurface) {
            initCamera(mScanPreview.getHolder());
        } else {
            mScanPreview.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        // The handler is null when initCamera failed or never ran, so it is checked before
        // quitting.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback was only added in onResume when no surface existed, so this undoes exactly
        // that case.
        if (!hasSurface) {
            mScanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // surfaceCreated may pass a null holder; it reaches this check and throws.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already-open camera keeps its handler and crop rectangle unchanged.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // onResume nulls the handler, so this builds exactly one per resume.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            // Runs only after openDriver succeeds, because the mapping needs the camera
            // resolution.
            calculateCropRect();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // Both IO and runtime failures end in the dialog, and every way of closing it finishes
            // the activity.
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    /**
     * Maps the crop view from container pixels to camera preview pixels. Resolution x and y are
     * swapped, so screen width scales against resolution.y. Integer division truncates. A
     * container width or height of 0 throws ArithmeticException, which initCamera catches as a
     * camera error.
     */
    private void calculateCropRect() {
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        mScanCropView.getLocationInWindow(location);
        int cropLeft = location[0];
        // getLocationInWindow includes the status bar, so its height is removed. If
        // getStatusBarHeight fails it returns 0 and nothing is subtracted.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = mScanCropView.getWidth();
        int cropHeight = mScanCropView.getHeight();

        int containerWidth = mScanContainer.getWidth();
        int containerHeight = mScanContainer.getHeight();

        int x = cropLeft * cameraWidth / containerWidth;
        // topHeight, in container pixels, is subtracted before scaling. Example: cropTop 200,
        // cameraHeight 1920, container height 960 gives (200 - topHeight) * 2.
        int y = (cropTop - topHeight) * cameraHeight / containerHeight;

        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;

        // Example: camera resolution (1920, 1080), container 1080x1920, crop left 240 and width
        // 600 give cameraWidth 1080. That makes x = 240 * 1080 / 1080 = 240 and width 600, so left
        // 240 and right 840.
        cropRect = new Rect(x, y, width + x, height + y);
    }

    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开出错，请稍后重试");
        // Both the positive button and cancelling, by back or an outside touch, finish the
        // activity, so the scanner never stays open without a camera.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int resId = 0, statusBarHeight = 0;
        try {
            // Reads the resource id of the status_bar_height dimension by reflection, then
            // converts that dimension to pixels for the current configuration.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field value is turned into a string and parsed to get the int resource id.
            resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        } catch (Exception e1) {
            // Any failure leaves statusBarHeight at 0, and that 0 is returned.
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here, and initCamera then throws.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing hasSurface makes the next onResume wait for surfaceCreated again.
        mScanPreview.setKeepScreenOn(false);
        hasSurface = false;
    }

    @Override
    public Handler getHandler() {
        // Null while paused or before the camera has opened.
        return captureHandler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Rect getCropRect() {
        // Null until calculateCropRect has run for the open camera.
        return cropRect;
    }

    @Override
    public void handleDecode(Result rawResult, Bundle barcode) {
        // Timer activity and beep mirror the gallery path, so both inputs give the same feedback
        // before returning.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        returnResult(rawResult.getText());
    }

    /**
     * Both the camera and gallery paths end here. The caller reads the text from the "data" extra.
     */
    private void returnResult(String result) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("data", result);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
