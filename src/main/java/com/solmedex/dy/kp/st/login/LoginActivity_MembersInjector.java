/*
 * Copies a NetRepository and a SharedPrefsHelper out of two providers into a LoginActivity's
 * fields. create or the constructor must run first with both providers; injectMembers then fills
 * the fields each time it is called.
 */
package com.solmedex.dy.kp.st.login;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that fills LoginActivity's netApi and prefs from the two providers.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {

  private final Provider<NetRepository> apiServiceProvider;

  private final Provider<SharedPrefsHelper> prefsProvider;

  public LoginActivity_MembersInjector(
      Provider<NetRepository> apiServiceProvider, Provider<SharedPrefsHelper> prefsProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // and only fails, with a NullPointerException, when injectMembers calls get on it.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<NetRepository> apiServiceProvider, Provider<SharedPrefsHelper> prefsProvider) {
    return new LoginActivity_MembersInjector(apiServiceProvider, prefsProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null target fails here, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether the activity gets a shared or a fresh
    // instance is up to how the providers were built.
    instance.netApi = apiServiceProvider.get();
    instance.prefs = prefsProvider.get();
  }

}
