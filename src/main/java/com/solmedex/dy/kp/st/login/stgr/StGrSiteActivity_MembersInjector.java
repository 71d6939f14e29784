package com.solmedex.dy.kp.st.login.stgr;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StGrSiteActivity_MembersInjector implements MembersInjector<StGrSiteActivity> {
  private final Provider<SharedPrefsHelper> commonService;
 private final Provider<NetRepository> netService;
  /**
   * The parameter order is commonService then netService. The two Provider types differ, so a
   * swapped call does not compile.
   */
  public StGrSiteActivity_MembersInjector(
      Provider<SharedPrefsHelper> commonService,
Provider<NetRepository> netService) {
    assert commonService != null;
    this.commonService = commonService;
	assert netService != null;
    this.netService = netService;
  }

  public static MembersInjector<StGrSiteActivity> create(
      Provider<SharedPrefsHelper> commonService,
 Provider<NetRepository> netService) {
    return new StGrSiteActivity_MembersInjector(commonService, netService);
  }

  @Override
  public void injectMembers(StGrSiteActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commonService = commonService.get();
  instance.netService = netService.get();
  }
}
