/*
 * Settings screen that shows the app's version name, filled into tvVersion in initView by
 * VersionUtils. One click handler is bound to four views. In its switch, the navigation-return
 * view finishes the activity.
 */
package com.solmedex.dy.kp.st;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solmedex.dy.common_lib.utils.VersionUtils;
import com.solmedex.dy.kp.st.base.STBaseActivity;

public class SettingActivity extends STBaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        tvVersion.setText(VersionUtils.getVersionName(this));
    }

    @OnClick({R.id.lly_nav_return, R.id.rl_edit_account, R.id.rl_edit_pwd, R.id.iv_logout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.lly_nav_return:
                finish();
                break;
        }
    }
}
