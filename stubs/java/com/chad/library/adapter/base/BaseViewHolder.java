// Stand-in for BaseRecyclerViewAdapterHelper 2.x: BaseViewHolder, a row holder with helpers to set
// a child's text and to send a child's clicks to the adapter's item child click listener.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Sets the text of the TextView with the given id. */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = view(viewId);
        view.setText(text);
        return this;
    }

    /** Clicks on the child with the given id go to the adapter's item child click listener. */
    public BaseViewHolder addOnClickListener(int viewId) {
        view(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.itemChildClicked(v, getAdapterPosition());
                }
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }
}
