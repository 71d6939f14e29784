/*
 * Exercises MainActivity's WebView: background login and cookie setup, the error panel with back
 * and retry, and the handling of tel:, mqqwpa:, same-site and other-site links. It also covers the
 * file chooser round trip. saveUser writes the account state that the login would leave behind,
 * and startMain launches with or without a login request and allows any permission asked for. Both
 * helpers are public because the bridge tests reuse them.
 */
package com.solmedex.dy.kp.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.solmedex.dy.common_lib.OutLinkActivity;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.utils.WebViewUtils;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrSiteInfoBean;
import com.solmedex.dy.kp.st.utils.PushPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The main web screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The page on the saved site that the main screen is expected to load; link checks compare
     * other URLs against its host and path.
     */
    public static final String HOME = "https://cz.campus.example/xmhb/pages/cz/h5/cz-home.html";

    /** Saves user zhangsan of school xmhb (with its CDN addresses) as the login does. */
    public static void saveUser(String password, String redirectUrl) {
        Context app = RuntimeEnvironment.getApplication();
        // A non-empty user_info and a site code are the saved state that the screens read as a
        // logged-in user of school xmhb.
        new SharedPrefsHelper(app).getPreferences().edit().putString("site_code", "xmhb").putString("user_info", "{}").commit();
        // The password is what the background login sends; these tests rely on 123456 being
        // accepted and "wrong" being refused.
        PushPrefs.saveAccountInfo(app, "zhangsan", password, "1", "20001", "1001", "xmhb", redirectUrl);
        PushPrefs.setLoggedOut(app, false);
        String cdn = "https://www.campus.example/cdn/";
        // Gson's string parsing accepts the unquoted keys and single quotes; each CDN address is
        // the shared prefix plus its own name and a slash, which the bridge's app info must return
        // unchanged.
        PushPrefs.saveObject(app, new Gson().fromJson("{site_id:'1001',site_code:'xmhb',base_cdn:'" + cdn + "base/',cz_cdn:'" + cdn
                + "cz/',kp_cdn:'" + cdn + "kp/',register_cdn:'" + cdn + "register/',terminal_cdn:'" + cdn + "terminal/',zzcz_cdn:'" + cdn + "zzcz/'}", StGrSiteInfoBean.class));
    }

    public static MainActivity startMain(boolean needLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("need_login", needLogin);
        MainActivity main = AppDriver.start(MainActivity.class, intent);
        // Permissions are asked for only on some starts, so the request is answered only when one
        // was made.
        if (shadowOf(main).getLastRequestedPermission() != null) {
            AppDriver.answerPermissions(main, true);
        }
        return main;
    }

    @Test
    public void needLoginLogsInLoadsRedirectPageWithCookiesThenErrorPanelBackAndRetry() {
        saveUser("123456", "");
        MainActivity main = startMain(true);
        WebView web = main.findViewById(R.id.webview);
        // The login runs over the network on another thread, so the test waits for the first page
        // load instead of idling a fixed time.
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(HOME);
        // Both a session cookie and the login flag must be set for the page's host before it is
        // used.
        assertTrue(cookies, cookies.contains("JSESSIONID=") && cookies.contains("czlgin=1"));
        assertNotNull(shadowOf(web).getJavascriptInterface("yoyaNativeBridge"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Plays the client callbacks in the order a failed load produces them; the error panel is
        // checked only after the page finishes.
        client.onPageStarted(web, HOME, null);
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", HOME);
        client.onPageFinished(web, HOME);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_net).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // Back is handed to the page through JavaScript instead of closing the activity, even
        // while the error panel shows.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:emitNativeBack()", shadowOf(web).getLastLoadedUrl());
        AppDriver.click(main.findViewById(R.id.btn_retry));
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        // A finish with no error in between hides the panel and shows the WebView again.
        client.onPageFinished(web, HOME);
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_net).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void refusedBackgroundLoginToastsAndOpensLogin() {
        saveUser("wrong", "");
        MainActivity main = startMain(true);
        // The refusal arrives from the network thread, so the test waits until the login screen
        // has been started.
        AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(StGrLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void telLinkCallsOnceGrantedMqqLinkOpensViewerAndFileChooserGetsPickedUri() {
        saveUser("123456", HOME);
        MainActivity main = startMain(false);
        WebView web = main.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the WebView does not try to load the tel: URL itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        // The call waits for a permission asked with request code 88, and the call intent is
        // started only once the permission is granted.
        assertEquals(88, shadowOf(main).getLastRequestedPermission().requestCode);
        AppDriver.answerPermissions(main, true);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        String qq = "mqqwpa://im/chat?chat_type=wpa&uin=12345";
        // Under default Robolectric, a start succeeds even when nothing handles the intent, so the
        // viewer intent is simply recorded.
        client.shouldOverrideUrlLoading(web, qq);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(qq, viewer.getDataString());

        AtomicReference<Uri[]> picked = new AtomicReference<>();
        ValueCallback<Uri[]> callback = picked::set;
        // A minimal set of chooser parameters; only createIntent supplies a real intent.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"*/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        });
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // The page's chooser is started for a result with request code 10000.
        assertEquals(10000, chooser.requestCode);
        Uri doc = Uri.parse("content://media/external/file/7");
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals(doc, picked.get()[0]);
        // The stored callback is cleared once it has been answered, so it cannot be answered
        // twice.
        assertNull(WebViewUtils.uploadMessageArray);
    }

    @Test
    public void siteLinksStayOtherSitesOpenTheOutLinkPageAndMqqLinkWithoutQqToasts() {
        saveUser("123456", HOME);
        MainActivity main = startMain(false);
        WebView web = main.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String hotel = "https://cz.campus.example/xmhb/pages/hotel.html";
        client.shouldOverrideUrlLoading(web, hotel);
        // A URL on the same site and path as HOME loads in place.
        assertEquals(hotel, shadowOf(web).getLastLoadedUrl());

        String other = "https://other.example/page.html";
        client.shouldOverrideUrlLoading(web, other);
        // The other host is not loaded in the WebView; it goes to the out-link page with its URL
        // in key_url.
        assertEquals(hotel, shadowOf(web).getLastLoadedUrl());
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(OutLinkActivity.class.getName(), out.getComponent().getClassName());
        assertEquals(other, out.getStringExtra("key_url"));

        // With activity checks on, starting an intent that nothing handles throws, which sends the
        // QQ link to its "no client" toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(web, "mqqwpa://im/chat?chat_type=wpa&uin=12345");
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
    }
}
