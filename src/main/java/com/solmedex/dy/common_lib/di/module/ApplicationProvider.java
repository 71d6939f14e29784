/*
 * Dagger factory that returns AppModule's application on every get(), so all callers share one
 * object. A null from the module fails in Preconditions.checkNotNull with a NullPointerException
 * instead of reaching the caller, and the static create is the entry used in place of the
 * constructor.
 */
package com.solmedex.dy.common_lib.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider of AppModule.provideApplication.
 */
public final class ApplicationProvider implements Factory<Application> {
  private final AppModule module;

  public ApplicationProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module) {
    return new ApplicationProvider(module);
  }
}
