/*
 * Dagger members injector for StartupActivity, built through create with two providers that it
 * keeps for its whole life; injectMembers writes what they return into the activity's fields.
 */
package com.solmedex.dy.kp.st;

import javax.inject.Provider;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.MembersInjector;

/**
 * Fills StartupActivity's sharedPrefsHelper and networkClient. Every injectMembers call asks both
 * providers again, so whether instances are shared depends on the providers passed in.
 */
public final class StartupActivity_MembersInjector implements MembersInjector<StartupActivity> {
  /**
   * Supplies the value for instance.sharedPrefsHelper.
   */
  private final Provider<SharedPrefsHelper> commonServiceProvider;

  /**
   * Supplies the value for instance.networkClient.
   */
  private final Provider<NetRepository> netServiceProvider;

  public StartupActivity_MembersInjector(
      Provider<SharedPrefsHelper> commonServiceProvider, Provider<NetRepository> netServiceProvider) {
    // Asserts only run when assertions are enabled, so a null provider usually shows up later as a
    // NullPointerException in injectMembers.
    assert commonServiceProvider != null;
    this.commonServiceProvider = commonServiceProvider;
    assert netServiceProvider != null;
    this.netServiceProvider = netServiceProvider;
  }

  /**
   * Static factory that only forwards to the constructor, so both ways of creating the injector
   * behave the same.
   */
  public static MembersInjector<StartupActivity> create(
      Provider<SharedPrefsHelper> commonServiceProvider, Provider<NetRepository> netServiceProvider) {
    return new StartupActivity_MembersInjector(commonServiceProvider, netServiceProvider);
  }

  @Override
  public void injectMembers(StartupActivity instance) {
    // Fails with a clear message before the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written in this order, so if the second provider throws, sharedPrefsHelper is
    // already set.
    instance.sharedPrefsHelper = commonServiceProvider.get();
    instance.networkClient = netServiceProvider.get();
  }
}
