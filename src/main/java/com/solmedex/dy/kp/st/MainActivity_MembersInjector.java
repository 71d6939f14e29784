/*
 * Copies three dependencies from their providers into MainActivity's sharedPrefsHelper, apiClient
 * and nativeBridge fields. The static create method only wraps the constructor, so callers may use
 * either. Each injectMembers call invokes get on every provider again. Whether MainActivity gets a
 * shared or a fresh object therefore depends on how each provider is scoped.
 */
package com.solmedex.dy.kp.st;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.jsbridge.YoyaNativeBridge;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that fills MainActivity's sharedPrefsHelper, apiClient and nativeBridge.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPrefsHelper> sharedPreferencesProvider;

  private final Provider<NetRepository> networkClientProvider;

  private final Provider<YoyaNativeBridge> nativeBridgeProvider;

  public MainActivity_MembersInjector(
      Provider<SharedPrefsHelper> sharedPreferencesProvider,
      Provider<NetRepository> networkClientProvider,
      Provider<YoyaNativeBridge> nativeBridgeProvider) {
    // These assert checks run only when the JVM enables assertions. Otherwise a null provider is
    // stored and fails with a NullPointerException at its first get in injectMembers.
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert networkClientProvider != null;
    this.networkClientProvider = networkClientProvider;
    assert nativeBridgeProvider != null;
    this.nativeBridgeProvider = nativeBridgeProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SharedPrefsHelper> sharedPreferencesProvider,
      Provider<NetRepository> networkClientProvider,
      Provider<YoyaNativeBridge> nativeBridgeProvider) {
    return new MainActivity_MembersInjector(
        sharedPreferencesProvider, networkClientProvider, nativeBridgeProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null target is rejected before any provider is touched, so no get call happens for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPrefsHelper = sharedPreferencesProvider.get();
    instance.apiClient = networkClientProvider.get();
    instance.nativeBridge = nativeBridgeProvider.get();
  }
}
