/*
 * Member injector for TestActivity that fills the package-visible presenter and adapter fields
 * from two providers. Each injectMembers call asks each provider once, so whether activities share
 * instances depends on those providers.
 */
package com.solmedex.dy.kp.st.test;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TestActivity_MembersInjector implements MembersInjector<TestActivity> {
  private final Provider<TestPresenter> presenterProvider;
  private final Provider<UserAdapter> adapterProvider;

  public TestActivity_MembersInjector(
      Provider<TestPresenter> presenterProvider, Provider<UserAdapter> adapterProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider is stored
    // unchecked.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<TestActivity> create(
      Provider<TestPresenter> presenterProvider, Provider<UserAdapter> adapterProvider) {
    return new TestActivity_MembersInjector(presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(TestActivity instance) {
    // Rejects a null target with NullPointerException before touching either provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
