/*
 * Exercises the older school login. A region tree loaded at start feeds three cascading popups
 * (province, city, school), and a search box offers schools by name. The chosen school's code is
 * stored in shared preferences under site_code, where later starts read it. The helpers here are
 * package-visible and reused by AccountSetupTest: open waits for the tree, choose walks a popup's
 * rows, openWithSchool picks a fixed school, and login types credentials and taps. Private fields
 * of the activity are read through ReflectionHelpers, so renaming siteList or province breaks
 * these tests.
 */
package com.solmedex.dy.kp.st.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmedex.dy.kp.st.AppDriver;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.utils.PushPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older school login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /** Starts the login and waits until the region tree has come. */
    static LoginActivity open() {
        LoginActivity login = AppDriver.start(LoginActivity.class, null);
        // siteList stays null until the region tree arrives; choosing a province before that would
        // find no rows.
        AppDriver.waitFor(() -> ReflectionHelpers.getField(login, "siteList") != null);
        return login;
    }

    /** Taps the picker, then the row with that text in the popup it opens. */
    static void choose(Activity login, int picker, String row) {
        AppDriver.click(login.findViewById(picker));
        // The popup is found as the latest one the application showed, so the picker tap must come
        // right before this line.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are built from the adapter instead of read from the list's children, so rows
            // that are not laid out are still found; each row is assumed to be a TextView.
            TextView item = (TextView) list.getAdapter().getView(i, null, list);
            if (item.getText().toString().equals(row)) {
                AppDriver.click(item);
                return;
            }
        }
        // Reached only when no row's text matches exactly, which fails the test instead of leaving
        // a silent no-op.
        fail("no row " + row);
    }

    static LoginActivity openWithSchool() {
        LoginActivity login = open();
        choose(login, R.id.tv_province, "福建省");
        choose(login, R.id.tv_city, "厦门市");
        choose(login, R.id.tv_site, "厦门海滨实验学校");
        return login;
    }

    /** Types the account and password and taps login. */
    static void login(Activity login, String code, String pwd) {
        ((EditText) login.findViewById(R.id.edt_user_code)).setText(code);
        ((EditText) login.findViewById(R.id.edt_user_pwd)).setText(pwd);
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        AppDriver.click(login.findViewById(R.id.btn_login));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String siteCode() {
        // Reads the preferences file named after the package, with mode 0 (private); null means no
        // school has been saved yet.
        return app().getSharedPreferences(app().getPackageName(), 0).getString("site_code", null);
    }

    @Test
    public void popupsFillProvinceCityAndSchoolAndSaveSiteCode() {
        LoginActivity login = open();
        // Before a province is chosen, the city picker refuses with a toast asking for a province
        // and opens no list.
        AppDriver.click(login.findViewById(R.id.tv_city));
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        choose(login, R.id.tv_province, "福建省");
        choose(login, R.id.tv_city, "厦门市");
        choose(login, R.id.tv_site, "厦门海滨实验学校");
        assertEquals("福建省", text(login, R.id.tv_province));
        assertEquals("厦门市", text(login, R.id.tv_city));
        assertEquals("厦门海滨实验学校", text(login, R.id.tv_site));
        assertEquals("xmhb", siteCode());

        choose(login, R.id.tv_province, "河南省");
        // Picking another province resets the city and school labels to their prompts, so a stale
        // city cannot stay paired with the new province.
        assertEquals("选择城市", text(login, R.id.tv_city));
        assertEquals("选择学校", text(login, R.id.tv_site));

        // with the whole list also set, rows and taps follow the deepest level, as the count does
        SiteAdapter adapter = new SiteAdapter(login);
        adapter.setSites(ReflectionHelpers.getField(login, "siteList"));
        adapter.setProvince(ReflectionHelpers.getField(login, "province"));
        List<String> picked = new ArrayList<>();
        adapter.setOnSiteSelectedListener((p, c, s) -> picked.add(c == null ? null : c.name));
        // Row 0 is the first city of the chosen province, which shows that the adapter lists that
        // province's cities and not the whole tree's provinces; tapping it hands that city to the
        // listener.
        TextView row = (TextView) adapter.getView(0, null, null);
        assertEquals("安阳市", row.getText().toString());
        AppDriver.click(row);
        assertEquals(Arrays.asList("安阳市"), picked);
    }

    @Test
    public void searchListsMatchingSchoolsAndATapSavesOne() {
        LoginActivity login = open();
        EditText search = login.findViewById(R.id.edt_search);
        ListView results = login.findViewById(R.id.lv_search_data);
        search.setText("湘江");
        // Matches arrive asynchronously after the text changes, so the count is awaited before
        // visibility is checked.
        AppDriver.waitFor(() -> results.getCount() > 0);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getCount());
        // Selects the only match at position 0; the tap fills the box with the school name, hides
        // the list and saves the school's code.
        results.performItemClick(null, 0, 0);
        assertEquals("长沙湘江中学", search.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals("csxj", siteCode());
        ((EditText) login.findViewById(R.id.edt_user_pwd)).setText("123456");
        // With a school picked by search and a password, login is enabled even though no account
        // code was typed.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        search.setText("无此学校");
        // A query with no match shows the no-such-school toast and keeps the results list hidden.
        AppDriver.waitFor(() -> "没有该学校".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void loginOpensMainAndRefusesWrongPasswordAndUserType5() {
        LoginActivity login = openWithSchool();
        login(login, "zhangsan", "bad");
        AppDriver.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(login, "wangwu", "123456");
        // A correct password on this account is still refused with the no-permission toast, and
        // neither refusal starts a screen.
        AppDriver.waitFor(() -> "亲，您没有权限登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        login(login, "zhangsan", "123456");
        // On success the activity finishes itself; waiting on isFinishing avoids reading the next
        // activity too early.
        AppDriver.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Slot 0 of the saved account info holds the account code and slot 5 holds the site code.
        assertEquals("zhangsan", PushPrefs.getAccountInfo(app())[0]);
        assertEquals("xmhb", PushPrefs.getAccountInfo(app())[5]);

        LoginActivity again = open();
        // A fresh login screen shows the school saved by the previous login without any picking.
        assertEquals("厦门海滨实验学校", text(again, R.id.tv_site));
    }

    @Test
    public void eyeTogglesPasswordAndFirstLoginNeedsASchool() {
        LoginActivity login = open();
        EditText pwd = login.findViewById(R.id.edt_user_pwd);
        AppDriver.click(login.findViewById(R.id.iv_clear_psw_eye));
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, so the class bits do not
        // affect the comparison; the first tap reveals the password and the second hides it again.
        assertEquals(InputType.TYPE_TEXT_VARIATION_NORMAL, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
        AppDriver.click(login.findViewById(R.id.iv_clear_psw_eye));
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);

        AppDriver.click(login.findViewById(R.id.tv_first));
        // Without a school, the first-login link is refused with a toast asking for one.
        assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
