/*
 * ButterKnife entry point for the login screen. bind simply delegates to createUnbinder, which
 * returns a new StGrLoginActivity_ViewBinding for the target and source, and that binding serves
 * as the Unbinder.
 */
package com.solmedex.dy.kp.st.login.stgr;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StGrLoginActivity_ViewBinder implements ViewBinder<StGrLoginActivity> {
  @Override
  public Unbinder bind(Finder finder, StGrLoginActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, StGrLoginActivity target, Object source) {
    return new StGrLoginActivity_ViewBinding<>(target, finder, source);
  }
}
