/*
 * Checks a user number and an ID card number with the server and, on success, opens
 * SettingAccountActivity. initView injects the network repository and prefs and then disables the
 * confirm button, which the two text watchers enable only while both fields hold text. On confirm,
 * the network and ID card checks run first. Only then is the request sent on the IO scheduler,
 * with results delivered on the main thread. Code 200 passes the returned user name, number and id
 * on as extras, and any other code shows the server's message.
 */
package com.solmedex.dy.kp.st.login;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.ui.validation.Validator;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.base.STBaseActivity;
import com.solmedex.dy.kp.st.net.NetRepository;
import com.solmedex.dy.kp.st.net.beans.VerifyAccountBean;
import com.solmedex.dy.kp.st.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class VerifyAccountActivity extends STBaseActivity {
    /**
     * apiService and prefs are only set by the injection in initView; until then they are
     * null.
     */
    NetRepository apiService;

    SharedPrefsHelper prefs;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.edt_user_no)
    EditText edtUserNo;

    @BindView(R.id.edt_user_card)
    EditText edtUserCard;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_account;
    }

    @Override
    public void initView() {
        // Injection has to happen before any confirm click, because verifyAccount reads apiService
        // and prefs.
        getPersistentComponent().injectVerifyAccountActivity(this);
        // The button stays disabled until a text watcher sees both fields filled.
        btnConfirm.setEnabled(false);
    }

    @OnClick(value = {R.id.iv_back, R.id.btn_confirm})
    void setOnClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                verifyAccount();
                break;
        }
    }

    @OnTextChanged(value = R.id.edt_user_no)
    void setEdtUserNo(CharSequence sequence){
        // The changed field is judged by raw length, so spaces alone still count as text. The
        // other field is trimmed before being passed to Validator.isEmpty.
        if (sequence.length() == 0 ||
                Validator.isEmpty(edtUserCard.getText().toString().trim())){
            btnConfirm.setEnabled(false);
            btnConfirm.setBackgroundResource(R.drawable.bg_setting_not_button);
        } else {
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.bg_setting_button);
        }
    }

    @OnTextChanged(value = R.id.edt_user_card)
    void setEdtUserCard(CharSequence sequence){
        // Mirrors setEdtUserNo with the fields swapped, so the button state does not depend on
        // which field was edited last.
        if (sequence.length() == 0 ||
                Validator.isEmpty(edtUserNo.getText().toString().trim())){
            btnConfirm.setEnabled(false);
            btnConfirm.setBackgroundResource(R.drawable.bg_setting_not_button);
        } else {
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.bg_setting_button);
        }
    }

    private void verifyAccount(){
        // 0 means no network connection is available
        if (NetworkUtils.getNetworkType(this) == 0) {
            Toast.makeText(this, "没有可用网络", Toast.LENGTH_SHORT).show();
        } else if (!Validator.isValidIdCard(edtUserCard.getText().toString())){
            Toast.makeText(this, "身份证号不合法", Toast.LENGTH_SHORT).show();
            // Focus is forced back onto the card field and the keyboard is requested, so the user
            // can correct the number straight away.
            edtUserCard.setFocusable(true);
            edtUserCard.setFocusableInTouchMode(true);
            edtUserCard.requestFocus();
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // shows the keyboard for the focused field, whether or not it is already up.
            im.showSoftInput(edtUserCard, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Both values are trimmed before sending, and prefs goes to the repository along with
            // them.
            apiService.verifyAccount(prefs, edtUserNo.getText().toString().trim(), edtUserCard.getText().toString().trim())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VerifyAccountBean>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            LogUtils.debug("Login onSubscribe");
                            // The subscription is registered through addDisposable from the base
                            // activity.
                            addDisposable(disposable);
                        }

                        @Override
                        public void onNext(VerifyAccountBean response) {
                            handleResult(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are logged and shown; the user can press confirm again.
                            LogUtils.debug("Login onError");
                            Toast.makeText(VerifyAccountActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.debug("Login onComplete");
                        }

                        public void handleResult(VerifyAccountBean bean) {
                            // Only code 200 counts as success; bean.data supplies the three
                            // extras. This activity is not finished, so it stays underneath the
                            // new one.
                            if (bean.code == 200) {
                                startActivity(new Intent(VerifyAccountActivity.this, SettingAccountActivity.class)
                                        .putExtra("user_name", bean.data.user_name)
                                        .putExtra("user_no", bean.data.user_no)
                                        .putExtra("user_id", bean.data.user_id));
                            } else {
                                // Any other code shows the server's msg text as a short toast.
                                Toast.makeText(VerifyAccountActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
