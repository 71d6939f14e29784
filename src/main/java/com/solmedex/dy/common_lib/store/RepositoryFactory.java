/*
 * Dagger factory for Repository. It calls the constructor directly, and a constructor cannot
 * return null, so it has no checkNotNull. The SharedPrefsHelper comes from the injected provider
 * and is fetched again for every Repository built.
 */
package com.solmedex.dy.common_lib.store;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider of Repository. Each get() builds a new one over the helper the provider returns.
 */
public final class RepositoryFactory implements Factory<Repository> {
  private final Provider<SharedPrefsHelper> prefsProvider;

  public RepositoryFactory(Provider<SharedPrefsHelper> prefsProvider) {
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Repository get() {
    return new Repository(prefsProvider.get());
  }

  public static Factory<Repository> create(Provider<SharedPrefsHelper> prefsProvider) {
    return new RepositoryFactory(prefsProvider);
  }
}
