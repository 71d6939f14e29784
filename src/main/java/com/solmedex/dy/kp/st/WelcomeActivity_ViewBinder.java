/*
 * bind forwards unchanged to bindActivity, which builds a WelcomeActivity_ViewBinding from target,
 * finder and source. Callers keep that returned Unbinder to release the bound views.
 */
package com.solmedex.dy.kp.st;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for WelcomeActivity. The returned WelcomeActivity_ViewBinding later unbinds it.
 */
public final class WelcomeActivity_ViewBinder implements ViewBinder<WelcomeActivity> {
  @Override
  public Unbinder bind(Finder finder, WelcomeActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, WelcomeActivity target, Object source) {
    return new WelcomeActivity_ViewBinding<>(target, finder, source);
  }
}
