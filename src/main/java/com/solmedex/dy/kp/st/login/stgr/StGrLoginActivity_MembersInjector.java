/*
 * Dagger members injector for StGrLoginActivity. It holds a NetRepository provider and a
 * SharedPrefsHelper provider, and injectMembers pulls one value from each and writes it into the
 * activity's apiService and prefs fields. The static create factory does the same as the
 * constructor. A null activity throws NullPointerException before either field is written.
 */
package com.solmedex.dy.kp.st.login.stgr;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StGrLoginActivity_MembersInjector implements MembersInjector<StGrLoginActivity> {
  private final Provider<NetRepository> apiServiceProvider;
  private final Provider<SharedPrefsHelper> prefsProvider;
  /**
   * Fields receive values from the providers in injectMembers: apiServiceProvider goes to apiService
   * and prefsProvider to prefs.
   */
  public StGrLoginActivity_MembersInjector(
      Provider<NetRepository> apiServiceProvider,
      Provider<SharedPrefsHelper> prefsProvider) {
    // Java asserts run only when assertions are enabled. Otherwise a null provider is stored here
    // and fails only when injectMembers calls get() on it.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<StGrLoginActivity> create(
      Provider<NetRepository> apiServiceProvider,
      Provider<SharedPrefsHelper> prefsProvider) {
    return new StGrLoginActivity_MembersInjector(apiServiceProvider, prefsProvider);
  }

  @Override
  public void injectMembers(StGrLoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.prefs = prefsProvider.get();
  }
}
