/*
 * Binds ShareDialog's seven view fields by resource id and connects five text views to
 * target.onViewClicked, each listener passing the clicked view. Each clickable view is also kept
 * in a private field here, because unbind nulls the target's fields before it detaches the
 * listeners. Construct once, unbind once.
 */
package com.solmedex.dy.kp.st.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.solmedex.dy.kp.st.R;

/**
 * Fills ShareDialog's view fields, routes the five buttons to onViewClicked, and reverses all of
 * it in unbind. unbind may run only once.
 */
public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
  /**
   * Non-null from construction until unbind ends; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The same view object as target.mTvShareWechat, held so its listener can be removed after that
   * field is nulled.
   */
  private View viewShareWechat;

  private View viewShareWechatMoment;

  private View viewShareQq;

  private View viewSaveAlbum;

  /**
   * The close view, like the other four, only routes to onViewClicked; nothing in this class
   * dismisses the dialog itself.
   */
  private View viewClose;

  public ShareDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The findRequired calls throw if an id is missing from the inflated layout, so every id here
    // must exist in dialog_share.
    target.mIvImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    // Reused for each clickable view; after each use it is copied into the matching private field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_share_wechat, "field 'mTvShareWechat' and method 'onViewClicked'");
    // castView throws if the view under tv_share_wechat is not a TextView or a subclass.
    target.mTvShareWechat = finder.castView(view, R.id.tv_share_wechat, "field 'mTvShareWechat'", TextView.class);
    viewShareWechat = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not start two
    // downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view, which onViewClicked can use to tell the five views apart.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_wechat_moment, "field 'mTvShareWechatMoment' and method 'onViewClicked'");
    target.mTvShareWechatMoment = finder.castView(view, R.id.tv_share_wechat_moment, "field 'mTvShareWechatMoment'", TextView.class);
    viewShareWechatMoment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_qq, "field 'mTvShareQq' and method 'onViewClicked'");
    target.mTvShareQq = finder.castView(view, R.id.tv_share_qq, "field 'mTvShareQq'", TextView.class);
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save_album, "field 'mTvSaveAlbum' and method 'onViewClicked'");
    target.mTvSaveAlbum = finder.castView(view, R.id.tv_save_album, "field 'mTvSaveAlbum'", TextView.class);
    viewSaveAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onViewClicked'");
    target.mTvClose = finder.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mLlBottom is bound as a field only and gets no click handler.
    target.mLlBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All seven fields are nulled, including the image and the bottom bar, which have no listener.
    target.mIvImg = null;
    target.mTvShareWechat = null;
    target.mTvShareWechatMoment = null;
    target.mTvShareQq = null;
    target.mTvSaveAlbum = null;
    target.mTvClose = null;
    target.mLlBottom = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // target.
    viewShareWechat.setOnClickListener(null);
    // Nulling the saved view also drops this binding's own reference to it.
    viewShareWechat = null;
    viewShareWechatMoment.setOnClickListener(null);
    viewShareWechatMoment = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewSaveAlbum.setOnClickListener(null);
    viewSaveAlbum = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    this.target = null;
  }
}
