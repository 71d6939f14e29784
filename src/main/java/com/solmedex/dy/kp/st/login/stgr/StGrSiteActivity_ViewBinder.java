package com.solmedex.dy.kp.st.login.stgr;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StGrSiteActivity_ViewBinder implements ViewBinder<StGrSiteActivity> {
  /**
   * Delegates all lookups to StGrSiteActivity_ViewBinding. The returned Unbinder releases them.
   */
  @Override
  public Unbinder bind(Finder finder, StGrSiteActivity target, Object source) {
    return new StGrSiteActivity_ViewBinding<>(target, finder, source);
  }
}
