/*
 * Tests the share dialog, opened either by MainActivity's share button or by the page calling
 * share on its JavaScript bridge. Once open, the dialog loads the image from the server into a
 * preview. Saving writes that image through the media store. Sharing hands a copy of the image in
 * AppStorage.imageDir to the chosen platform, and every path ends in a toast that the click helper
 * waits for. Each test starts MainActivity logged in and drains the activities its start opened,
 * so getNextStartedActivity then shows only what the share started.
 */
package com.solmedex.dy.kp.st.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.solmedex.dy.kp.st.AppDriver;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.base.AppStorage;
import com.solmedex.dy.kp.st.jsbridge.YoyaNativeBridge;
import com.solmedex.dy.kp.st.utils.PushPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The share dialog, from MainActivity's share button and from the page's share. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void startMain() {
        PushPrefs.setLoggedOut(app, false);
        main = AppDriver.start(MainActivity.class, null);
        // The drain matters because later tests take the first started activity as the share
        // intent, or expect none.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened (the permission request)
        }
    }

    private Dialog shownShareDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());
        // Lets the work posted while the dialog opens run before callers touch it.
        AppDriver.idle(100);
        return dialog;
    }

    private Dialog openFromButton() {
        main.findViewById(R.id.btn_show_share).performClick();
        return shownShareDialog();
    }

    private static String click(Dialog dialog, int id) {
        // Resetting first keeps an earlier toast from ending the wait; every click checked here
        // ends in a toast.
        ShadowToast.reset();
        dialog.findViewById(id).performClick();
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The gallery: what the app wrote through the media store into the first row it inserted. */
    private byte[] gallery() throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"))) {
            return in.readAllBytes();
        }
    }

    /** True when the bytes are the stand-in server's generated 240x240 PNG. */
    private static boolean isServerPng(byte[] b) {
        // The length check keeps the indexes in range. Bytes 1–3 of a PNG signature are "PNG", and
        // bytes 16–19 hold the big-endian IHDR width, so a width of 240 has 0 at index 18 and 0xF0
        // at index 19. The & 0xff is needed because Java bytes are signed: 0xF0 reads as -16
        // without it.
        return b.length > 24 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' && b[18] == 0 && (b[19] & 0xff) == 240;
    }

    @Test
    public void previewsAndSavesTheServerImageToTheGallery() throws Exception {
        Dialog dialog = openFromButton();
        ImageView preview = dialog.findViewById(R.id.iv_img);
        AppDriver.waitFor(() -> preview.getDrawable() != null);

        String toast = click(dialog, R.id.tv_save_album);
        // The first insert is the gallery row; its DISPLAY_NAME completes the path the toast must
        // show.
        ShadowContentResolver.InsertStatement row = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        String name = row.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        assertEquals("已保存到：" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + name, toast);
        assertEquals(Environment.DIRECTORY_PICTURES, row.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(isServerPng(gallery()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wechatInstalledGetsTheCopiedImageAndTheDialogCloses() throws Exception {
        PackageInfo wechat = new PackageInfo();
        // With a package of this name installed, the Wechat platform's isClientValid returns true.
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Dialog dialog = openFromButton();

        assertEquals("分享成功", click(dialog, R.id.tv_share_wechat));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Whether the Uri is a FileProvider or a file Uri, its last segment is the name of the
        // copy in AppStorage.imageDir.
        File copy = new File(AppStorage.imageDir, stream.getLastPathSegment());
        assertTrue(isServerPng(Files.readAllBytes(copy.toPath())));
        // Sharing also saves the image to the gallery.
        assertTrue(isServerPng(gallery()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void qqNotInstalledAsksToInstallIt() {
        Dialog dialog = openFromButton();
        // No QQ package is installed here, so the dialog stays open and nothing is started.
        assertEquals("请安装QQ客户端", click(dialog, R.id.tv_share_qq));
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pageShareOfAMissingImageToastsTheFailure() {
        // Gets the object registered on the WebView as "yoyaNativeBridge" and calls share
        // directly, as the page's script would.
        YoyaNativeBridge bridge = (YoyaNativeBridge) shadowOf(main.getWebView()).getJavascriptInterface("yoyaNativeBridge");
        assertNotNull(bridge);
        bridge.share("https://timgsa.baidu.com/missing");
        Dialog dialog = shownShareDialog();

        // The image at the URL cannot be fetched, so sharing to moments reports a failure and the
        // dialog stays open.
        assertEquals("获取图片失败", click(dialog, R.id.tv_share_wechat_moment));
        assertTrue(dialog.isShowing());
    }
}
