/*
 * Dagger component that wires the application graph from one AppModule, which builder() must
 * receive through setModule before build. initialize chains providers in dependency order: the
 * module supplies the Context, the Context feeds SharedPrefsHelperFactory, the preferences feed
 * RepositoryFactory, and the module plus repository feed the Store factory. DoubleCheck wraps the
 * preferences and Store providers, so each component hands out one instance of each, while the
 * Repository provider is not cached.
 */
package com.solmedex.dy.common_lib.di;

import android.app.Application;
import android.content.Context;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelperFactory;
import com.solmedex.dy.common_lib.di.module.AppModule;
import com.solmedex.dy.common_lib.di.module.ApplicationProvider;
import com.solmedex.dy.common_lib.di.module.ContextProvider;
import com.solmedex.dy.common_lib.di.module.StoreModuleFactory;
import com.solmedex.dy.common_lib.store.Repository;
import com.solmedex.dy.common_lib.store.RepositoryFactory;
import com.solmedex.dy.common_lib.store.Store;

import javax.inject.Provider;

public final class DaggerAppComponent
        implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<Application> applicationProvider;

  private Provider<SharedPrefsHelper> preferencesHelperProvider;

  private Provider<Repository> repositoryProvider;

  private Provider<Store> storeProvider;

  private DaggerAppComponent(AppComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Each provider is assigned before it is passed to the next factory; reordering these steps
   * would hand a factory a null field.
   */
  private void initialize(final AppComponentBuilder builder) {
    this.contextProvider = ContextProvider.create(builder.module);
    this.applicationProvider = ApplicationProvider.create(builder.module);
    this.preferencesHelperProvider =
        dagger.internal.DoubleCheck.provider(
            SharedPrefsHelperFactory.create(contextProvider));
    this.repositoryProvider =
        RepositoryFactory.create(
            preferencesHelperProvider);
    this.storeProvider =
        dagger.internal.DoubleCheck.provider(
            StoreModuleFactory.create(
                builder.module, repositoryProvider));
  }

  @Override
  public SharedPrefsHelper getPreferencesHelper() {
    return preferencesHelperProvider.get();
  }

  @Override
  public Store getStore() {
    return storeProvider.get();
  }

  public static final class AppComponentBuilder {
    private AppModule module;

    private AppComponentBuilder() {}

    public AppComponent build() {
      // setModule must run first; checkNotNull inside it also rejects a null module.
      if (module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public AppComponentBuilder setModule(AppModule module) {
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }
  }
}
