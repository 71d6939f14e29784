/*
 * Butter Knife binder whose bind casts the target to OutLinkActivity and passes it, the finder and
 * the source to a new OutLinkActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.solmedex.dy.common_lib;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OutLinkActivity_ViewBinder
        implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindView(finder, (OutLinkActivity) target, source);
  }

  public Unbinder bindView(Finder finder, OutLinkActivity target, Object source) {
    return new OutLinkActivity_ViewBinding<>(target, finder, source);
  }
}
