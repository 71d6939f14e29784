/*
 * Dagger factory for UserAdapter: each get constructs a new adapter and passes it through the
 * members injector before returning it, so this class never shares an instance.
 */
package com.solmedex.dy.kp.st.test;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserAdapter_Factory implements Factory<UserAdapter> {
  private final MembersInjector<UserAdapter> adapterInjector;

  public UserAdapter_Factory(MembersInjector<UserAdapter> adapterInjector) {
    assert adapterInjector != null;
    this.adapterInjector = adapterInjector;
  }

  @Override
  public UserAdapter get() {
    return createAdapter();
  }

  public UserAdapter createAdapter() {
    return MembersInjectors.injectMembers(adapterInjector, new UserAdapter());
  }

  public static Factory<UserAdapter> create(MembersInjector<UserAdapter> adapterInjector) {
    return new UserAdapter_Factory(adapterInjector);
  }
}
