/*
 * Account activation form that greets the user with the user_name and user_no intent extras and
 * collects a user code and a password entered twice. Three text watchers share one rule: the
 * complete button is enabled only when all three fields are non-empty after trimming. The click
 * handler adds an equality check and a minimum length check before activateAccount sends the code,
 * the password and the user_id extra to settingAccount. A 200 response opens StGrLoginActivity;
 * any other response or error is shown as a toast.
 */
package com.solmedex.dy.kp.st.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.ui.validation.Validator;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.base.STBaseActivity;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;
import com.solmedex.dy.kp.st.net.NetRepository;
import com.solmedex.dy.kp.st.net.beans.SettingAccountBean;
import com.solmedex.dy.kp.st.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class SettingAccountActivity extends STBaseActivity {

    @BindView(R.id.edt_user_code)
    EditText edtUserCode;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.tv_user_no)
    TextView tvUserNo;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.edt_user_pwd_confirm)
    EditText edtUserPwdConfirm;
    @BindView(R.id.edt_user_pwd)
    EditText edtUserPwd;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Equality compares the untrimmed texts while the length check uses the trimmed password; for
     * example, "12345" typed in both fields matches but is rejected with length 5, and "123456"
     * passes.
     */
    @OnClick({R.id.btn_complete,R.id.iv_back})
    void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                if (edtUserPwd.getText().toString().equals(edtUserPwdConfirm.getText().toString())) {
                    if (edtUserPwd.getText().toString().trim().length() < 6){
                        Toast.makeText(this, "登陆密码和确认密码至少6位", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    activateAccount();
                } else Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Each watcher checks its own new text plus the other two fields' current trimmed text, so the
     * field that changed last decides the button state.
     */
    @OnTextChanged(value = R.id.edt_user_code)
    void setEdtUserCode(CharSequence text) {
        if (text.length() == 0||Validator.isEmpty(edtUserPwd.getText().toString().trim())||Validator.isEmpty(edtUserPwdConfirm.getText().toString().trim())) {
            btnComplete.setEnabled(false);
            btnComplete.setBackgroundResource(R.drawable.bg_setting_not_button);
        } else {
            btnComplete.setEnabled(true);
            btnComplete.setBackgroundResource(R.drawable.bg_setting_button);
        }
    }

    @OnTextChanged(value = R.id.edt_user_pwd)
    void setEdtUserPwd(CharSequence text) {
        if (text.length() == 0||Validator.isEmpty(edtUserCode.getText().toString().trim())||Validator.isEmpty(edtUserPwdConfirm.getText().toString().trim())) {
            btnComplete.setEnabled(false);
            btnComplete.setBackgroundResource(R.drawable.bg_setting_not_button);
        } else {
            btnComplete.setEnabled(true);
            btnComplete.setBackgroundResource(R.drawable.bg_setting_button);
        }
    }

    @OnTextChanged(value = R.id.edt_user_pwd_confirm)
    void setEdtUserPwdConfirm(CharSequence text) {
        if (text.length() == 0||Validator.isEmpty(edtUserPwd.getText().toString().trim())||Validator.isEmpty(edtUserCode.getText().toString().trim())) {
            btnComplete.setEnabled(false);
            btnComplete.setBackgroundResource(R.drawable.bg_setting_not_button);
        } else {
            btnComplete.setEnabled(true);
            btnComplete.setBackgroundResource(R.drawable.bg_setting_button);
        }
    }
    @Inject
    SharedPrefsHelper prefs;
    @Inject
    NetRepository netApi;

    /**
     * The password is sent trimmed, and the result is handled on the main thread; without a
     * network only a toast is shown and no request is made.
     */
    private void activateAccount() {

        if (NetworkUtils.getNetworkType(SettingAccountActivity.this) == 0) {
            Toast.makeText(SettingAccountActivity.this, "没有网络", Toast.LENGTH_SHORT).show();
            return;
        }

        netApi.settingAccount(prefs, getIntent().getStringExtra("user_id"),
                edtUserCode.getText().toString().trim(),edtUserPwd.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SettingAccountBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.debug("Login onSubscribe");
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SettingAccountBean response) {
                        handleActivateResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.debug("Login onError");
                        Toast.makeText(SettingAccountActivity.this, "激活失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("Login onComplete");
                    }
                });
    }

    /**
     * The form is not finished on success, so going back returns to it.
     */
    private void handleActivateResult(SettingAccountBean response) {

        if (response.code == 200) {
            Toast.makeText(SettingAccountActivity.this, "激活成功", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SettingAccountActivity.this, StGrLoginActivity.class));
        } else {
            Toast.makeText(SettingAccountActivity.this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_account;
    }

    /**
     * Injection comes first so prefs and netApi are set before any click can reach
     * activateAccount; the button starts disabled until the watchers enable it.
     */
    @Override
    public void initView() {
        getPersistentComponent().injectSettingAccountActivity(this);
        btnComplete.setEnabled(false);
        tvUserName.setText("你好，"+getIntent().getStringExtra("user_name"));
        tvUserNo.setText(getIntent().getStringExtra("user_no"));
    }
}
