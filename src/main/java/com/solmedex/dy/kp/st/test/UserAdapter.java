/*
 * RecyclerView adapter that shows one row per user with a colour swatch, full name and email.
 * onCreateViewHolder and onBindViewHolder delegate to createUserViewHolder and bindUser. setUsers
 * replaces the backing list, and the caller must then notify the adapter, as TestActivity does.
 */
package com.solmedex.dy.kp.st.test;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.test.model.RibotUser;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder>{

    private List<RibotUser> users = new ArrayList<>();

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        bindUser(holder, position);
    }

    /**
     * Package-private, so instances come from UserAdapter_Factory or other code in this package.
     */
    UserAdapter() {
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_test_item_ribot, parent, false);
        return new UserViewHolder(view);
    }

    public void bindUser(UserViewHolder holder, int position) {
        RibotUser user = users.get(position);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // aborts binding this row.
        holder.colorView.setBackgroundColor(Color.parseColor(user.profile().hexColor()));
        // Joins the first and last name with one space, so first "A" and last "B" shows "A B".
        holder.nameView.setText(String.format("%s %s", user.profile().name().first(),
                user.profile().name().last()));
        holder.emailView.setText(user.profile().email());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        View colorView;

        TextView nameView;

        TextView emailView;

        public UserViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.view_hex_color);
            nameView = itemView.findViewById(R.id.text_name);
            emailView = itemView.findViewById(R.id.text_email);
        }
    }

    public void setUsers(List<RibotUser> users) {
        // Keeps the caller's list itself rather than a copy; getItemCount and bindUser read it
        // directly.
        this.users = users;
    }
}
