/*
 * Tests QR decoding from an album image and from a camera preview frame, and the path of the
 * result back to the page. png renders a code, or a blank image, into a file. pick plays the album
 * button, the gallery intent and its result. The camera test builds a raw frame so that, after the
 * capture's rotation and crop, the code sits inside the scan area.
 */
package com.solmedex.dy.kp.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solmedex.dy.kp.st.utils.PushPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The QR scan: album image and camera frame, and the result reaching the page. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeCaptureActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A PNG of the text's QR code, or of a blank page when text is null. */
    private File png(String text) throws Exception {
        // A 300×300 image with set modules black and the rest white; with null text, the empty
        // BitMatrix(300) gives an all-white page.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix code = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // Every call overwrites the same cache file.
        File file = new File(app.getCacheDir(), "album.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Taps the album button and picks the file in the gallery. */
    private void pick(QRCodeCaptureActivity capture, File file) {
        capture.findViewById(R.id.ll_album).performClick();
        Intent gallery = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The picked image comes back as a file Uri in the result data.
        shadowOf(capture).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void albumCodeReachesThePageEscaped() throws Exception {
        PushPrefs.setLoggedOut(app, false);
        // Marks an account as logged in so the main screen stays open instead of going to the
        // login.
        PushPrefs.saveAccountInfo(app, "u", "p", "1", "1", "1", "1", "https://www.campus.example/");
        MainActivity main = AppDriver.start(MainActivity.class, null);
        // The loop body is empty because getNextStartedActivity removes each entry; this drains
        // whatever the start opened, so the next read is the scan intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened (permission request)
        }
        main.nativeBridge.scanQrCode();
        Intent scan = shadowOf(main).getNextStartedActivity();
        QRCodeCaptureActivity capture = AppDriver.start(QRCodeCaptureActivity.class, scan);
        // In Java this literal is it's a \ test, a quote and a backslash that both need escaping
        // inside a JS string.
        String text = "it's a \\ test";
        pick(capture, png(text));
        // Decoding runs off the main thread, so the test waits for the activity to finish.
        AppDriver.waitFor(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(text, result.getStringExtra("data"));

        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
        // The quote becomes \' and the backslash is doubled, so the text reaches onQrResult2H5
        // unchanged.
        assertEquals("javascript:onQrResult2H5('it\\'s a \\\\ test')", shadowOf(main.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void albumImageWithoutCodeToastsAndStays() throws Exception {
        QRCodeCaptureActivity capture = AppDriver.start(QRCodeCaptureActivity.class, null);
        pick(capture, png(null));
        // The test waits for the specific toast because decoding is asynchronous; the screen must
        // stay open so the user can try again.
        AppDriver.waitFor(() -> "未能识别图片中的二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(capture.isFinishing());
    }

    @Test
    public void cameraFrameWithCodeIsReturned() throws Exception {
        QRCodeCaptureActivity capture = AppDriver.start(QRCodeCaptureActivity.class, null);
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Iterates over a copy so a callback that changes the holder's callback list does not
        // disturb the loop; surfaceCreated is what opens the camera.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The camera is read from the manager's private field, because the frame must be pushed
        // through that exact Camera's shadow.
        Field field = capture.getCameraManager().getClass().getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture.getCameraManager());

        // a landscape NV21 frame whose luminance, turned to portrait, holds the code in the crop rect
        Point res = capture.getCameraManager().getCameraResolution();
        int w = res.x;
        int h = res.y;
        // The frame is landscape, w × h, and the capture reads it rotated to portrait, h × w;
        // intersecting that portrait area with the crop rect keeps the code where both the
        // rotation and the crop will find it.
        Rect area = new Rect(0, 0, h, w);
        area.intersect(capture.getCropRect());
        int size = Math.min(area.width(), area.height());
        BitMatrix code = new QRCodeWriter().encode("https://cz.campus.example/sign?id=7", BarcodeFormat.QR_CODE, size, size);
        // An NV21 frame is w × h luminance bytes followed by half as many chroma bytes; filling
        // with 0xFF makes the luminance white.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (code.get(x, y)) {
                    // Portrait point (px, py) = (area.left + x, area.top + y) sits at landscape
                    // row h − 1 − px, column py; with w = 640 and h = 480, the portrait point (0,
                    // 0) is index 0 + 479 × 640 = 306560.
                    frame[(area.top + y) + (h - 1 - area.left - x) * w] = 0;
                }
            }
        }
        // Hands the frame to the preview callback that the capture registered, as if the camera
        // had produced it.
        shadowOf(camera).invokePreviewCallback(frame);
        AppDriver.waitFor(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("https://cz.campus.example/sign?id=7", shadowOf(capture).getResultIntent().getStringExtra("data"));
    }
}
