/*
 * Shows search results in a ListView, with one full_name per row. setData puts in a list and clear
 * drops it, and both notify the view so it redraws; while no list is set, the count is 0.
 */
package com.solmedex.dy.kp.st.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmedex.dy.kp.st.net.beans.SiteCodeSearch;

import java.util.List;

public class SiteCodeSearchAdapter extends BaseAdapter {

    Context context;
    List<SiteCodeSearch.DataBean> items;

    public SiteCodeSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so later changes to it show on screen only after another
     * notify.
     */
    public void setData(List<SiteCodeSearch.DataBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void clear() {
        items = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        // Has no null check; it depends on getCount reporting 0 while items is null.
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        SiteCodeViewHolder holder;
        // A passed-in row and its cached TextView are reused; the platform's one-line layout is
        // inflated only for a new row.
        if (view == null) {
            holder = new SiteCodeViewHolder();
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            holder.nameView = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (SiteCodeViewHolder) view.getTag();
        }
        holder.nameView.setText(items.get(pos).full_name);
        return view;
    }

    class SiteCodeViewHolder {
        public TextView nameView;
    }
}
