/*
 * Binds a SettingAccountActivity by returning a SettingAccountActivity_ViewBinding built from the
 * target, finder and source; bind simply delegates to createUnbinder.
 */
package com.solmedex.dy.kp.st.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingAccountActivity_ViewBinder implements ViewBinder<SettingAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingAccountActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, SettingAccountActivity target, Object source) {
    return new SettingAccountActivity_ViewBinding<>(target, finder, source);
  }
}
