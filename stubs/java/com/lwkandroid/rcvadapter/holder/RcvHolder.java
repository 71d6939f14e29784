// Stand-in for RcvAdapter: the view holder of its adapters, with helpers to set a child's text and
// click listener.
package com.lwkandroid.rcvadapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class RcvHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RcvHolder(View itemView) {
        super(itemView);
    }

    /** Sets the text of the TextView with the given id. */
    public RcvHolder setTvText(int viewId, CharSequence text) {
        ((TextView) view(viewId)).setText(text);
        return this;
    }

    /** Sets the click listener of the child with the given id. */
    public RcvHolder setClickListener(int viewId, View.OnClickListener listener) {
        view(viewId).setOnClickListener(listener);
        return this;
    }

    private View view(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
