package com.solmedex.dy.kp.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrSiteInfoBean;
import com.solmedex.dy.kp.st.utils.PushPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5, the main web screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    public static final String HOME = "https://cz.campus.example/xmhb/pages/cz/h5/cz-home.html";

    /** Saves user zhangsan of school xmhb (with its CDN addresses) as the login does. */
    public static void saveUser(String password, String redirectUrl) {
        Context app = RuntimeEnvironment.getApplication();
        new SharedPrefsHelper(app).getPreferences().edit().putString("site_code", "xmhb").putString("user_info", "{}").commit();
        PushPrefs.saveLoginInfo(app, "zhangsan", password, "1", "20001", "1001", "xmhb", redirectUrl);
        PushPrefs.setLoginFlag(app, false);
        String cdn = "https://www.campus.example/cdn/";
        PushPrefs.saveObject(app, new Gson().fromJson("{site_id:'1001',site_code:'xmhb',base_cdn:'" + cdn + "base/',cz_cdn:'" + cdn
                + "cz/',kp_cdn:'" + cdn + "kp/',register_cdn:'" + cdn + "register/',terminal_cdn:'" + cdn + "terminal/',zzcz_cdn:'" + cdn + "zzcz/'}", StGrSiteInfoBean.class));
    }

    public static MainActivity startMain(boolean needLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("need_login", needLogin);
        MainActivity main = AppDriver.start(MainActivity.class, intent);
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
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(HOME);
        assertTrue(cookies, cookies.contains("JSESSIONID=") && cookies.contains("czlgin=1"));
        assertNotNull(shadowOf(web).getJavascriptInterface("yoyaNativeBridge"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, HOME, null);
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", HOME);
        client.onPageFinished(web, HOME);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_net).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:emitNativeBack()", shadowOf(web).getLastLoadedUrl());
        AppDriver.click(main.findViewById(R.id.btn_retry));
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, HOME);
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_net).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void refusedBackgroundLoginToastsAndOpensLogin() {
        saveUser("wrong", "");
        MainActivity main = startMain(true);
        AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(StGrLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
