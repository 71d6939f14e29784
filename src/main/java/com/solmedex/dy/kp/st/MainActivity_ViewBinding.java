/*
 * Butter Knife binding that looks up MainActivity's web view, no-network layout, loading label,
 * retry button and container in source and assigns them to the activity's fields. The two views
 * that carry click listeners are also kept in this object, so unbind can detach their listeners
 * after the activity's fields are cleared. target is nulled last, which is what makes a repeated
 * unbind fail its check.
 */
package com.solmedex.dy.kp.st;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds MainActivity's views and the retry and share click handlers. unbind reverses this, once
 * only.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View retryView;

  private View shareView;

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or the view has another type, so a
    // layout lacking any of these ids fails right here in the constructor.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mLlNoNet = finder.findRequiredViewAsType(source, R.id.ll_no_net, "field 'mLlNoNet'", LinearLayout.class);
    target.tvLoading = finder.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    // One lookup serves both the mBtnRetry field and its click handler. The view is kept so unbind
    // can clear the listener.
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'onRetry'");
    target.mBtnRetry = finder.castView(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    retryView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through, so onRetry receives the retry button itself.
        target.onRetry(clicked);
      }
    });
    target.rlContainer = finder.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    // The share button has a handler but no field, so only its view is held.
    view = finder.findRequiredView(source, R.id.btn_show_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onViewClicked takes no argument, so the clicked view is not forwarded.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the activity's references are dropped; the views themselves stay in the layout.
    target.mWebView = null;
    target.mLlNoNet = null;
    target.tvLoading = null;
    target.mBtnRetry = null;
    target.rlContainer = null;

    // Clearing the listeners stops the views from keeping a reference to the activity.
    retryView.setOnClickListener(null);
    retryView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
