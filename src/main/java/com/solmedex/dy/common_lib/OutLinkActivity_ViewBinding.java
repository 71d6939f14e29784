/*
 * Fills an OutLinkActivity's view fields from its layout and sends clicks on the retry and back
 * views to the activity's onRetry and onViewClick. The constructor does every lookup and listener
 * setup at once. It keeps the two clickable views in its own fields, because the activity does not
 * hold the back view and unbind needs both to detach their listeners. unbind then nulls every
 * bound field, so the activity must not touch them afterwards.
 */
package com.solmedex.dy.common_lib;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class OutLinkActivity_ViewBinding<T extends OutLinkActivity> implements Unbinder {
  /**
   * Held so that unbind can clear the same activity it filled.
   */
  protected T target;

  /**
   * The same object as mBtnRetry, kept as a View so that unbind can still reach it after mBtnRetry
   * is nulled.
   */
  private View retryView;

  private View backView;

  /**
   * Each findRequired call throws when the view id is absent from source. The description string
   * names the field or method in that error.
   */
  public OutLinkActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLoading = finder.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.mLlNoNet = finder.findRequiredViewAsType(source, R.id.ll_no_net, "field 'mLlNoNet'", LinearLayout.class);
    // The description names both the field and the method because this one lookup serves mBtnRetry
    // and the onRetry listener.
    retryView = finder.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'onRetry'");
    target.mBtnRetry = finder.castView(retryView, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    // Butter Knife's debouncing listener drops extra clicks that arrive before the next frame, so
    // a double tap triggers one retry.
    retryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetry(v);
      }
    });
    target.vTitleBg = finder.findRequiredView(source, R.id.pl_top, "field 'vTitleBg'");
    backView = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is set to null at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.tvTitle = null;
    target.tvLoading = null;
    target.mLlNoNet = null;
    target.mBtnRetry = null;
    target.vTitleBg = null;

    // Listeners are removed so that the views no longer refer to the activity after unbinding.
    retryView.setOnClickListener(null);
    retryView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
