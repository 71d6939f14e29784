/*
 * Dagger members injector that fills VerifyAccountActivity's injected fields. create builds it
 * from two providers, and each injectMembers call takes a fresh value from each provider and
 * assigns it to the activity.
 */
package com.solmedex.dy.kp.st.login;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyAccountActivity_MembersInjector implements MembersInjector<VerifyAccountActivity> {
  private final Provider<NetRepository> netServiceProvider;

  private final Provider<SharedPrefsHelper> prefsProvider;

  public VerifyAccountActivity_MembersInjector(
      Provider<NetRepository> netServiceProvider, Provider<SharedPrefsHelper> prefsProvider) {
    // These asserts are checked only when the JVM runs with assertions enabled.
    assert netServiceProvider != null;
    this.netServiceProvider = netServiceProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<VerifyAccountActivity> create(
      Provider<NetRepository> netServiceProvider, Provider<SharedPrefsHelper> prefsProvider) {
    return new VerifyAccountActivity_MembersInjector(netServiceProvider, prefsProvider);
  }

  @Override
  public void injectMembers(VerifyAccountActivity instance) {
    // A null instance fails here, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = netServiceProvider.get();
    instance.prefs = prefsProvider.get();
  }
}
