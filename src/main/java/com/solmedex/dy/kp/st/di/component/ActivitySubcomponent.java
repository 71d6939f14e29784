/*
 * Declares the injection entry points for the app's activities: each method takes one activity
 * instance and fills its injected fields. It extends SubComponent, and DaggerAppComponent's inner
 * implementation backs every method with exactly one members injector.
 */
package com.solmedex.dy.kp.st.di.component;

import com.solmedex.dy.common_lib.di.SubComponent;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.StartupActivity;
import com.solmedex.dy.kp.st.login.LoginActivity;
import com.solmedex.dy.kp.st.login.SettingAccountActivity;
import com.solmedex.dy.kp.st.login.VerifyAccountActivity;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;
import com.solmedex.dy.kp.st.login.stgr.StGrSiteActivity;
import com.solmedex.dy.kp.st.test.TestActivity;

public interface ActivitySubcomponent extends SubComponent {
  void injectMainActivity(MainActivity activity);

  void injectStartupActivity(StartupActivity activity);

  void injectLoginActivity(LoginActivity activity);

  void injectSettingAccountActivity(SettingAccountActivity activity);

  void injectVerifyAccountActivity(VerifyAccountActivity activity);

  void injectStGrLoginActivity(StGrLoginActivity activity);

  void injectStGrSiteActivity(StGrSiteActivity activity);

  // Injects
  void injectTestActivity(TestActivity activity);
}
