/*
 * Tests the update check that MainActivity runs when it is set up, against a server whose newest
 * build is 210, with build 100 marked as forced. The installed versionCode is changed in the
 * shadow PackageManager to choose the case: below 210 gives a ConfirmDialog, equal gives only a
 * toast, and 99 gives the forced dialog. Confirming starts a download with a LoadingDialog or a
 * progress notification, then the install steps: the permission check, the settings screen and the
 * APK open. UpdateManager keeps its state in static fields (dismissable, apkPath,
 * installPermissionMissing), which the tests read to follow progress and reset after each run.
 */
package com.solmedex.dy.kp.st.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.solmedex.dy.common_lib.R;
import com.solmedex.dy.common_lib.dialog.ConfirmDialog;
import com.solmedex.dy.common_lib.dialog.LoadingDialog;
import com.solmedex.dy.kp.st.AppDriver;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.net.beans.UpdateInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipFile;

/** The app update: MainActivity checks the server's newest build (210, build 100 forced). */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds the file used as external storage in the download test; JUnit deletes it after each
     * test.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void loggedInWithNotificationsAllowed() {
        PushPrefs.setLoggedOut(app, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void resetStatics() {
        // These statics live for the whole process, so values one test leaves would otherwise
        // reach the next.
        UpdateManager.dismissable = true;
        UpdateManager.apkPath = null;
        UpdateManager.installPermissionMissing = false;
    }

    /** Sets the installed build the app reports, in place of the manifest's 200. */
    private void installedBuild(int build) {
        // Edits the PackageInfo the shadow keeps, in place, so the app's later getPackageInfo
        // calls report this versionCode.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = build;
    }

    private ConfirmDialog updateDialog(ActivityController<MainActivity> main) {
        // setup() creates, starts and resumes MainActivity, which starts the update check.
        main.setup();
        // The check ends in either the ConfirmDialog or a toast, so the test waits for whichever
        // comes first.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog || ShadowToast.shownToastCount() > 0);
        return ShadowDialog.getLatestDialog() instanceof ConfirmDialog ? (ConfirmDialog) ShadowDialog.getLatestDialog() : null;
    }

    /**
     * The APK's file name is a hidden (empty) string, so the app writes the download to the external
     * storage path itself; the test makes that path a plain file so the bytes can land somewhere.
     */
    @Test
    public void newerBuildOpensTheDialogAndConfirmDownloadsTheServedApk() throws Exception {
        File apk = new File(tmp.getRoot(), "external");
        assertTrue(apk.createNewFile());
        ShadowEnvironment.setExternalStorageDirectory(apk.toPath());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ConfirmDialog dialog = updateDialog(controller);
        // Removing line breaks makes the check ignore how the content text is split across lines.
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.common_confirm_content)).getText().toString().replace("\n", ""));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.common_confirm_cancel).getVisibility());
        dialog.findViewById(R.id.common_confirm_ok).performClick();
        // The flag is set once the download has finished and the install permission turns out to
        // be missing, so the file checks below see the complete APK.
        AppDriver.waitFor(() -> UpdateManager.installPermissionMissing);

        assertEquals(apk.getAbsolutePath(), UpdateManager.apkPath);
        try (ZipFile zip = new ZipFile(apk)) {
            // With \A as delimiter, the Scanner reads the whole build.json entry as one token.
            String build = new Scanner(zip.getInputStream(zip.getEntry("build.json")), "UTF-8").useDelimiter("\\A").next();
            // "bulid_no" is the key as the server writes it.
            assertTrue(build, build.contains("\"bulid_no\":210"));
            // 128 * 1024 = 131,072 bytes.
            assertEquals("the whole body, read in progress steps", 128 * 1024, zip.getEntry("classes.dex").getSize());
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull("progress notification cancelled at 100", shadowOf(nm).getNotification(12345));
        assertEquals("请允许知行-校园版安装未知应用", ShadowToast.getTextOfLatestToast());

        // Not a forced update: leaving and coming back keeps the app alive.
        MainActivity main = controller.pause().resume().get();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Refused, the app opens the settings; allowed there, it opens the APK through the
        // FileProvider, whose authority is a hidden (empty) string: no provider, so it fails.
        AppDriver.answerPermissions(main, false);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The permission is granted in the shadow before the settings result is delivered, so the
        // app's check passes and goes on to open the APK.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("打开APK文件失败", ShadowToast.getTextOfLatestToast());
        assertNotEquals("no installer", Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** The server's newest build equals the installed one: a (hidden) toast, no dialog. */
    @Test
    public void sameBuildOpensNoDialog() {
        // 210 equals the server's newest build, so the check ends in a toast and updateDialog
        // returns null.
        installedBuild(210);
        assertNull(updateDialog(Robolectric.buildActivity(MainActivity.class)));
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    /** Build 100, after the installed 99, is forced: no cancel, a loading dialog, and no way back. */
    @Test
    public void forcedUpdateCannotBeDismissed() {
        installedBuild(99);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        ConfirmDialog dialog = updateDialog(main);
        assertEquals(View.GONE, dialog.findViewById(R.id.common_confirm_cancel).getVisibility());
        // Back is ignored, so a forced update cannot be closed this way.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.common_confirm_ok).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        // Storage left as it is, the (nameless) APK cannot be written: the loading dialog closes and
        // says so, and no install step intervenes.
        AppDriver.waitFor(() -> !loading.isShowing());
        assertEquals("更新下载失败", ShadowToast.getTextOfLatestToast());
        // After the failed download, resuming shows the update prompt and kills the process, since
        // the update is forced.
        main.pause().resume();
        assertEquals("请更新到最新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * A forced update whose download fails (no such build on the server) closes the loading dialog
     * and says so; a second download adds no thread.
     */
    @Test
    public void forcedUpdateWhoseDownloadFailsSaysSo() {
        installedBuild(210);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        assertNull(updateDialog(controller));
        // UpdateInfo is an inner class, so it is created through an UpdateInfoBean instance.
        UpdateInfoBean.UpdateInfo info = new UpdateInfoBean().new UpdateInfo();
        info.is_force = "1";
        info.version_content = "";
        // No such build is on the server, so every download attempt fails.
        info.download_url = "https://www.campus.example/apk/android-1.apk";
        long threads = 0;
        for (int i = 0; i < 2; i++) {
            // apiClient is MainActivity's private field, read by reflection and passed as the
            // client for the download.
            UpdateManager.showUpdateDialog(controller.get(), ReflectionHelpers.getField(controller.get(), "apiClient"), info);
            ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_ok).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            AppDriver.waitFor(() -> !loading.isShowing());
            assertEquals("更新下载失败", ShadowToast.getTextOfLatestToast());
            // Executors' default thread factory names its threads "pool-N-thread-M", so this
            // counts every thread of such pools.
            long pools = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
            // The first pass only records a baseline; the second must not raise it, e.g. three
            // pool threads after the first download allow at most three after the second.
            assertTrue("no new callback thread", i == 0 || pools <= threads);
            threads = pools;
        }
    }
}
