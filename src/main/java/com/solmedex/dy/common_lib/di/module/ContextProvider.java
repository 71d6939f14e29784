/*
 * Dagger factory that asks AppModule for its Context on every get(). Since the module hands back
 * its application, each call yields that same object, and a null would fail in checkNotNull
 * instead of reaching the caller.
 */
package com.solmedex.dy.common_lib.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider of AppModule.provideContext.
 */
public final class ContextProvider implements Factory<Context> {
  private final AppModule module;

  public ContextProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new ContextProvider(module);
  }
}
