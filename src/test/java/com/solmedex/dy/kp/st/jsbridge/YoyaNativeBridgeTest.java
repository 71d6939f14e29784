/*
 * Calls the bridge object that MainActivity registers under yoyaNativeBridge, the same way the
 * page would, and checks the effect on the activity, the stored preferences, the cookies and the
 * URLs sent back. Each test starts from startMainWithSavedUser: a logged-in user of school xmhb on
 * HOME, without a background login. Work that crosses threads (push id, downloads, uploads,
 * logins) is awaited with AppDriver.waitFor, and main-thread results with a short idle.
 */
package com.solmedex.dy.kp.st.jsbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmedex.dy.common_lib.OutLinkActivity;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.AppDriver;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.MainActivityTest;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.SettingActivity;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;
import com.solmedex.dy.kp.st.net.BaseUrlManager;
import com.solmedex.dy.kp.st.utils.BDLocationManager;
import com.solmedex.dy.kp.st.utils.PushPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The page bridge, with the settings and out-link pages that it opens. */
@RunWith(RobolectricTestRunner.class)
public class YoyaNativeBridgeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private WebView web;
    private YoyaNativeBridge bridge;

    @Before
    public void startMainWithSavedUser() throws Exception {
        // The location singleton outlives Robolectric's per-test application; drop the old one.
        Field instance = BDLocationManager.class.getDeclaredField("instance");
        // Clearing the static instance makes the next use build a new manager against this test's
        // application.
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivityTest.saveUser("123456", MainActivityTest.HOME);
        main = MainActivityTest.startMain(false);
        web = main.findViewById(R.id.webview);
        // This is the object the page would call, fetched from the WebView's registered
        // interfaces.
        bridge = (YoyaNativeBridge) shadowOf(web).getJavascriptInterface("yoyaNativeBridge");
    }

    private String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void appInfoRequestUrlAndFirstExitPress() {
        // The push registration id arrives asynchronously and is part of the info, so the test
        // waits for it.
        AppDriver.waitFor(() -> PushPrefs.getRegId(app) != null);
        JsonObject info = JsonParser.parseString(bridge.getAppInfo()).getAsJsonObject();
        assertEquals("1001", info.get("site_id").getAsString());
        assertEquals(PushPrefs.getRegId(app), info.get("regId").getAsString());
        for (String cdn : new String[] {"base", "cz", "kp", "register", "terminal", "zzcz"}) {
            assertEquals("https://www.campus.example/cdn/" + cdn + "/", info.get(cdn + "_cdn").getAsString());
        }
        // The request URL is the host of the saved redirect URL plus the site code; without a site
        // code, only the host and a slash are left.
        assertEquals("https://cz.campus.example/xmhb", bridge.getRequestUrl());
        new SharedPrefsHelper(app).getPreferences().edit().remove("site_code").commit();
        assertEquals("https://cz.campus.example/", bridge.getRequestUrl());

        // A single press only warns; the app stays open.
        bridge.exitApp();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        // Without a saved account or site the page still gets its info.
        app.getSharedPreferences("push_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        info = JsonParser.parseString(bridge.getAppInfo()).getAsJsonObject();
        assertFalse(info.has("site_id") || info.has("base_cdn"));
    }

    @Test
    public void downloadFileWritesServedBytesAndRefusesNameWithPath() throws Exception {
        File saved = new File(BaseUrlManager.fileDirectory + "handbook.txt");
        // Deleting first means an earlier run's copy cannot pass the byte comparison.
        saved.delete();
        bridge.downloadFile("https://www.campus.example/files/handbook.txt");
        // The toast marks the end of the download, whether it succeeded or failed.
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The saved bytes must equal the file the local stub server serves for this path.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/handbook.txt").toPath()), Files.readAllBytes(saved.toPath()));

        // Reset so the next wait sees only the toast from the second download.
        ShadowToast.reset();
        // The name contains ..\ and must be refused: nothing is written and the failure toast is
        // shown.
        bridge.downloadFile("https://www.campus.example/files/..\\evil.png");
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(new File(BaseUrlManager.fileDirectory + "..\\evil.png").exists());
        assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jump2LoginPageClearsUserAndOpensLogin() {
        // Precondition: the start left the login-flag cookie set, so its removal below is
        // meaningful.
        assertTrue(CookieManager.getInstance().getCookie(MainActivityTest.HOME).contains("czlgin=1"));
        bridge.jump2LoginPage();
        AppDriver.idle(10);
        assertEquals(StGrLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Going to the login drops the saved user and every cookie for the site.
        assertNull(new SharedPrefsHelper(app).getPreferences().getString("user_info", null));
        assertNull(CookieManager.getInstance().getCookie(MainActivityTest.HOME));
        // Logged out, the main screen goes straight to the login.
        MainActivity again = MainActivityTest.startMain(false);
        assertEquals(StGrLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadImageFromAlbumReachesPage() throws Exception {
        // The upload first shows a picker with camera, album and cancel choices.
        bridge.uploadImage("https://upload.example.com/upload", "photo.png", "1001", "sig");
        AppDriver.idle(10);
        assertTrue(AppDriver.visibleTexts(main).containsAll(java.util.Arrays.asList("拍照", "从相册选择", "取消")));
        // The picker's view is found through the main window, where the dialog's content appears.
        main.getWindow().getDecorView().findViewById(R.id.tv_chose_from_album).performClick();
        AppDriver.idle(100);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        File photo = new File(app.getCacheDir(), "photo.png");
        // Any small readable file will do; the stubbed upload only needs content to send.
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload runs in the background, so the test waits for the page callback, then checks
        // for the success text, the server's file address and the name.
        AppDriver.waitFor(() -> lastUrl().startsWith("javascript:onImageUploadApp("));
        assertTrue(lastUrl(), lastUrl().contains("上传成功") && lastUrl().contains("https://upload.example.com/files/") && lastUrl().contains("photo.png"));

        // A failed upload's message reaches the page as a plain JS string, quote and all.
        bridge.uploadImage("https://upload.example.com/upload", "gone.png", "1001", "sig");
        AppDriver.idle(10);
        main.getWindow().getDecorView().findViewById(R.id.tv_chose_from_album).performClick();
        AppDriver.idle(100);
        pick = shadowOf(main).getNextStartedActivityForResult();
        // This file is never created, so the upload fails with a "No such file" message that
        // contains the path.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "it's.png"))));
        AppDriver.waitFor(() -> lastUrl().contains("No such file"));
        // The quote in the path reaches the JavaScript string escaped as \'.
        assertTrue(lastUrl(), lastUrl().contains("it\\'s.png"));
    }

    @Test
    public void getBDLocationHandsTheLocationToThePage() {
        // Location needs the fine-location permission and an enabled GPS provider before the
        // bridge asks for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        bridge.getBDLocation();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.48);
        here.setLongitude(118.08);
        here.setTime(System.currentTimeMillis());
        // The simulated fix reaches the listener the bridge registered; the page gets latitude
        // first, then longitude.
        shadowOf(locations).simulateLocation(here);
        AppDriver.idle(10);
        assertEquals("javascript:onGetBDLocation('24.48,118.08')", lastUrl());
    }

    @Test
    public void settingPageShowsVersionNameAndReturnCloses() {
        bridge.jump2SettingPage();
        Activity settings = AppDriver.follow(main);
        assertEquals(SettingActivity.class, settings.getClass());
        // The settings page shows the app's version name.
        assertEquals("2.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        // AppDriver.click runs the posted re-enable, so the debounce does not swallow later
        // clicks.
        AppDriver.click(settings.findViewById(R.id.lly_nav_return));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void outLinkPageShowsTitleColourAndUrlWithErrorPanelRetryAndBack() {
        String url = "https://www.campus.example/files/handbook.txt";
        // Title, URL and bar colour travel to the out-link page; the colour is parsed, so #3F51B5
        // comes out opaque as 0xFF3F51B5.
        bridge.jump2OutlinkPage("校园手册", url, "#3F51B5");
        AppDriver.idle(10);
        Activity page = AppDriver.follow(main);
        assertEquals(OutLinkActivity.class, page.getClass());
        assertEquals("校园手册", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0xFF3F51B5, ((ColorDrawable) page.findViewById(R.id.pl_top).getBackground()).getColor());
        WebView pageWeb = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(pageWeb).getLastLoadedUrl());

        WebViewClient client = shadowOf(pageWeb).getWebViewClient();
        client.onPageStarted(pageWeb, url, null);
        client.onReceivedError(pageWeb, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(pageWeb, url);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no_net).getVisibility());
        // Loading a different URL first makes the retry's reload show up as a change in the last
        // loaded URL.
        pageWeb.loadUrl("about:blank");
        AppDriver.click(page.findViewById(R.id.btn_retry));
        assertEquals(url, shadowOf(pageWeb).getLastLoadedUrl());
        client.onPageFinished(pageWeb, url);
        assertEquals(View.GONE, page.findViewById(R.id.ll_no_net).getVisibility());
        assertEquals(View.VISIBLE, pageWeb.getVisibility());
        AppDriver.click(page.findViewById(R.id.ll_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void fileChoserAndGalleryResultsOnlineStateAndStatusColour() {
        bridge.openFileChoser();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // File choosing starts a chooser for a result with request code 1.
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // A PDF result is refused with a toast, while photo.PNG passes without one, so the
        // extension check ignores case.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "notes.pdf"))));
        assertEquals("暂不支持此格式的文件", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        bridge.openFileChoser();
        chooser = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "photo.PNG"))));
        assertNull(ShadowToast.getLatestToast());

        bridge.jump2Gallery();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        // The gallery uses request code 2 and asks only for images.
        assertEquals(2, gallery.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        assertEquals("照片选择回调", ShadowToast.getTextOfLatestToast());

        // Robolectric's default active network counts as online; removing it makes the bridge
        // report offline.
        assertTrue(bridge.detectOnline());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(bridge.detectOnline());

        bridge.changeStatusColor("#3F51B5");
        assertEquals(0xFF3F51B5, main.getWindow().getStatusBarColor());
        // An unparseable colour leaves the status bar as it was.
        bridge.changeStatusColor("dark blue");
        assertEquals(0xFF3F51B5, main.getWindow().getStatusBarColor());
    }

    @Test
    public void quickLoginAppLogsInAgainLoadsUrlWithCookiesAndRefusalOpensLogin() {
        String page = MainActivityTest.HOME + "#/notice";
        // startMain(false) sets cookies without a session, so a JSESSIONID can only come from the
        // quick login.
        assertFalse(CookieManager.getInstance().getCookie(MainActivityTest.HOME).contains("JSESSIONID="));
        bridge.quickLoginApp(page);
        // The login goes over the network; once the requested page is loaded, its session cookie
        // must exist.
        AppDriver.waitFor(() -> page.equals(lastUrl()));
        assertTrue(CookieManager.getInstance().getCookie(MainActivityTest.HOME).contains("JSESSIONID="));

        // Changing the saved password makes the next quick login get refused, which toasts and
        // replaces the main screen with the login.
        MainActivityTest.saveUser("wrong", MainActivityTest.HOME);
        bridge.quickLoginApp(page);
        AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(StGrLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
