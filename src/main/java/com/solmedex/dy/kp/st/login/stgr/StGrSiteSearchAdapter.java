/*
 * Binds each site's full name into a row of the given layout and registers tv_item as a
 * child-click target, so taps reach BaseQuickAdapter's child-click listener rather than being
 * handled here.
 */
package com.solmedex.dy.kp.st.login.stgr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrSiteInfoBean;

import java.util.List;

public class StGrSiteSearchAdapter extends BaseQuickAdapter<StGrSiteInfoBean, BaseViewHolder> {
  private List<StGrSiteInfoBean> sites;

  public StGrSiteSearchAdapter(int layoutResId,
                               List<StGrSiteInfoBean> data) {
    super(layoutResId, data);
    this.sites = data;
  }

  @Override
  protected void convert(BaseViewHolder helper, StGrSiteInfoBean item) {
    helper.setText(R.id.tv_item, item.getFull_name());
    helper.addOnClickListener(R.id.tv_item);
  }
}
