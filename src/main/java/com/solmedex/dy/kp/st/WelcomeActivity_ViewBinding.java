/*
 * Binds WelcomeActivity's welcome ViewPager to vpWelcome when constructed and nulls it on unbind;
 * with no listeners, no views need to be kept here.
 */
package com.solmedex.dy.kp.st;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds only vpWelcome. findRequiredViewAsType throws if vp_welcome is missing or is not a
 * ViewPager.
 */
public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  public WelcomeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.vpWelcome = finder.findRequiredViewAsType(source, R.id.vp_welcome, "field 'vpWelcome'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The pager stays in the layout; only the activity's reference to it is dropped.
    target.vpWelcome = null;

    this.target = null;
  }
}
