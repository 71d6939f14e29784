/*
 * Dagger implementation of SubComponentBuilder. Its Builder requires an AppComponent before build,
 * and each createSubComponent call returns a new SubComponentImpl holding the given module. The
 * constructor only checks the builder and does not keep the AppComponent, and SubComponentImpl
 * adds no members beyond the empty SubComponent type.
 */
package com.solmedex.dy.common_lib.di;

import com.solmedex.dy.common_lib.di.module.SubComponentModule;

public final class DaggerSubComponent
        implements SubComponentBuilder {
  private DaggerSubComponent(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public SubComponent createSubComponent(SubComponentModule subComponentModule) {
    return new SubComponentImpl(subComponentModule);
  }

  private final class SubComponentImpl implements SubComponent {
    private final SubComponentModule module;

    private SubComponentImpl(SubComponentModule module) {
      // A null module makes createSubComponent throw here through checkNotNull.
      this.module = dagger.internal.Preconditions.checkNotNull(module);
    }
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public SubComponentBuilder build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSubComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
