/*
 * Adapts AppModule.provideNetService to a Factory. Each get() pulls a Store from the provider,
 * passes it to the module, and throws NullPointerException on a null NetRepository. It never
 * caches anything itself.
 */
package com.solmedex.dy.kp.st.di.module;

import com.solmedex.dy.common_lib.store.Store;
import com.solmedex.dy.kp.st.net.NetRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideNetServiceFactory implements Factory<NetRepository> {
  private final AppModule module;

  private final Provider<Store> storeProvider;

  /**
   * Assertions run only with -ea; otherwise a null argument first surfaces on get().
   */
  public AppModule_ProvideNetServiceFactory(AppModule module, Provider<Store> storeProvider) {
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public NetRepository get() {
    return Preconditions.checkNotNull(
        module.provideNetService(storeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetRepository> create(AppModule module, Provider<Store> storeProvider) {
    return new AppModule_ProvideNetServiceFactory(module, storeProvider);
  }
}
