package com.solmedex.dy.kp.st.login.stgr;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StGrLoginActivity_MembersInjector implements MembersInjector<StGrLoginActivity> {
  private final Provider<NetRepository> userNameService;
 private final Provider<SharedPrefsHelper> commonService;
  /**
   * Fields receive values from the providers in injectMembers: userNameService goes to apiService
   * and commonService to prefs.
   */
  public StGrLoginActivity_MembersInjector(
      Provider<NetRepository> userNameService,
 Provider<SharedPrefsHelper> commonService) {
    assert userNameService != null;
    this.userNameService = userNameService;
	assert commonService != null;
    this.commonService = commonService;
  }

  public static MembersInjector<StGrLoginActivity> create(
      Provider<NetRepository> userNameService,
 Provider<SharedPrefsHelper> commonService) {
    return new StGrLoginActivity_MembersInjector(userNameService, commonService);
  }

  /**
   * get() is called on every injection, so each instance receives whatever the providers yield at
   * that moment.
   */
  @Override
  public void injectMembers(StGrLoginActivity instance) {
    // A null target fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = userNameService.get();
  instance.prefs = commonService.get();
  }
}
