/*
 * Looks up one TextView and four row views in source when constructed. The row views are kept in
 * this object because unbind must remove the listener from each one. tvVersion carries no
 * listener, so unbind only nulls it on the activity.
 */
package com.solmedex.dy.kp.st;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds SettingActivity's version label and four clickable rows. Every row click goes to the one
 * target.onViewClick, so that method must tell the rows apart by the clicked view's id.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * The four row fields exist only so unbind can reach the views and clear their listeners.
   */
  private View navReturnView;

  private View changeNetView;

  private View changePswView;

  private View checkUpdateView;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing from source, so
   * tv_version and all four rows must exist in the layout.
   */
  public SettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The version label is looked up with its type, so binding also throws if tv_version is not a
    // TextView.
    target.tvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = finder.findRequiredView(source, R.id.lly_nav_return, "method 'onViewClick'");
    navReturnView = view;
    // DebouncingOnClickListener ignores further clicks until the current one is handled, so a fast
    // double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    // view is reassigned for each row; the previous row is already held in its own field.
    view = finder.findRequiredView(source, R.id.lly_change_net, "method 'onViewClick'");
    changeNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.lly_change_psw, "method 'onViewClick'");
    changePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.lly_check_update, "method 'onViewClick'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // tvVersion is the only activity field this binding set, so it is the only one cleared.
    target.tvVersion = null;

    // The listeners capture target, so each one is removed before its view reference is dropped.
    navReturnView.setOnClickListener(null);
    navReturnView = null;
    changeNetView.setOnClickListener(null);
    changeNetView = null;
    changePswView.setOnClickListener(null);
    changePswView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;

    // With target dropped and the listeners removed, this binding no longer references the
    // activity.
    this.target = null;
  }
}
