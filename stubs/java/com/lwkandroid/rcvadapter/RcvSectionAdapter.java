// Stand-in for RcvAdapter: the sectioned adapter. Its list holds section entries and data entries
// (RcvSectionWrapper); sections use layout getSectionLayoutId() and binder onBindSectionView(...),
// data items layout getDataLayoutId() and binder onBindDataView(...).
package com.lwkandroid.rcvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lwkandroid.rcvadapter.bean.RcvSectionWrapper;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RcvSectionAdapter extends RecyclerView.Adapter<RcvHolder> {
    /** View type of section rows (RcvStickyLayout builds its header with it). */
    public static final int TYPE_SECTION = 1;
    private static final int TYPE_DATA = 2;

    private final Context context;
    /** The entries shown, in order. */
    protected final List<RcvSectionWrapper> mDataList = new ArrayList<>();

    public RcvSectionAdapter(Context context, List<? extends RcvSectionWrapper> dataList) {
        this.context = context;
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    /** Replaces the entries with the given ones and redraws. */
    public void refreshDatas(List<? extends RcvSectionWrapper> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /** Adapter positions ahead of the first entry: this adapter has no header rows. */
    public int getHeadCounts() {
        return 0;
    }

    /** Layout of a section row. */
    public abstract int getSectionLayoutId();

    /** Layout of a data row. */
    public abstract int getDataLayoutId();

    /** Binds a section row to its section object. */
    public abstract void onBindSectionView(RcvHolder holder, Object section, int position);

    /** Binds a data row to its data object. */
    public abstract void onBindDataView(RcvHolder holder, Object data, int position);

    @Override
    public int getItemCount() {
        return getHeadCounts() + mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position - getHeadCounts()).isSection() ? TYPE_SECTION : TYPE_DATA;
    }

    @Override
    public RcvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SECTION ? getSectionLayoutId() : getDataLayoutId();
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new RcvHolder(view);
    }

    @Override
    public void onBindViewHolder(RcvHolder holder, int position) {
        RcvSectionWrapper entry = mDataList.get(position - getHeadCounts());
        if (entry.isSection()) {
            onBindSectionView(holder, entry.getSection(), position);
        } else {
            onBindDataView(holder, entry.getData(), position);
        }
    }
}
