/*
 * Fills a SettingAccountActivity's netApi and prefs fields from a NetRepository provider and a
 * SharedPrefsHelper provider. The providers are fixed at construction through create or the
 * constructor, and each injectMembers call reads them again.
 */
package com.solmedex.dy.kp.st.login;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that fills SettingAccountActivity's netApi and prefs from the two
 * providers.
 */
public final class SettingAccountActivity_MembersInjector implements MembersInjector<SettingAccountActivity> {
  private final Provider<NetRepository> apiServiceProvider;

  private final Provider<SharedPrefsHelper> prefsProvider;

  public SettingAccountActivity_MembersInjector(
      Provider<NetRepository> apiServiceProvider, Provider<SharedPrefsHelper> prefsProvider) {
    // The asserts take effect only with JVM assertions enabled; without them a null provider gets
    // past the constructor and throws when injectMembers calls get.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<SettingAccountActivity> create(
      Provider<NetRepository> apiServiceProvider, Provider<SharedPrefsHelper> prefsProvider) {
    return new SettingAccountActivity_MembersInjector(apiServiceProvider, prefsProvider);
  }

  @Override
  public void injectMembers(SettingAccountActivity instance) {
    // Rejecting a null target first means neither provider is touched for a call that cannot
    // succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are overwritten on every call, so injecting the same activity twice replaces
    // what it held.
    instance.netApi = apiServiceProvider.get();
    instance.prefs = prefsProvider.get();
  }

}
