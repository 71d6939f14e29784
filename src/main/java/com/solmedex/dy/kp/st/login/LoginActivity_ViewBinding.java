/*
 * Binds LoginActivity's login button, account and password fields, search field and result list,
 * background layer, province, city and site labels, and the two icons beside the inputs. Clicks on
 * the button, labels, background and icons all go to one setOnClick, which tells them apart by the
 * view passed in. The account and password fields report focus changes to onEdtFocus and their
 * text to their own setters. The search field reports its text to setEdtSearch, and list taps go
 * to setLvSearchData with the row position. Each view with a listener, and each text watcher, is
 * held here so unbind can remove exactly what was added.
 */
package com.solmedex.dy.kp.st.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.solmedex.dy.kp.st.R;

/**
 * Binds LoginActivity's views and listeners in the constructor; unbind undoes each one. A view
 * added here needs its field cleared and its listener removed in unbind too.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {

    /**
     * Set in the constructor and nulled at the end of unbind; every listener below calls into this
     * object.
     */
    protected T target;

    private View btnLoginView;
    private View tvFirstView;
    private View edtUserCodeView;

    /**
     * Held so unbind can remove it; nulling the activity's field does not detach it from the
     * EditText.
     */
    private TextWatcher edtUserCodeWatcher;

    private View edtUserPwdView;

    private TextWatcher edtUserPwdWatcher;

    private View edtSearchView;

    private TextWatcher edtSearchWatcher;

    /**
     * This view carries an item-click listener rather than an on-click listener, so unbind clears
     * it with setOnItemClickListener.
     */
    private View lvSearchDataView;
    private View flyBgView;

    private View tvProvinceView;

    private View tvCityView;

    private View tvSiteView;

    private View ivClearView;
    private View ivEyeView;


    /**
     * findRequiredView throws if the id is not in the layout. The message string names the field
     * and methods that need that view.
     */
    public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // The view is kept in this class so unbind can detach its listener after the target's
        // field has been cleared.
        btnLoginView = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'setOnClick'");
        // castView reuses the view just found and throws if it is not a Button, so the lookup and
        // the type check are separate steps.
        target.btnLogin = finder.castView(btnLoginView, R.id.btn_login, "field 'btnLogin'", Button.class);
        // DebouncingOnClickListener ignores a click that arrives before the previous debounced
        // click has been handled, across all debounced views.
        btnLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        // tv_first shares setOnClick with the login button.
        tvFirstView = finder.findRequiredView(source, R.id.tv_first, "field 'tvFirst' and method 'setOnClick'");
        target.tvFirst = finder.castView(tvFirstView, R.id.tv_first, "field 'tvFirst'", TextView.class);
        tvFirstView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        edtUserCodeView = finder.findRequiredView(source, R.id.edt_user_code, "field 'edtUserCode', method 'onEdtFocus', and method 'setEdtUserCode'");
        target.edtUserCode = finder.castView(edtUserCodeView, R.id.edt_user_code, "field 'edtUserCode'", EditText.class);
        // The hasFocus flag is dropped, so onEdtFocus runs both when the field gains focus and
        // when it loses it.
        edtUserCodeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onEdtFocus(p0);
            }
        });

        // Only onTextChanged forwards to the target; the before and after callbacks are empty.
        edtUserCodeWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // p0 is the field's whole current text, so setEdtUserCode receives the full value
                // after each edit, not just the change.
                target.setEdtUserCode(p0);
            }
        };
        ((TextView) edtUserCodeView).addTextChangedListener(edtUserCodeWatcher);

        // The password field is wired exactly like the account field: focus goes to onEdtFocus and
        // text goes to its own setter.
        edtUserPwdView = finder.findRequiredView(source, R.id.edt_user_pwd, "field 'edtUserPwd', method 'onEdtFocus', and method 'setEdtUserPwd'");
        target.edtUserPwd = finder.castView(edtUserPwdView, R.id.edt_user_pwd, "field 'edtUserPwd'", EditText.class);
        edtUserPwdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onEdtFocus(p0);
            }
        });

        edtUserPwdWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Called on every keystroke with the full current password text.
                target.setEdtUserPwd(p0);
            }
        };
        ((TextView) edtUserPwdView).addTextChangedListener(edtUserPwdWatcher);

        // The search field gets a text watcher but, unlike the two fields above, no focus
        // listener.
        edtSearchView = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'setEdtSearch'");
        // Typed as EditText by castView; the watcher is attached through a TextView cast, which
        // EditText extends.
        target.edtSearch = finder.castView(edtSearchView, R.id.edt_search, "field 'edtSearch'", EditText.class);

        edtSearchWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Every change, including clearing the field, calls setEdtSearch, so an empty
                // CharSequence reaches the target too.
                target.setEdtSearch(p0);
            }
        };
        ((TextView) edtSearchView).addTextChangedListener(edtSearchWatcher);

        // The list is cast to AdapterView below to set the item listener, which ListView supports.
        lvSearchDataView = finder.findRequiredView(source, R.id.lv_search_data, "field 'lvSearchData' and method 'setLvSearchData'");
        target.lvSearchData = finder.castView(lvSearchDataView, R.id.lv_search_data, "field 'lvSearchData'", ListView.class);

        ((AdapterView<?>) lvSearchDataView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the row position is forwarded; the clicked row view and its id are dropped.
                target.setLvSearchData(p2);
            }
        });

        // The background FrameLayout routes its clicks through the same setOnClick as the buttons.
        flyBgView = finder.findRequiredView(source, R.id.fly_bg, "field 'flyBg' and method 'setOnClick'");
        // Throws if fly_bg is not a FrameLayout.
        target.flyBg = finder.castView(flyBgView, R.id.fly_bg, "field 'flyBg'", FrameLayout.class);

        flyBgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        // The province, city and site labels each get their own listener object, but all three
        // call setOnClick with the label that was tapped.
        tvProvinceView = finder.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'setOnClick'");
        target.tvProvince = finder.castView(tvProvinceView, R.id.tv_province, "field 'tvProvince'", TextView.class);

        tvProvinceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        tvCityView = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'setOnClick'");
        target.tvCity = finder.castView(tvCityView, R.id.tv_city, "field 'tvCity'", TextView.class);

        tvCityView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        tvSiteView = finder.findRequiredView(source, R.id.tv_site, "field 'tvSite' and method 'setOnClick'");
        target.tvSite = finder.castView(tvSiteView, R.id.tv_site, "field 'tvSite'", TextView.class);

        tvSiteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        // ivClear comes from iv_clear_user_code and ivEye from iv_clear_psw_eye; taps on either
        // icon also go to setOnClick.
        ivClearView = finder.findRequiredView(source, R.id.iv_clear_user_code, "field 'ivClear' and method 'setOnClick'");
        target.ivClear = finder.castView(ivClearView, R.id.iv_clear_user_code, "field 'ivClear'", ImageView.class);

        ivClearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        ivEyeView = finder.findRequiredView(source, R.id.iv_clear_psw_eye, "field 'ivEye' and method 'setOnClick'");
        target.ivEye = finder.castView(ivEyeView, R.id.iv_clear_psw_eye, "field 'ivEye'", ImageView.class);

        ivEyeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Target fields are cleared first; the listeners are then detached through the views kept
        // in this class.
        target.btnLogin = null;
        target.tvFirst = null;
        target.edtUserCode = null;
        target.edtUserPwd = null;

        target.edtSearch = null;

        target.lvSearchData = null;

        target.flyBg = null;
        target.tvProvince = null;
        target.tvCity = null;
        target.tvSite = null;
        target.ivClear = null;

        target.ivEye = null;

        // Each listener is detached before its view reference is dropped, because after that this
        // object has no way back to the view.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        tvFirstView.setOnClickListener(null);
        tvFirstView = null;
        // The kept watcher instance is needed here, because removeTextChangedListener only removes
        // the same object that was added.
        edtUserCodeView.setOnFocusChangeListener(null);
        ((TextView) edtUserCodeView).removeTextChangedListener(edtUserCodeWatcher);
        edtUserCodeWatcher = null;
        edtUserCodeView = null;
        // The password field loses both its focus listener and its watcher; removing only one
        // would leave the other still referencing target.
        edtUserPwdView.setOnFocusChangeListener(null);
        ((TextView) edtUserPwdView).removeTextChangedListener(edtUserPwdWatcher);
        edtUserPwdWatcher = null;
        edtUserPwdView = null;
        ((TextView) edtSearchView).removeTextChangedListener(edtSearchWatcher);
        edtSearchWatcher = null;
        edtSearchView = null;
        ((AdapterView<?>) lvSearchDataView).setOnItemClickListener(null);

        lvSearchDataView = null;
        // The background, the three labels and the two icons are detached in the same order they
        // were bound.
        flyBgView.setOnClickListener(null);
        flyBgView = null;
        tvProvinceView.setOnClickListener(null);
        tvProvinceView = null;
        tvCityView.setOnClickListener(null);
        tvCityView = null;
        tvSiteView.setOnClickListener(null);
        tvSiteView = null;
        ivClearView.setOnClickListener(null);
        ivClearView = null;
        ivEyeView.setOnClickListener(null);
        ivEyeView = null;
        // Clearing target last is what makes a repeated unbind fail the check above.
        this.target = null;
    }
}
