/*
 * Wires the app's object graph. A Builder takes common_lib's AppComponent, and initialize turns it
 * and an AppModule into four root providers. Each activitySubcomponent call then builds an
 * ActivitySubcomponentImpl that reads those providers from the enclosing instance. Prefs and Store
 * are fetched from common_lib on every request, one NetRepository is created per root component
 * and shared by every subcomponent, and RibotService goes through an uncached factory. Each
 * subcomponent adds its own Context-based YoyaNativeBridge provider and test-screen providers, and
 * each inject method hands its activity to the matching members injector.
 */
package com.solmedex.dy.kp.st.di.component;

import android.content.Context;

import com.solmedex.dy.common_lib.store.Store;
import com.solmedex.dy.common_lib.di.SubComponent;
import com.solmedex.dy.common_lib.di.module.SubComponentModule;
import com.solmedex.dy.common_lib.di.module.SubComponentModule_ProvideContextFactory;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.MainActivity_MembersInjector;
import com.solmedex.dy.kp.st.StartupActivity;
import com.solmedex.dy.kp.st.StartupActivity_MembersInjector;
import com.solmedex.dy.kp.st.di.module.AppModule;
import com.solmedex.dy.kp.st.di.module.AppModule_ProvideNetServiceFactory;
import com.solmedex.dy.kp.st.di.module.AppModule_ProvideTestServiceFactory;
import com.solmedex.dy.kp.st.jsbridge.YoyaNativeBridge;
import com.solmedex.dy.kp.st.jsbridge.YoyaNativeBridge_Factory;
import com.solmedex.dy.kp.st.login.LoginActivity;
import com.solmedex.dy.kp.st.login.LoginActivity_MembersInjector;
import com.solmedex.dy.kp.st.login.SettingAccountActivity;
import com.solmedex.dy.kp.st.login.SettingAccountActivity_MembersInjector;
import com.solmedex.dy.kp.st.login.VerifyAccountActivity;
import com.solmedex.dy.kp.st.login.VerifyAccountActivity_MembersInjector;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity_MembersInjector;
import com.solmedex.dy.kp.st.login.stgr.StGrSiteActivity;
import com.solmedex.dy.kp.st.login.stgr.StGrSiteActivity_MembersInjector;
import com.solmedex.dy.kp.st.net.NetRepository;
import com.solmedex.dy.kp.st.test.RibotService;
import com.solmedex.dy.kp.st.test.TestActivity;
import com.solmedex.dy.kp.st.test.TestActivity_MembersInjector;
import com.solmedex.dy.kp.st.test.TestPresenter;
import com.solmedex.dy.kp.st.test.TestPresenter_Factory;
import com.solmedex.dy.kp.st.test.UserAdapter;
import com.solmedex.dy.kp.st.test.UserAdapter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Root component, built from common_lib's AppComponent. It holds the app-wide providers and creates
 * activity subcomponents that reuse them.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Not wrapped in DoubleCheck, so each get() goes through AppModule_ProvideTestServiceFactory and
   * calls AppModule.provideTestService again.
   */
  private Provider<RibotService> testServiceProvider;

  private Provider<SharedPrefsHelper> prefsProvider;

  /**
   * Used only by netServiceProvider's factory, which asks it for a Store only until a
   * NetRepository has been created, because DoubleCheck then caches the result.
   */
  private Provider<Store> storeProvider;

  /**
   * DoubleCheck-wrapped: the first successful get() builds the NetRepository, and later calls from
   * any thread or subcomponent return that same object.
   */
  private Provider<NetRepository> netServiceProvider;

  /**
   * Assertions run only with -ea; without it, a null builder would instead fail with a
   * NullPointerException inside initialize.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Callers must pass common_lib's component through commonModule before build, or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Every create call captures the provider fields as they are at that moment,
   * so storeProvider must be assigned before netServiceProvider.
   */
  private void initialize(final Builder builder) {
    // builder.appModule is non-null here because build fills in a default AppModule before calling
    // the constructor.
    this.testServiceProvider = AppModule_ProvideTestServiceFactory.create(builder.appModule);
    // Asks common_lib's AppComponent on every get(). A null from getPreferencesHelper throws
    // NullPointerException here, not at the injected field.
    this.prefsProvider =
        new Factory<SharedPrefsHelper>() {
          // Captures builder.commonModule once, when the provider is created; build has already
          // rejected a null value, so this field is non-null.
          private final com.solmedex.dy.common_lib.di.AppComponent appComponent = builder.commonModule;

          @Override
          public SharedPrefsHelper get() {
            return provide();
          }

          public SharedPrefsHelper provide() {
            return Preconditions.checkNotNull(
                appComponent.getPreferencesHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Same pattern as prefsProvider: each get() asks common_lib for its Store and throws
    // NullPointerException if that returns null.
    this.storeProvider =
        new Factory<Store>() {
          private final com.solmedex.dy.common_lib.di.AppComponent appComponent = builder.commonModule;

          @Override
          public Store get() {
            return provide();
          }

          public Store provide() {
            return Preconditions.checkNotNull(
                appComponent.getStore(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // If the wrapped factory's get() throws, DoubleCheck caches nothing, and the next call retries
    // both the Store lookup and the NetRepository construction.
    this.netServiceProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideNetServiceFactory.create(builder.appModule, storeProvider));
  }

  /**
   * The holder only stores the checked module; the inject methods live on
   * ActivitySubcomponentImpl, which is reached through activitySubcomponent.
   */
  @Override
  public SubComponent createSubComponent(SubComponentModule module) {
    return new ActivityModuleHolder(module);
  }

  @Override
  public ActivitySubcomponent activitySubcomponent(SubComponentModule module) {
    // Each call builds a new subcomponent with its own per-activity providers, while the root
    // providers stay shared; a null module throws NullPointerException in the constructor.
    return new ActivitySubcomponentImpl(module);
  }

  /**
   * Non-static inner class, so DaggerAppComponent.this gives it the root providers, including the
   * single cached NetRepository.
   */
  private final class ActivitySubcomponentImpl implements ActivitySubcomponent {
    private Provider<Context> contextProvider;

    private Provider<TestPresenter> testPresenterProvider;

    private Provider<UserAdapter> userAdapterProvider;

    private MembersInjector<TestActivity> testActivityInjector;

    private Provider<YoyaNativeBridge> nativeBridgeProvider;

    private MembersInjector<MainActivity> mainActivityInjector;

    private MembersInjector<LoginActivity> loginActivityInjector;

    private MembersInjector<StGrLoginActivity> stGrLoginActivityInjector;

    private MembersInjector<StGrSiteActivity> stGrSiteActivityInjector;

    private MembersInjector<SettingAccountActivity> settingAccountActivityInjector;

    private MembersInjector<VerifyAccountActivity> verifyAccountActivityInjector;

    private MembersInjector<StartupActivity> startupActivityInjector;

    /**
     * Kept so that initialize can derive contextProvider from it; this is the only state tying a
     * subcomponent to its caller.
     */
    private final SubComponentModule activityModule;

    private ActivitySubcomponentImpl(SubComponentModule module) {
      this.activityModule = Preconditions.checkNotNull(module);
      initialize();
    }

    /**
     * Order matters because each create call receives a field's current value, null if it is not
     * yet set. So contextProvider must precede nativeBridgeProvider, nativeBridgeProvider must
     * precede mainActivityInjector, and both test providers must precede testActivityInjector.
     */
    private void initialize() {
      // MembersInjectors.noOp() skips field injection on the created TestPresenter; its
      // RibotService comes from the root's uncached provider.
      this.testPresenterProvider =
          TestPresenter_Factory.create(MembersInjectors.noOp(), DaggerAppComponent.this.testServiceProvider);
      this.userAdapterProvider = UserAdapter_Factory.create(MembersInjectors.noOp());
      this.testActivityInjector =
          TestActivity_MembersInjector.create(this.testPresenterProvider, userAdapterProvider);
      // The Context comes from this subcomponent's own module, not from the root component, so it
      // is tied to whatever module the caller passed in.
      this.contextProvider = SubComponentModule_ProvideContextFactory.provideContext(this.activityModule);
      // Combines this subcomponent's Context with the root's shared NetRepository and prefs
      // providers; no DoubleCheck wrapping is applied here.
      this.nativeBridgeProvider =
          YoyaNativeBridge_Factory.create(
              this.contextProvider,
              DaggerAppComponent.this.netServiceProvider,
              DaggerAppComponent.this.prefsProvider);
      // MainActivity is the only activity here that also receives the native bridge; the other
      // non-test injectors get just the NetRepository and prefs providers.
      this.mainActivityInjector =
          MainActivity_MembersInjector.create(
              DaggerAppComponent.this.prefsProvider,
              DaggerAppComponent.this.netServiceProvider,
              nativeBridgeProvider);
      this.loginActivityInjector =
          LoginActivity_MembersInjector.create(
              DaggerAppComponent.this.netServiceProvider,
              DaggerAppComponent.this.prefsProvider);
      this.stGrLoginActivityInjector =
          StGrLoginActivity_MembersInjector.create(
              DaggerAppComponent.this.netServiceProvider,
              DaggerAppComponent.this.prefsProvider);
      // Argument order differs between injectors (prefs first here, NetRepository first for
      // login), and it must match each create signature; the provider types differ, so a swap
      // would not compile.
      this.stGrSiteActivityInjector =
          StGrSiteActivity_MembersInjector.create(
              DaggerAppComponent.this.prefsProvider,
              DaggerAppComponent.this.netServiceProvider);
      this.settingAccountActivityInjector =
          SettingAccountActivity_MembersInjector.create(
              DaggerAppComponent.this.netServiceProvider,
              DaggerAppComponent.this.prefsProvider);
      this.verifyAccountActivityInjector =
          VerifyAccountActivity_MembersInjector.create(
              DaggerAppComponent.this.netServiceProvider,
              DaggerAppComponent.this.prefsProvider);
      this.startupActivityInjector =
          StartupActivity_MembersInjector.create(
              DaggerAppComponent.this.prefsProvider,
              DaggerAppComponent.this.netServiceProvider);
    }

    @Override
    public void injectTestActivity(TestActivity activity) {
      // Each inject method only forwards its activity to the matching injector built in
      // initialize, so every injector is already set when any of them runs.
      testActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
      mainActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectLoginActivity(LoginActivity activity) {
      loginActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectStGrLoginActivity(StGrLoginActivity activity) {
      stGrLoginActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectStGrSiteActivity(StGrSiteActivity activity) {
      stGrSiteActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectSettingAccountActivity(SettingAccountActivity activity) {
      settingAccountActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectVerifyAccountActivity(VerifyAccountActivity activity) {
      verifyAccountActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectStartupActivity(StartupActivity activity) {
      startupActivityInjector.injectMembers(activity);
    }
  }

  /**
   * Keeps only the non-null module and declares no inject methods of its own.
   */
  private final class ActivityModuleHolder implements SubComponent {
    private final SubComponentModule activityModule;

    private ActivityModuleHolder(SubComponentModule module) {
      this.activityModule = Preconditions.checkNotNull(module);
    }
  }

  /**
   * The constructor is private, so builder() is the only way to obtain one.
   */
  public static final class Builder {
    /**
     * No public method sets this, so build always installs a fresh default AppModule.
     */
    private AppModule appModule;

    private com.solmedex.dy.common_lib.di.AppComponent commonModule;

    private Builder() {}

    /**
     * A missing commonModule fails here with an IllegalStateException naming common_lib's AppComponent,
     * instead of later inside a provider.
     */
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (commonModule == null) {
        throw new IllegalStateException(com.solmedex.dy.common_lib.di.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException and returns this for chaining; a second
     * call replaces the earlier component.
     */
    public Builder commonModule(com.solmedex.dy.common_lib.di.AppComponent commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }
  }
}
