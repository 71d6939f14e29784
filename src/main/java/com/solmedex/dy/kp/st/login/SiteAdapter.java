/*
 * Lists one level of a three-level site tree in a ListView: the top entries of a SiteBean, the
 * children of a chosen province, or the children of a chosen city. Every method picks the level by
 * the same priority: a selected city wins, then a selected province, then the whole tree. The
 * setters only store references and do not call notifyDataSetChanged, so the caller has to refresh
 * the list after changing data or level. A click reports the tapped entry through
 * OnSiteSelectedListener.
 */
package com.solmedex.dy.kp.st.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmedex.dy.kp.st.net.beans.SiteBean;

public class SiteAdapter extends BaseAdapter {

    /**
     * Root of the tree; its data list holds the provinces that are shown when neither a province
     * nor a city is selected.
     */
    SiteBean sites;

    Context context;
    /**
     * These two fields switch the level: with both set the city level is shown, and going back to
     * the top level needs both cleared to null.
     */
    SiteBean.Province selectedProvince;
    SiteBean.City selectedCity;
    OnSiteSelectedListener listener;

    public interface OnSiteSelectedListener {
        void onSiteSelected(SiteBean.Province pro, SiteBean.City city, SiteBean.Site site);
    }

    public SiteAdapter(Context context) {
        this.context = context;
    }

    public void setOnSiteSelectedListener(OnSiteSelectedListener l) {
        listener = l;
    }

    public void setSites(SiteBean data) {
        this.sites = data;
    }

    public void setProvince(SiteBean.Province pro) {
        selectedProvince = pro;
    }

    public void setCity(SiteBean.City city) {
        selectedCity = city;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Example: with a selected city holding 3 sites, the count is 3 whatever the province is;
        // a null children list on the chosen level gives 0 rather than falling through to the next
        // level.
        if (selectedCity != null) {
            if (selectedCity.children != null)
                count = selectedCity.children.size();
        } else if (selectedProvince != null) {
            if (selectedProvince.children != null)
                count = selectedProvince.children.size();
        } else if (sites != null) {
            if (sites.data != null)
                count = sites.data.size();
        }
        return count;
    }

    @Override
    public Object getItem(int pos) {
        // Uses the same priority as getCount, so it returns a Site, City or Province; with nothing
        // set it returns null.
        Object item = null;
        if (selectedCity != null) {
            item = selectedCity.children.get(pos);
        } else if (selectedProvince != null) {
            item = selectedProvince.children.get(pos);
        } else if (sites != null) {
            item = sites.data.get(pos);
        }
        return item;
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        SiteViewHolder holder;
        // A row view is inflated from the platform's one-line layout only when no old row is
        // passed in. Its TextView is cached in the tag, so a reused row skips findViewById.
        if (view == null) {
            holder = new SiteViewHolder();
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            holder.nameView = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (SiteViewHolder) view.getTag();
        }
        // Sites show their full_name, while cities and provinces show name.
        if (selectedCity != null) {
            holder.nameView.setText(selectedCity.children.get(position).full_name);
        } else if (selectedProvince != null) {
            holder.nameView.setText(selectedProvince.children.get(position).name);
        } else if (sites != null) {
            holder.nameView.setText(sites.data.get(position).name);
        }
        if (listener != null) {
            // A new click listener is set each time the row is bound and replaces the one left
            // from the row's earlier position; position is final so the listener can capture it.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The level is read again at click time, not at bind time. Each tapped entry
                    // goes into the argument slot for its own type (a site third, a city second, a
                    // province first), and the other two arguments are null.
                    if (selectedCity != null) {
                        listener.onSiteSelected(null, null, selectedCity.children.get(position));
                    } else if (selectedProvince != null) {
                       listener.onSiteSelected(null, selectedProvince.children.get(position), null);
                    } else if (sites != null) {
                        listener.onSiteSelected(sites.data.get(position), null, null);
                    }
                }
            });
        }
        return view;
    }

    class SiteViewHolder {
        public TextView nameView;
    }
}
