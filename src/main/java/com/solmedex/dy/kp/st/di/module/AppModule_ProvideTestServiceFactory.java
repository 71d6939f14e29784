/*
 * Adapts AppModule.provideTestService to a Factory with no caching. Every get() calls the module
 * again and returns what RibotServiceFactory.create gives, and a null result throws
 * NullPointerException.
 */
package com.solmedex.dy.kp.st.di.module;

import com.solmedex.dy.kp.st.test.RibotService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTestServiceFactory implements Factory<RibotService> {
  private final AppModule module;

  public AppModule_ProvideTestServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RibotService get() {
    return Preconditions.checkNotNull(
        module.provideTestService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RibotService> create(AppModule module) {
    return new AppModule_ProvideTestServiceFactory(module);
  }
}
