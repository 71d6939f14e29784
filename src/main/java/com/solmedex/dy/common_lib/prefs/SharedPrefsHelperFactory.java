/*
 * Dagger factory that builds a SharedPrefsHelper from the current value of the Context provider.
 * get and newInstance each create a new helper on every call; the component wraps this factory in
 * DoubleCheck so only one helper is made.
 */
package com.solmedex.dy.common_lib.prefs;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedPrefsHelperFactory
        implements Factory<SharedPrefsHelper> {
  private final Provider<Context> contextProvider;

  public SharedPrefsHelperFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefsHelper get() {
    return newInstance();
  }

  public SharedPrefsHelper newInstance() {
    return new SharedPrefsHelper(contextProvider.get());
  }

  public static Factory<SharedPrefsHelper> create(Provider<Context> contextProvider) {
    return new SharedPrefsHelperFactory(contextProvider);
  }

}
