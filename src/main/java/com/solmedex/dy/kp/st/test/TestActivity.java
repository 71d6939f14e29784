/*
 * Screen that lists users fetched over the network. initView wires things in order: injection
 * fills the presenter and adapter, the RecyclerView gets the adapter, a vertical layout and
 * spacing, then the presenter is attached and asked to load. The presenter calls back into
 * showUsers with the result, and onDestroy detaches it.
 */
package com.solmedex.dy.kp.st.test;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.base.STBaseActivity;
import com.solmedex.dy.kp.st.test.model.RibotUser;

import java.util.List;

public class TestActivity extends STBaseActivity implements TestView {

    TestPresenter presenter;

    UserAdapter adapter;

    RecyclerView recyclerView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attachView from initView when the screen is destroyed.
        presenter.detachView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initView() {
        // Must run first: presenter and adapter stay null until this injection, and every line
        // below uses one of them.
        getPersistentComponent().injectTestActivity(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        // Attaching before loadUsers gives the presenter a view to call showUsers on when the
        // response arrives.
        presenter.attachView(this);
        presenter.loadUsers();

    }

    @Override
    public void showUsers(List<RibotUser> users) {
        // The adapter keeps the list it is given and gets no item-level change events, so the
        // whole data set is redrawn with notifyDataSetChanged.
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();

    }

    /**
     * Every row gets spacing on the left, right and bottom. Only the view for which parent.getChildAdapterPosition
     * returns 0 also gets top spacing, so adjacent rows are 5 pixels apart, not 10.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }
}
