// Stand-in for RcvAdapter: the sectioned adapter. Its list holds section entries and data entries
// (com.lwkandroid.rcvadapter.b.a); sections use layout n() and binder b(...), data items layout o()
// and binder c(...).
package com.lwkandroid.rcvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class b_2 extends RecyclerView.Adapter<com.lwkandroid.rcvadapter.c.a> {
    /** View type of section rows (RcvStickyLayout builds its header with it). */
    public static final int TYPE_SECTION = 1;
    private static final int TYPE_DATA = 2;

    private final Context context;
    /** The entries shown, in order. */
    protected final List<com.lwkandroid.rcvadapter.b.a> b = new ArrayList<>();

    public b_2(Context context, List<? extends com.lwkandroid.rcvadapter.b.a> dataList) {
        this.context = context;
        if (dataList != null) {
            b.addAll(dataList);
        }
    }

    /** Replaces the entries with the given ones and redraws. */
    public void a(List<? extends com.lwkandroid.rcvadapter.b.a> dataList) {
        b.clear();
        if (dataList != null) {
            b.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /** Adapter positions ahead of the first entry: this adapter has no header rows. */
    public int i() {
        return 0;
    }

    /** Layout of a section row. */
    public abstract int n();

    /** Layout of a data row. */
    public abstract int o();

    /** Binds a section row to its section object. */
    public abstract void b(com.lwkandroid.rcvadapter.c.a holder, Object section, int position);

    /** Binds a data row to its data object. */
    public abstract void c(com.lwkandroid.rcvadapter.c.a holder, Object data, int position);

    @Override
    public int getItemCount() {
        return i() + b.size();
    }

    @Override
    public int getItemViewType(int position) {
        return b.get(position - i()).a() ? TYPE_SECTION : TYPE_DATA;
    }

    @Override
    public com.lwkandroid.rcvadapter.c.a onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SECTION ? n() : o();
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new com.lwkandroid.rcvadapter.c.a(view);
    }

    @Override
    public void onBindViewHolder(com.lwkandroid.rcvadapter.c.a holder, int position) {
        com.lwkandroid.rcvadapter.b.a entry = b.get(position - i());
        if (entry.a()) {
            b(holder, entry.b(), position);
        } else {
            c(holder, entry.c(), position);
        }
    }
}
