/*
 * Binds SettingAccountActivity's back icon, two name labels, account, password and
 * password-confirm fields, and complete button. The back icon and the complete button share
 * setOnClick, which receives the tapped view to tell them apart. Each edit field sends its full
 * current text to its own setter on every change. Views with listeners and the three watcher
 * objects are held here, so unbind can remove each one after clearing the activity's fields and
 * then clear target.
 */
package com.solmedex.dy.kp.st.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.solmedex.dy.kp.st.R;

/**
 * Butter Knife binding for SettingAccountActivity; the constructor attaches listeners and unbind
 * detaches every one of them.
 */
public class SettingAccountActivity_ViewBinding<T extends SettingAccountActivity> implements Unbinder {

    protected T target;

    private View ivBackView;
    private View edtUserCodeView;

    /**
     * Stored because a watcher, unlike an on-click listener, cannot be removed by setting null;
     * unbind passes this same instance back.
     */
    private TextWatcher edtUserCodeWatcher;
    private View edtUserPwdView;

    private TextWatcher edtUserPwdWatcher;
    private View edtUserPwdConfirmView;

    private TextWatcher edtUserPwdConfirmWatcher;

    /**
     * Kept so unbind can clear its on-click listener.
     */
    private View btnCompleteView;

    public SettingAccountActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // The back icon and the complete button both route clicks through target.setOnClick with
        // debouncing.
        ivBackView = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'setOnClick'");
        // Throws if iv_back is not an ImageView.
        target.ivBack = finder.castView(ivBackView, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });

        // These two TextViews have no listeners, so they are not kept here; unbind only clears
        // their fields.
        target.tvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        // tv_user_no is looked up with its type, so a missing id or a view that is not a TextView
        // fails here.
        target.tvUserNo = finder.findRequiredViewAsType(source, R.id.tv_user_no, "field 'tvUserNo'", TextView.class);

        // Each of the three edit fields has its own watcher, which forwards only onTextChanged to
        // the matching setter on the target.
        edtUserCodeView = finder.findRequiredView(source, R.id.edt_user_code, "field 'edtUserCode' and method 'setEdtUserCode'");
        // These fields get a watcher but no focus listener, so unbind removes only their watchers.
        target.edtUserCode = finder.castView(edtUserCodeView, R.id.edt_user_code, "field 'edtUserCode'", EditText.class);
        edtUserCodeWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Receives the full field text after every change, including an empty string when
                // the field is cleared.
                target.setEdtUserCode(p0);
            }
        };
        ((TextView) edtUserCodeView).addTextChangedListener(edtUserCodeWatcher);

        // Same pattern for the password field, reporting to setEdtUserPwd.
        edtUserPwdView = finder.findRequiredView(source, R.id.edt_user_pwd, "field 'edtUserPwd' and method 'setEdtUserPwd'");
        target.edtUserPwd = finder.castView(edtUserPwdView, R.id.edt_user_pwd, "field 'edtUserPwd'", EditText.class);

        edtUserPwdWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.setEdtUserPwd(p0);
            }
        };
        ((TextView) edtUserPwdView).addTextChangedListener(edtUserPwdWatcher);

        // The confirm field reports to setEdtUserPwdConfirm, separately from setEdtUserPwd, so the
        // two values reach the activity independently.
        edtUserPwdConfirmView = finder.findRequiredView(source, R.id.edt_user_pwd_confirm, "field 'edtUserPwdConfirm' and method 'setEdtUserPwdConfirm'");
        target.edtUserPwdConfirm = finder.castView(edtUserPwdConfirmView, R.id.edt_user_pwd_confirm, "field 'edtUserPwdConfirm'", EditText.class);

        edtUserPwdConfirmWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.setEdtUserPwdConfirm(p0);
            }
        };
        ((TextView) edtUserPwdConfirmView).addTextChangedListener(edtUserPwdConfirmWatcher);

        // btn_complete shares setOnClick with the back icon, so the handler receives
        // btn_complete's view here.
        btnCompleteView = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'setOnClick'");
        target.btnComplete = finder.castView(btnCompleteView, R.id.btn_complete, "field 'btnComplete'", Button.class);

        btnCompleteView.setOnClickListener(new DebouncingOnClickListener() {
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

        // All seven activity fields set in the constructor are nulled before any listener is
        // removed.
        target.ivBack = null;
        target.tvUserName = null;
        target.tvUserNo = null;
        target.edtUserCode = null;
        target.edtUserPwd = null;
        target.edtUserPwdConfirm = null;

        target.btnComplete = null;

        // Listeners are removed through the kept views, since the target's fields are already
        // null.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ((TextView) edtUserCodeView).removeTextChangedListener(edtUserCodeWatcher);
        edtUserCodeWatcher = null;
        edtUserCodeView = null;
        ((TextView) edtUserPwdView).removeTextChangedListener(edtUserPwdWatcher);
        edtUserPwdWatcher = null;
        edtUserPwdView = null;
        ((TextView) edtUserPwdConfirmView).removeTextChangedListener(edtUserPwdConfirmWatcher);
        edtUserPwdConfirmWatcher = null;
        edtUserPwdConfirmView = null;
        // The complete button is detached last, matching its place at the end of the constructor.
        btnCompleteView.setOnClickListener(null);
        btnCompleteView = null;
        // Clearing target last is what makes a repeated unbind fail the check above.
        this.target = null;
    }
}
