/*
 * Site-based login screen. The user picks a site, which is restored from PushPrefs or returned by
 * StGrSiteActivity, then enters an account and password and ticks the agreement box. attemptLogin
 * checks these inputs, writes the site settings to the shared preferences, and calls loginStgr on
 * the IO scheduler, handling the reply on the main thread. A successful, permitted login stores
 * the response and account data, saves the site for next time, and opens MainActivity. The clear
 * icon next to each field is shown only while that field's trimmed text is non-empty.
 */
package com.solmedex.dy.kp.st.login.stgr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.dialog.AgreementDialog;
import com.solmedex.dy.common_lib.dialog.LoadingDialog;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.common_lib.utils.ToastUtils;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.base.STBaseActivity;
import com.solmedex.dy.kp.st.net.NetRepository;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrLoginBean;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrSiteInfoBean;
import com.solmedex.dy.kp.st.utils.PushPrefs;
import com.solmedex.dy.kp.st.view.WarmDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class StGrLoginActivity extends STBaseActivity {

    @BindView(R.id.tv_school)
    TextView mTvSchool;
    @BindView(R.id.et_username)
    EditText mEtUsername;
    @BindView(R.id.et_psw)
    EditText mEtPsw;
    @BindView(R.id.iv_username_del)
    ImageView ivUsernameDel;
    @BindView(R.id.iv_psw_del)
    ImageView ivPswDel;

    @BindView(R.id.cb_user_agreement)
    CheckBox mCbAgreement;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.rl_chose_site)
    RelativeLayout mRlChoseSite;

    @Inject
    NetRepository apiService;
    @Inject
    SharedPrefsHelper prefs;

    /**
     * Null until a site is restored or picked; attemptLogin will not proceed while it is null.
     */
    StGrSiteInfoBean selectedSite;

    /**
     * Created on the first login attempt and set back to null whenever it is dismissed, so each
     * later attempt builds a new dialog.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_stgr;
    }

    @Override
    public void initView() {
        // Injection runs first so that apiService and prefs are set before any click can reach
        // attemptLogin.
        getPersistentComponent().injectStGrLoginActivity(this);

        mEtPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's trimmed text, so input made only of spaces counts as empty and
                // keeps the icon hidden.
                if (mEtPsw.getText().toString().trim().length() == 0) {
                    ivPswDel.setVisibility(View.GONE);
                } else {
                    ivPswDel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEtUsername.getText().toString().trim().length() == 0) {
                    ivUsernameDel.setVisibility(View.GONE);
                } else {
                    ivUsernameDel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Restores the site saved after the last successful login, so the user need not pick it
        // again.
        loadSavedSite();
    }

    private void loadSavedSite() {
        // A null result leaves the school label as laid out, and login stays blocked until a site
        // is picked.
        selectedSite = PushPrefs.getObject(this, StGrSiteInfoBean.class);
        if (selectedSite != null) {
            mTvSchool.setText(selectedSite.getFull_name());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 18 is the request code used when starting StGrSiteActivity below. Only a RESULT_OK reply
        // replaces the selection, so a cancelled pick keeps the previous site.
        if (requestCode == 18 && resultCode == RESULT_OK) {
            // 选择完地址后拿到地址数据
            selectedSite = data.getParcelableExtra("data");
            mTvSchool.setText(selectedSite.getFull_name());
        }
    }


    @OnClick({R.id.iv_username_del, R.id.iv_psw_del, R.id.tv_forget_psw, R.id.tv_stgr_login, R.id.tv_agreement, R.id.rl_chose_site})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_username_del://账号删除按钮
                // Clearing the account also clears the password, and the watchers then hide both
                // clear icons.
                mEtUsername.setText("");
                mEtPsw.setText("");
                break;
            case R.id.iv_psw_del://密码删除按钮
                mEtPsw.setText("");
                break;
            case R.id.tv_stgr_login://登录按钮
                attemptLogin();
                break;
            case R.id.tv_agreement://用户协议弹窗
                AgreementDialog agreementDialog = new AgreementDialog(this);
                agreementDialog.show();
                break;
            case R.id.tv_forget_psw://忘记密码弹窗
                // Any dialog still showing is dismissed before a new one replaces it, so repeated
                // taps never stack dialogs.
                if (forgetPswDialog != null && forgetPswDialog.isShowing()) {
                    forgetPswDialog.dismiss();
                    forgetPswDialog = null;
                }
                forgetPswDialog = new WarmDialog(context, R.style.WarmDialogTheme);
                forgetPswDialog.show();
                break;
            case R.id.rl_chose_site:
                // The chosen site comes back through onActivityResult under request code 18.
                Intent intent = new Intent(context, StGrSiteActivity.class);
                startActivityForResult(intent, 18);
                break;
        }
    }

    WarmDialog forgetPswDialog;

    /**
     * Checks run in this order: site, account, password, agreement. The first one that fails shows
     * a toast and returns before any dialog or network work. For example, with a site chosen and
     * an account of "  ", the trimmed account is empty, so only the account toast appears.
     */
    private void attemptLogin() {
        if (selectedSite == null) {
            ToastUtils.showToast(context, "请选择学校");
            return;
        }

        final String username = mEtUsername.getText().toString().trim();
        final String password = mEtPsw.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(context, "请输入账号/工号/学号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(context, "请输入密码");
            return;
        }
        if (!mCbAgreement.isChecked()) {
            ToastUtils.showToast(context, "请先勾选用户使用声明");
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, "登录中");
        }
        loadingDialog.show();

        // These settings are committed before loginStgr is called, so the prefs passed to it
        // already hold the selected site's values.
        SharedPreferences.Editor editor = prefs.getPreferences().edit();

        // Only a site whose is_local is 1 stores its own URLs. Any other value stores false and
        // empty strings, which overwrites anything left by an earlier local site.
        if (selectedSite.getIs_local() == 1) {
            editor.putBoolean("is_use_local", true);
            editor.putString("local_url", selectedSite.getUrl());
            editor.putString("url_kp", selectedSite.getUrl_kp());
        } else {
            editor.putBoolean("is_use_local", false);
            editor.putString("local_url", "");
            editor.putString("url_kp", "");
        }
        editor.putString("site_code", selectedSite.getSite_code());
        editor.putString("full_name", selectedSite.getFull_name());
        // commit writes synchronously, so the values are on disk before the request starts.
        editor.commit();

        apiService.loginStgr(prefs, username, password)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<StGrLoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.debug("Login onSubscribe");
                        // The subscription is handed to the base activity through addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(StGrLoginBean loginBean) {
                        handleResponse(loginBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the dialog is dropped and a generic toast is shown. The typed
                        // values and the chosen site stay, so the user can try again.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        LogUtils.debug("Login onError");
                        ToastUtils.showToast(context, "登录失败");
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("Login onComplete");
                    }

                    public void handleResponse(StGrLoginBean loginBean) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }

                        // Only code 200 counts as success; any other code shows the message
                        // returned in the response.
                        if (loginBean.getCode() == 200) {
                            // A user type of 5 gets a refusal toast. No account data is saved and
                            // the screen stays open, but the site settings written earlier remain.
                            if (loginBean.getData().getUser().getUser_type() == 5) {
                                ToastUtils.showToast(context, "亲，您没有权限登录");
                            } else {
                                SharedPreferences.Editor editor = prefs.getPreferences().edit();
                                // The whole response is stored as JSON under user_info.
                                editor.putString("user_info", new Gson().toJson(loginBean));
                                editor.commit();

                                // The user type is turned into a string by concatenation; for
                                // example, 3 becomes "3".
                                PushPrefs.saveAccountInfo(context, username, password,
                                        loginBean.getData().getUser().getUser_type() + "",
                                        loginBean.getData().getUser().getUser_id(),
                                        loginBean.getData().getUser().getSite_id(),
                                        loginBean.getData().getSiteInfo().getSite_code(),
                                        loginBean.getData().getSiteInfo().getRedirect_url());
                                PushPrefs.setLoggedOut(context, false);
                                // This saved site is what loadSavedSite reads the next time the
                                // screen opens.
                                PushPrefs.saveObject(context, selectedSite);

                                startActivity(new Intent(context, MainActivity.class));
                                // finish removes the login screen, so pressing back from
                                // MainActivity does not return to it.
                                finish();
                            }
                        } else {
                            ToastUtils.showToast(context, loginBean.getMsg());
                        }
                    }
                });


    }


}
