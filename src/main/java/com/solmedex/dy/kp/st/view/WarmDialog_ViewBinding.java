/*
 * Connects a WarmDialog's tv_stgr_know view to its onViewClicked method through a debouncing click
 * listener, and undoes this on unbind. The constructor looks up the required view and installs the
 * listener. unbind removes the listener and drops the target, and it can run only once.
 */
package com.solmedex.dy.kp.st.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.solmedex.dy.kp.st.R;

/**
 * Binds only a click handler because WarmDialog has no bound fields, so unbind clears just that
 * listener.
 */
public class WarmDialog_ViewBinding<T extends WarmDialog> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener from the same view.
   */
  private View viewKnow;

  public WarmDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout has no tv_stgr_know view; the text names the handler in the
    // error.
    view = finder.findRequiredView(source, R.id.tv_stgr_know, "method 'onViewClicked'");
    viewKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removes the listener before the target is cleared, so a late click cannot reach a dialog
    // that has been unbound.
    viewKnow.setOnClickListener(null);
    viewKnow = null;

    this.target = null;
  }
}
