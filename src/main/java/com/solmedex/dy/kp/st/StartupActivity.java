/*
 * First screen of the app. It optionally goes full screen, injects its dependencies and requests
 * six runtime permissions through PermissionHelper. If they are granted, it registers push, makes
 * sure the log directory exists and picks the next screen after 1000 ms. The choice is
 * WelcomeActivity when no "isNewBoot" config value exists, otherwise the login screen if no
 * "user_info" is stored, otherwise MainActivity with "need_login" set to true. It then stores
 * "isNewBoot" as "false" and finishes. A denial shows a toast and finishes.
 */
package com.solmedex.dy.kp.st;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import javax.inject.Inject;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.ui.validation.ConfigPrefs;
import com.solmedex.dy.common_lib.ui.validation.Validator;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.common_lib.utils.PermissionHelper;
import com.solmedex.dy.common_lib.utils.ScreenUtils;
import com.solmedex.dy.common_lib.utils.ToastUtils;
import com.solmedex.dy.kp.st.base.AppStorage;
import com.solmedex.dy.kp.st.base.STApp;
import com.solmedex.dy.kp.st.base.STBaseActivity;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;
import com.solmedex.dy.kp.st.net.NetRepository;

public class StartupActivity extends STBaseActivity {

    /**
     * Both fields are null until initView runs the injection.
     */
    @Inject
    SharedPrefsHelper sharedPrefsHelper;
    @Inject
    NetRepository networkClient;

    private PermissionHelper permissionHelper;

    /**
     * Built on the thread that constructs the activity, the main thread, so the delayed routing
     * runs on the UI thread.
     */
    private Handler mainHandler = new Handler();

    @Override
    public int getLayoutId() {
        // Full-screen flags are applied only when ScreenUtils reports full-screen mode.
        if (ScreenUtils.isFullScreenMode(this)) {
            setFullScreen();
        }
        return R.layout.activity_startup;
    }

    @Override
    public void initView() {
        // 注入组件
        getPersistentComponent().injectStartupActivity(this);
        // Must follow the injection above, because the granted path reads sharedPrefsHelper.
        requestPermissions();
    }

    /**
     * 请求相关权限
     */
    private void requestPermissions() {
        // Created once and reused. onRequestPermissionsResult forwards to it only after it exists.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        };

        // The whole permission array gets one callback pair: onGranted or onDenied.
        permissionHelper.requestPermissions("知行正在尝试请求以下权限，为方便你的使用，请选择允许",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        STApp.registerPush();
                        AppStorage.ensureLogDirExists();
                        mainHandler.postDelayed(new Runnable() {
                            public void run() {
                                // A missing value counts as a first launch. The "false" written
                                // below is non-empty, so every later launch skips the welcome
                                // pages. Example: first run reads nothing and opens
                                // WelcomeActivity; the second run reads "false" and checks
                                // user_info.
                                String isNewBoot = ConfigPrefs.getValue(StartupActivity.this, "Config", "isNewBoot");
                                if (Validator.isEmpty(isNewBoot)) {
                                    startActivity(new Intent(StartupActivity.this, WelcomeActivity.class));
                                } else {
                                    // The default "" makes a missing key count as empty, which
                                    // routes to the login screen.
                                    String userInfo = sharedPrefsHelper.getPreferences().getString("user_info", "");
                                    LogUtils.debug("YoyaNativeBridge user_info" + userInfo);
                                    if (Validator.isEmpty(userInfo)) {
                                        startActivity(new Intent(StartupActivity.this, StGrLoginActivity.class));
                                    } else
                                        startActivity(new Intent(StartupActivity.this, MainActivity.class).putExtra("need_login", true));
                                }
                                // Written after every branch, so the welcome pages appear at most
                                // once per stored config.
                                ConfigPrefs.putValue(StartupActivity.this, "Config", "isNewBoot", "false");
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showToast(StartupActivity.this, "知行执行需要的权限被拒绝,程序已退出");
                        finish();
                    }
                }, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionHelper != null) {
            // Results go to the helper, which calls back into onGranted or onDenied.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left within the 1 s opens no next screen.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void setFullScreen() {
        // API 12 to 18 get only SYSTEM_UI_FLAG_FULLSCREEN. API 19 and up get immersive mode with
        // hidden navigation and a translucent navigation bar. API 11 and below get nothing.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) { // lower api
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

}
