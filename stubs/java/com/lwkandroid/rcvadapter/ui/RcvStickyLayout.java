// Stand-in for RcvAdapter: RcvStickyLayout, laid over the top of a RecyclerView showing a
// RcvSectionAdapter; it shows the header of the section the first visible row belongs to, and the next
// section's row pushes it up as it reaches the top.
package com.lwkandroid.rcvadapter.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lwkandroid.rcvadapter.RcvSectionAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

public class RcvStickyLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private RcvHolder header;
    private int headerPosition = RecyclerView.NO_POSITION;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public RcvStickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the given RecyclerView, whose adapter (a RcvSectionAdapter) must be set already. */
    public void attachToRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                update();
            }
        });
        if (rv.getAdapter() != null) {
            rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    dataChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    dataChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    dataChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    dataChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    dataChanged();
                }
            });
        }
        update();
    }

    private void dataChanged() {
        headerPosition = RecyclerView.NO_POSITION;
        removeCallbacks(update);
        post(update);
    }

    private void update() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(adapter instanceof RcvSectionAdapter) || !(layoutManager instanceof LinearLayoutManager)) {
            setVisibility(GONE);
            return;
        }
        RcvSectionAdapter sections = (RcvSectionAdapter) adapter;
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        int section = RecyclerView.NO_POSITION;
        for (int p = Math.min(first, sections.getItemCount() - 1); p >= sections.getHeadCounts(); p--) {
            if (sections.getItemViewType(p) == RcvSectionAdapter.TYPE_SECTION) {
                section = p;
                break;
            }
        }
        if (section == RecyclerView.NO_POSITION) {
            setVisibility(GONE);
            return;
        }
        if (header == null) {
            header = sections.onCreateViewHolder(this, RcvSectionAdapter.TYPE_SECTION);
            addView(header.itemView);
        }
        if (section != headerPosition) {
            sections.onBindViewHolder(header, section);
            headerPosition = section;
        }
        setVisibility(VISIBLE);

        // the next section row, once it reaches the header's bottom, pushes the header up
        float offset = 0;
        int last = Math.min(manager.findLastVisibleItemPosition(), sections.getItemCount() - 1);
        for (int p = first + 1; p <= last; p++) {
            if (sections.getItemViewType(p) == RcvSectionAdapter.TYPE_SECTION) {
                View next = manager.findViewByPosition(p);
                int height = header.itemView.getHeight();
                if (next != null && next.getTop() < height) {
                    offset = next.getTop() - height;
                }
                break;
            }
        }
        setTranslationY(offset);
    }
}
