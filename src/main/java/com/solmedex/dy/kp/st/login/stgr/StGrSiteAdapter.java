package com.solmedex.dy.kp.st.login.stgr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lwkandroid.rcvadapter.b_2;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrSiteInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点列表适配器
 */

public class StGrSiteAdapter extends b_2 {

  /**
   * Maps a section title to a position. It is built in the constructor and rebuilt from scratch in
   * every callback registered there, so removed titles do not linger.
   */
  private Map<String, Integer> sectionPositions = new HashMap<>();
  private OnSiteClickListener siteClickListener;

  /**
   * Each overridden callback calls super first and then rebuilds the index, so getSectionPosition
   * follows the current list.
   */
  public StGrSiteAdapter(Context context, List dataList) {
    super(context, dataList);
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
    rebuildSectionIndex();
  }

  public interface OnSiteClickListener {
    void onSiteClick(StGrSiteInfoBean siteInfoBean, int pos);
  }

  public void setSiteClickListener(OnSiteClickListener listener) {
    this.siteClickListener = listener;
  }

  /**
   * Keyed by bean.b() for entries where bean.a() is true. The value is i() plus the list index.
   * With duplicate titles the later entry overwrites the earlier one.
   */
  private void rebuildSectionIndex() {
    sectionPositions.clear();
    int count = b.size();
    for (int i = 0; i < count; i++) {
      com.lwkandroid.rcvadapter.b.a bean = b.get(i);
      if (bean.a()) {
        ((Map) sectionPositions).put(bean.b(), i() + i);
      }
    }
  }

  public int getSectionPosition(String section) {
    if (sectionPositions.containsKey(section)) {
      return sectionPositions.get(section);
    }
    // An unknown title gives -1, which callers must check before scrolling.
    return -1;
  }

  @Override
  public int n() {
    return R.layout.layout_section;
  }

  @Override
  public void b(com.lwkandroid.rcvadapter.c.a holder, Object itemEntity, int i) {
    // The cast assumes these entities are Strings. Any other type throws ClassCastException.
    bindSection(holder, (String) itemEntity, i);
  }

  public void bindSection(com.lwkandroid.rcvadapter.c.a holder, String itemEntity, int position) {
    holder.a(R.id.tv_section, itemEntity);
  }

  @Override
  public int o() {
    return R.layout.layout_item;
  }

  @Override
  public void c(com.lwkandroid.rcvadapter.c.a holder, Object itemEntity, int i) {
    bindItem(holder, (StGrSiteInfoBean) itemEntity, i);
  }

  /**
   * The position is captured at bind time. The listener field is read at click time, so
   * setSiteClickListener also works after rows are bound.
   */
  public void bindItem(com.lwkandroid.rcvadapter.c.a holder, final StGrSiteInfoBean site, final int position) {
    holder.a(R.id.tv_item, site.getFull_name());
    holder.a(R.id.tv_item, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (siteClickListener != null) {
          siteClickListener.onSiteClick(site, position);
        }
      }
    });
  }
}
