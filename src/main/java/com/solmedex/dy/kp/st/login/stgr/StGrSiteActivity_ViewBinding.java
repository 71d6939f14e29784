/*
 * Binds StGrSiteActivity's views by resource id and fills fifteen target fields. Three of those
 * views also forward clicks to target.onViewClick. Two RecyclerViews are bound, each into its own
 * field. unbind reverses everything and may run only once, after the constructor.
 */
package com.solmedex.dy.kp.st.login.stgr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lwkandroid.rcvadapter.ui.RcvStickyLayout;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.view.SiteIndexBar;

/**
 * Binds StGrSiteActivity's views by resource id and sends the three click targets to
 * target.onViewClick. The constructor binds once and unbind clears everything once.
 */
public class StGrSiteActivity_ViewBinding<T extends StGrSiteActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind. Every field write in this class goes
   * through it.
   */
  protected T target;

  /**
   * Kept so unbind can still detach the click listener after the matching target field has been
   * nulled.
   */
  private View llBackView;

  /**
   * Like llBackView, these hold the two other clickable views until unbind detaches their
   * listeners.
   */
  private View ivSiteDelView;

  private View tvSearchCancelView;

  /**
   * Every lookup is required, so an id missing from the layout fails here at bind time instead of
   * showing up later as a null field.
   */
  public StGrSiteActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id and checks the widget type in one call. A mismatch,
    // such as a TextView in the layout where a RecyclerView is expected, throws.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.rlvSearch = finder.findRequiredViewAsType(source, R.id.rlv_search, "field 'rlvSearch'", RecyclerView.class);
    target.mTvVideoTitle = finder.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    // The description names both the field and the method, so the error for a missing view says
    // what depended on it.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onViewClick'");
    // The view is found once and cast once, and the same object is kept in llBackView. So the
    // field and the saved view are the same view until unbind.
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view. All three listeners reach the same onViewClick.
        target.onViewClick(p0);
      }
    });
    target.mLlAlbum = finder.findRequiredViewAsType(source, R.id.ll_album, "field 'mLlAlbum'", LinearLayout.class);
    target.mPlTop = finder.findRequiredViewAsType(source, R.id.pl_top, "field 'mPlTop'", RelativeLayout.class);
    target.mIvStgrIcSiteSearch = finder.findRequiredViewAsType(source, R.id.iv_stgr_ic_site_search, "field 'mIvStgrIcSiteSearch'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_site_del, "field 'mIvSiteDel' and method 'onViewClick'");
    target.mIvSiteDel = finder.castView(view, R.id.iv_site_del, "field 'mIvSiteDel'", ImageView.class);
    ivSiteDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onViewClick'");
    // tvSearchCancel is cast to TextView, so the layout must declare a TextView or a subclass
    // under this id.
    target.tvSearchCancel = finder.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    tvSearchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The two containers are bound with different types, FrameLayout and LinearLayout, and each
    // type must match its own layout tag.
    target.flNormalView = finder.findRequiredViewAsType(source, R.id.fl_normal_view, "field 'flNormalView'", FrameLayout.class);
    target.flSearchView = finder.findRequiredViewAsType(source, R.id.fl_search_view, "field 'flSearchView'", LinearLayout.class);
    target.mStickyLayout = finder.findRequiredViewAsType(source, R.id.stickyLayout, "field 'mStickyLayout'", RcvStickyLayout.class);
    target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.mTvIndicate = finder.findRequiredViewAsType(source, R.id.tv_indicate, "field 'mTvIndicate'", TextView.class);
    // The view under indexBar must be a SiteIndexBar or a subclass, or castView throws.
    target.mIndexBar = finder.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", SiteIndexBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because target is null after the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields drops the activity's references to its views, so code that reads them
    // after unbind sees null.
    target.mRecyclerView = null;
    target.rlvSearch = null;
    target.mTvVideoTitle = null;
    // mLlBack is nulled here while llBackView still holds the same view for the listener removal
    // below.
    target.mLlBack = null;
    target.mLlAlbum = null;
    target.mPlTop = null;
    target.mIvStgrIcSiteSearch = null;
    target.mIvSiteDel = null;
    target.tvSearchCancel = null;
    target.flNormalView = null;
    target.flSearchView = null;
    target.mStickyLayout = null;
    target.etSearch = null;
    target.mTvIndicate = null;
    target.mIndexBar = null;

    // Listeners are detached through the saved views because the target fields are already null.
    // The anonymous listeners hold target, so leaving them attached would keep the activity
    // reachable from its views.
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivSiteDelView.setOnClickListener(null);
    ivSiteDelView = null;
    tvSearchCancelView.setOnClickListener(null);
    tvSearchCancelView = null;

    // Cleared last. This is what makes a repeated unbind throw.
    this.target = null;
  }
}
