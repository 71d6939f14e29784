package com.solmedex.dy.kp.st.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point for WarmDialog; each bind call returns a new WarmDialog_ViewBinding.
 */
public final class WarmDialog_ViewBinder implements ViewBinder<WarmDialog> {
  @Override
  public Unbinder bind(Finder finder, WarmDialog target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, WarmDialog target, Object source) {
    return new WarmDialog_ViewBinding<>(target, finder, source);
  }
}
