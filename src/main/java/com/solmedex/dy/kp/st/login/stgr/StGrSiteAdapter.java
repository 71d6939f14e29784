/*
 * Shows a site list split into titled sections, binding section titles and site rows through a
 * RcvSectionAdapter, and keeps a title-to-position map so callers can find where a section starts.
 * The map is filled once at construction and again whenever the registered observer reports a full
 * change or an item-range change. getSectionPosition reads that map and returns -1 for unknown
 * titles. A tap on a site row goes to the listener given to setSiteClickListener, if one is set.
 */
package com.solmedex.dy.kp.st.login.stgr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lwkandroid.rcvadapter.RcvSectionAdapter;
import com.lwkandroid.rcvadapter.bean.RcvSectionWrapper;
import com.lwkandroid.rcvadapter.holder.RcvHolder;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrSiteInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点列表适配器
 */

public class StGrSiteAdapter extends RcvSectionAdapter {

  /**
   * Maps a section title to a position. It is built in the constructor and rebuilt from scratch in
   * every callback registered there, so removed titles do not linger.
   */
  private Map<String, Integer> sectionPositions = new HashMap<>();
  private OnSiteClickListener siteClickListener;

  public StGrSiteAdapter(Context context, List dataList) {
    super(context, dataList);
    // Only these three callbacks trigger a rebuild; the observer's insert, remove and move
    // notifications are not overridden here.
    registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        super.onChanged();
        rebuildSectionIndex();
      }

      @Override
      public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        rebuildSectionIndex();
      }

      @Override
      public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
        rebuildSectionIndex();
      }
    });
    // The observer fires only on later notifications, so the initial data list has to be indexed
    // directly.
    rebuildSectionIndex();
  }

  public interface OnSiteClickListener {
    void onSiteClick(StGrSiteInfoBean siteInfoBean, int pos);
  }

  public void setSiteClickListener(OnSiteClickListener listener) {
    this.siteClickListener = listener;
  }

  /**
   * Keyed by bean.getSection() for entries where bean.isSection() is true. The value is
   * getHeadCounts() plus the list index.
   * With duplicate titles the later entry overwrites the earlier one.
   */
  private void rebuildSectionIndex() {
    sectionPositions.clear();
    int count = mDataList.size();
    for (int i = 0; i < count; i++) {
      RcvSectionWrapper bean = mDataList.get(i);
      if (bean.isSection()) {
        // Example: with getHeadCounts() of 1 and a section wrapper at list index 3, the stored
        // position is 4.
        sectionPositions.put((String) bean.getSection(), getHeadCounts() + i);
      }
    }
  }

  public int getSectionPosition(String section) {
    // The containsKey check avoids unboxing a null Integer for an absent title, returning -1
    // instead.
    if (sectionPositions.containsKey(section)) {
      return sectionPositions.get(section);
    }
    return -1;
  }

  @Override
  public int getSectionLayoutId() {
    return R.layout.layout_section;
  }

  @Override
  public void onBindSectionView(RcvHolder holder, Object itemEntity, int i) {
    // The cast assumes section wrappers carry String titles, as rebuildSectionIndex also does.
    bindSection(holder, (String) itemEntity, i);
  }

  public void bindSection(RcvHolder holder, String itemEntity, int position) {
    holder.setTvText(R.id.tv_section, itemEntity);
  }

  @Override
  public int getDataLayoutId() {
    return R.layout.layout_item;
  }

  @Override
  public void onBindDataView(RcvHolder holder, Object itemEntity, int i) {
    bindItem(holder, (StGrSiteInfoBean) itemEntity, i);
  }

  public void bindItem(RcvHolder holder, final StGrSiteInfoBean site, final int position) {
    holder.setTvText(R.id.tv_item, site.getFull_name());
    // The listener field is read at click time, so a listener set after binding still receives
    // taps; the position is the one captured at bind time.
    holder.setClickListener(R.id.tv_item, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (siteClickListener != null) {
          siteClickListener.onSiteClick(site, position);
        }
      }
    });
  }
}
