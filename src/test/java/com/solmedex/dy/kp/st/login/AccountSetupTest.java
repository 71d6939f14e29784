/*
 * Drives the first-login path across three screens: the older login's first-login link opens the
 * account check, which validates a student number and ID card number and, on a match, opens the
 * account setup, where a confirmed password activates the account. Typing and tapping go through
 * two small helpers. Steps whose answer comes back asynchronously are awaited with
 * AppDriver.waitFor before anything is asserted, because that answer arrives after the tap
 * returns.
 */
package com.solmedex.dy.kp.st.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solmedex.dy.kp.st.AppDriver;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account check and the account setup. */
@RunWith(RobolectricTestRunner.class)
public class AccountSetupTest {

    /**
     * Replaces the field's whole text, so calling it again on the same field overwrites the
     * previous attempt instead of appending to it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        AppDriver.click(a.findViewById(id));
    }

    @Test
    public void firstLoginOpensCheckWhichRefusesBadIdAndOpensSetupForKnownUser() {
        // A school must be chosen first; without one the first-login link only shows a toast and
        // opens nothing (see the eye test in LoginActivityTest).
        LoginActivity login = LoginActivityTest.openWithSchool();
        AppDriver.click(login.findViewById(R.id.tv_first));
        Activity check = AppDriver.follow(login);
        assertEquals(VerifyAccountActivity.class, check.getClass());

        type(check, R.id.edt_user_no, "S2020004");
        type(check, R.id.edt_user_card, "350203200607203451");
        tap(check, R.id.btn_confirm);
        // Asserted without waiting, so the malformed card number is rejected on the screen itself
        // before any request goes out.
        assertEquals("身份证号不合法", ShadowToast.getTextOfLatestToast());

        type(check, R.id.edt_user_card, "350203200501011231");
        tap(check, R.id.btn_confirm);
        // A well-formed card number that does not match this student number is refused only once
        // the reply arrives, hence the wait, and no screen is opened.
        AppDriver.waitFor(() -> "学号或身份证号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(check).getNextStartedActivity());

        type(check, R.id.edt_user_card, "350203200607203450");
        tap(check, R.id.btn_confirm);
        // peek rather than get, so the started intent stays queued for follow to open.
        AppDriver.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        Activity setup = AppDriver.follow(check);
        assertEquals(SettingAccountActivity.class, setup.getClass());
        assertEquals("你好，赵六", LoginActivityTest.text(setup, R.id.tv_user_name));
        assertEquals("S2020004", LoginActivityTest.text(setup, R.id.tv_user_no));
        // The setup screen receives the user id as an intent extra, and the second test starts it
        // with the same three extras directly.
        assertEquals("20004", setup.getIntent().getStringExtra("user_id"));
    }

    @Test
    public void setupRefusesBadPasswordsAndActivationLetsTheAccountLogIn() {
        Intent intent = new Intent().putExtra("user_name", "赵六").putExtra("user_no", "S2020004").putExtra("user_id", "20004");
        SettingAccountActivity setup = AppDriver.start(SettingAccountActivity.class, intent);
        type(setup, R.id.edt_user_code, "zhaoliu6");
        type(setup, R.id.edt_user_pwd, "abc123");
        type(setup, R.id.edt_user_pwd_confirm, "abc124");
        tap(setup, R.id.btn_complete);
        // Both passwords have six characters here, so this toast shows the mismatch check; the
        // next attempt matches but has five characters, which trips the minimum-length rule
        // instead.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(setup, R.id.edt_user_pwd, "abc12");
        type(setup, R.id.edt_user_pwd_confirm, "abc12");
        tap(setup, R.id.btn_complete);
        assertEquals("登陆密码和确认密码至少6位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setup).getNextStartedActivity());

        type(setup, R.id.edt_user_pwd, "abc123");
        type(setup, R.id.edt_user_pwd_confirm, "abc123");
        tap(setup, R.id.btn_complete);
        AppDriver.waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        // Activation hands over to the newer StGr login screen rather than returning to the older
        // one.
        assertEquals(StGrLoginActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

        // Logging in through the older screen with the code and password chosen during setup shows
        // that the activation took effect.
        LoginActivity login = LoginActivityTest.openWithSchool();
        LoginActivityTest.login(login, "zhaoliu6", "abc123");
        AppDriver.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
