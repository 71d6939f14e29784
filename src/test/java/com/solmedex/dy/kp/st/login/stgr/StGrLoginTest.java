/*
 * Checks the newer login screen end to end. A school is chosen in StGrSiteActivity and comes back
 * as an activity result. Account, password and the agreement checkbox are then validated in that
 * order before the login request is made. A success finishes the screen, opens MainActivity and
 * writes the account, the site and the user info into preferences through PushPrefs; every refusal
 * must leave the screen open with nothing started. fill and assertRefused work as a pair: one
 * submits, the other waits for the toast and checks that nothing moved on.
 */
package com.solmedex.dy.kp.st.login.stgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solmedex.dy.common_lib.dialog.AgreementDialog;
import com.solmedex.dy.kp.st.AppDriver;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrSiteInfoBean;
import com.solmedex.dy.kp.st.utils.PushPrefs;
import com.solmedex.dy.kp.st.view.WarmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StGrLoginTest {
    /**
     * The application context that PushPrefs reads and writes; Robolectric gives each test a fresh
     * one, so preferences do not carry over between tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void fill(Activity login, String account, String password, boolean agree) {
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_psw)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_user_agreement)).setChecked(agree);
        // The checkbox is set before every tap, so each call fully decides the agreement state
        // whatever the previous attempt left.
        AppDriver.click(login.findViewById(R.id.tv_stgr_login));
    }

    private static void assertRefused(Activity login, String toast) {
        // Waiting on the toast covers both local refusals, which show at once, and refusals that
        // come back with the reply later.
        AppDriver.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWithPickedSchoolSavesAccountAndOpensMain() {
        StGrLoginActivity login = AppDriver.start(StGrLoginActivity.class, null);
        AppDriver.click(login.findViewById(R.id.rl_chose_site));
        StGrSiteActivity picker = (StGrSiteActivity) AppDriver.follow(login);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0);
        EditText search = picker.findViewById(R.id.et_search);
        // A touch down on the search box switches the picker to its search view; StGrSiteTest
        // checks that switch.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        search.dispatchTouchEvent(tap);
        search.setText("厦门");
        // Search results are laid out only after a short idle, so child 0 exists before it is
        // clicked.
        AppDriver.idle(100);
        AppDriver.click(((RecyclerView) picker.findViewById(R.id.rlv_search)).getChildAt(0).findViewById(R.id.tv_item));
        // Robolectric does not carry a result back on its own, so the picker's result code and
        // intent are delivered to the login against the intent it started.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("厦门海滨实验学校", ((TextView) login.findViewById(R.id.tv_school)).getText().toString());

        // Set beforehand so that the later assertFalse shows a successful login clears the
        // logged-out flag.
        PushPrefs.setLoggedOut(app, true);
        fill(login, "zhangsan", "123456", true);
        AppDriver.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Slot 0 is the account, slot 1 the password, slot 3 the same user id that appears in the
        // saved user info, slot 5 the site code and the last slot the site's home page URL.
        assertArrayEquals(new String[] {"zhangsan", "123456", "1", "20001", "1001", "xmhb",
                "https://cz.campus.example/xmhb/pages/cz/h5/cz-home.html"}, PushPrefs.getAccountInfo(app));
        assertFalse(PushPrefs.isLoggedOut(app));
        // The chosen site is stored whole, keyed by its class, and still carries the CDN base that
        // came with the picker's result.
        StGrSiteInfoBean site = PushPrefs.getObject(app, StGrSiteInfoBean.class);
        assertEquals("xmhb", site.getSite_code());
        assertEquals("https://www.campus.example/cdn/base/", site.getBase_cdn());
        String userInfo = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("user_info", "");
        assertTrue(userInfo, userInfo.contains("\"user_id\":\"20001\""));
    }

    @Test
    public void eachMissingFieldAndServerRefusalKeepsTheScreen() {
        StGrLoginActivity login = AppDriver.start(StGrLoginActivity.class, null);
        fill(login, "zhangsan", "123456", true);
        // With no school saved, the school check fires first, ahead of the filled-in account and
        // password.
        assertRefused(login, "请选择学校");

        StGrSiteInfoBean school = new StGrSiteInfoBean("厦门海滨实验学校", "X");
        school.setSite_code("xmhb");
        // Saving a site before the screen starts makes it show that school, so the school check no
        // longer blocks the attempts that follow.
        PushPrefs.saveObject(app, school);
        login = AppDriver.start(StGrLoginActivity.class, null);
        assertEquals("厦门海滨实验学校", ((TextView) login.findViewById(R.id.tv_school)).getText().toString());
        // Refusals come in this order: empty account, empty password, unticked agreement, then the
        // replies for a wrong password and for an account without permission.
        fill(login, "", "123456", true);
        assertRefused(login, "请输入账号/工号/学号");
        fill(login, "zhangsan", "", true);
        assertRefused(login, "请输入密码");
        fill(login, "zhangsan", "123456", false);
        assertRefused(login, "请先勾选用户使用声明");
        fill(login, "zhangsan", "wrong", true);
        assertRefused(login, "密码错误");
        fill(login, "wangwu", "123456", true);
        assertRefused(login, "亲，您没有权限登录");
        // Setting is_local to 1 with a loopback URL on port 1 makes the request fail, which the
        // screen reports with its generic login-failed toast.
        school.setIs_local(1);
        school.setUrl("https://127.0.0.1:1/");
        PushPrefs.saveObject(app, school);
        login = AppDriver.start(StGrLoginActivity.class, null);
        fill(login, "zhangsan", "123456", true);
        assertRefused(login, "登录失败");
        // Null shows that none of the refusals stored any account info.
        assertNull(PushPrefs.getAccountInfo(app));
    }

    @Test
    public void clearIconsAgreementAndForgotPasswordDialogs() {
        StGrLoginActivity login = AppDriver.start(StGrLoginActivity.class, null);
        EditText account = login.findViewById(R.id.et_username);
        EditText password = login.findViewById(R.id.et_psw);
        View accountDel = login.findViewById(R.id.iv_username_del);
        account.setText("zhangsan");
        password.setText("123456");
        // The account clear icon appears once the account field has text.
        assertEquals(View.VISIBLE, accountDel.getVisibility());
        AppDriver.click(login.findViewById(R.id.iv_psw_del));
        // The password clear icon empties only the password.
        assertEquals("", password.getText().toString());
        password.setText("123456");
        AppDriver.click(accountDel);
        // The account clear icon empties both fields, checked in one step by joining their texts.
        assertEquals("", account.getText().toString() + password.getText());

        AppDriver.click(login.findViewById(R.id.tv_agreement));
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AgreementDialog && agreement.isShowing());
        agreement.dismiss();
        AppDriver.click(login.findViewById(R.id.tv_forget_psw));
        Dialog warm = ShadowDialog.getLatestDialog();
        assertTrue(warm instanceof WarmDialog && warm.isShowing());
        // The dialog's acknowledge button dismisses it.
        AppDriver.click(warm.findViewById(R.id.tv_stgr_know));
        assertFalse(warm.isShowing());
    }
}
