/*
 * Dagger factory for TestPresenter. Every get builds a fresh presenter around a RibotService taken
 * from the provider, then runs the members injector over it. Nothing is cached here, so any
 * sharing of presenters comes from scoping outside this class.
 */
package com.solmedex.dy.kp.st.test;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class TestPresenter_Factory implements Factory<TestPresenter> {
  private final MembersInjector<TestPresenter> presenterInjector;

  private final Provider<RibotService> serviceProvider;

  public TestPresenter_Factory(
      MembersInjector<TestPresenter> presenterInjector, Provider<RibotService> serviceProvider) {
    assert presenterInjector != null;
    this.presenterInjector = presenterInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TestPresenter get() {
    return createPresenter();
  }

  public TestPresenter createPresenter() {
    // The service goes in through the constructor first; the injector then fills any injectable
    // fields on the new instance before it is returned.
    return MembersInjectors.injectMembers(
        presenterInjector, new TestPresenter(serviceProvider.get()));
  }

  public static Factory<TestPresenter> create(
      MembersInjector<TestPresenter> presenterInjector, Provider<RibotService> serviceProvider) {
    return new TestPresenter_Factory(presenterInjector, serviceProvider);
  }
}
