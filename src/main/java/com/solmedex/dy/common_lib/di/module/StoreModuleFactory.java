/*
 * Dagger factory that turns a Repository provider into a Store through AppModule.provideStore.
 * Each get() first pulls a Repository from its provider and then lets the module wrap it, so the
 * Store's data source is whatever that provider returns at that moment.
 */
package com.solmedex.dy.common_lib.di.module;

import com.solmedex.dy.common_lib.store.Repository;
import com.solmedex.dy.common_lib.store.Store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider of AppModule.provideStore. Each get() builds a new Store; the component wraps this
 * factory to keep one.
 */
public final class StoreModuleFactory implements Factory<Store> {
  private final AppModule module;

  private final Provider<Repository> repositoryProvider;

  public StoreModuleFactory(AppModule module, Provider<Repository> repositoryProvider) {
    // An assert runs only when the VM enables assertions; otherwise a null argument fails later,
    // in get().
    assert module != null;
    this.module = module;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Store get() {
    // A null from the module throws here, so callers never receive a null Store.
    return Preconditions.checkNotNull(
        module.provideStore(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Store> create(AppModule module, Provider<Repository> repositoryProvider) {
    return new StoreModuleFactory(module, repositoryProvider);
  }
}
