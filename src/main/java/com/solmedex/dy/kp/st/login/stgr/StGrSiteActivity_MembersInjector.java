/*
 * Dagger members injector for StGrSiteActivity. It keeps a SharedPrefsHelper provider and a
 * NetRepository provider, and injectMembers assigns one value from each to the activity's prefs
 * and netService fields. create is a static factory equal to the constructor. A null activity
 * throws NullPointerException before any assignment.
 */
package com.solmedex.dy.kp.st.login.stgr;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StGrSiteActivity_MembersInjector implements MembersInjector<StGrSiteActivity> {
  private final Provider<SharedPrefsHelper> prefsProvider;
  private final Provider<NetRepository> netServiceProvider;
  /**
   * The parameter order is prefsProvider then netServiceProvider. The two Provider types differ, so a
   * swapped call does not compile.
   */
  public StGrSiteActivity_MembersInjector(
      Provider<SharedPrefsHelper> prefsProvider,
      Provider<NetRepository> netServiceProvider) {
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert netServiceProvider != null;
    this.netServiceProvider = netServiceProvider;
  }

  public static MembersInjector<StGrSiteActivity> create(
      Provider<SharedPrefsHelper> prefsProvider,
      Provider<NetRepository> netServiceProvider) {
    return new StGrSiteActivity_MembersInjector(prefsProvider, netServiceProvider);
  }

  @Override
  public void injectMembers(StGrSiteActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call to get() supplies the value; whether it is a shared instance depends on the
    // provider's binding.
    instance.prefs = prefsProvider.get();
    instance.netService = netServiceProvider.get();
  }
}
