package com.solmedex.dy.kp.st.di.module;

import com.solmedex.dy.common_lib.store.Store;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes AppModule.provideNetService as a Provider. Each get() fetches a Store and calls the
 * module again, so nothing is cached here.
 */
public final class AppModule_ProvideNetServiceFactory implements Factory<NetRepository> {
  private final AppModule module;

  private final Provider<Store> helperProvider;

  public AppModule_ProvideNetServiceFactory(AppModule module, Provider<Store> helperProvider) {
    // Asserts only run when assertions are enabled. Otherwise a null argument shows up as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public NetRepository get() {
    // A null NetRepository from the module becomes a NullPointerException here, so an injected
    // field never receives null.
    return Preconditions.checkNotNull(
        module.provideNetService(helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetRepository> create(AppModule module, Provider<Store> helperProvider) {
    return new AppModule_ProvideNetServiceFactory(module, helperProvider);
  }
}
