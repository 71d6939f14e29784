/*
 * Dagger factory that returns SubComponentModule's activity as a Context on each get() and checks
 * that it is not null. The static provideContext builds the factory; it is named after the module
 * method rather than create.
 */
package com.solmedex.dy.common_lib.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider of SubComponentModule.provideContext, that is the module's activity.
 */
public final class SubComponentModule_ProvideContextFactory implements Factory<Context> {
  private final SubComponentModule module;

  public SubComponentModule_ProvideContextFactory(SubComponentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> provideContext(SubComponentModule module) {
    return new SubComponentModule_ProvideContextFactory(module);
  }
}
