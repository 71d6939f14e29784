/*
 * Checks where StartupActivity routes after its permission request is answered, depending on the
 * first-boot flag and a saved user. It also checks the denial path and the welcome pager's last
 * page and back button. Each test starts from a fresh application, so the saved preferences begin
 * empty unless a test writes them before starting.
 */
package com.solmedex.dy.kp.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.solmedex.dy.common_lib.ui.validation.ConfigPrefs;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launch and routing, and the welcome guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Asserts that routing waits exactly one second: at 999 ms nothing has started, and the next
     * millisecond both finishes the startup screen and opens the next activity.
     */
    private Intent routeAfterAllow() {
        StartupActivity startup = AppDriver.start(StartupActivity.class, null);
        AppDriver.answerPermissions(startup, true);
        AppDriver.idle(999);
        assertNull("nothing opens before 1 s", shadowOf(startup).peekNextStartedActivity());
        AppDriver.idle(1);
        assertTrue(startup.isFinishing());
        // Takes the intent off the queue, so each call checks the route of one fresh launch.
        return shadowOf(startup).getNextStartedActivity();
    }

    @Test
    public void firstBootOpensTheWelcomeGuide() {
        assertEquals(WelcomeActivity.class.getName(), routeAfterAllow().getComponent().getClassName());
        // The first boot writes the flag, so the next launch would go past the guide.
        assertEquals("false", ConfigPrefs.getValue(app, "Config", "isNewBoot"));
    }

    @Test
    public void laterBootWithoutUserOpensLogin() {
        ConfigPrefs.putValue(app, "Config", "isNewBoot", "false");
        assertEquals(StGrLoginActivity.class.getName(), routeAfterAllow().getComponent().getClassName());
    }

    @Test
    public void laterBootWithSavedUserOpensMainWithNeedLogin() {
        ConfigPrefs.putValue(app, "Config", "isNewBoot", "false");
        // A saved user_info in the preferences named after the package is what turns a later boot
        // into the main screen with a request to log in.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("user_info", "{\"user_id\":\"1\"}").commit();
        Intent next = routeAfterAllow();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("need_login", false));
    }

    @Test
    public void deniedPermissionToastsAndFinishes() {
        StartupActivity startup = AppDriver.start(StartupActivity.class, null);
        AppDriver.answerPermissions(startup, false);
        // Two seconds lets the delayed toast and finish run; no activity may be started on denial.
        AppDriver.idle(2000);
        assertEquals("知行执行需要的权限被拒绝,程序已退出", ShadowToast.getTextOfLatestToast());
        assertTrue(startup.isFinishing());
        assertNull(shadowOf(startup).getNextStartedActivity());
    }

    @Test
    public void welcomeLastPageButtonOpensLoginAndBackOpensMain() {
        WelcomeActivity welcome = AppDriver.start(WelcomeActivity.class, null);
        ViewPager pager = welcome.findViewById(R.id.vp_welcome);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages without animation; the short idle lets the page
        // change settle before its button is tapped.
        pager.setCurrentItem(2, false);
        AppDriver.idle(100);
        welcome.findViewById(R.id.btn).performClick();
        Activity login = AppDriver.follow(welcome);
        assertEquals(StGrLoginActivity.class, login.getClass());
        assertTrue(welcome.isFinishing());

        // Back is tested on a new instance, because the first one is already finishing.
        WelcomeActivity again = AppDriver.start(WelcomeActivity.class, null);
        again.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
