package com.cymevo.customviews.mention;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cymevo.acr.datamodel.User;

import java.util.ArrayList;
import java.util.List;

/** The users offered in the @mention drop-down, one name per row. */
public class UserAdapter extends ArrayAdapter<User> {

    public UserAdapter(Context context, List<User> users) {
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>(users));
    }

    /** Replaces the list with these users. */
    public void setUsers(List<User> users) {
        clear();
        if (users != null) addAll(users);
        notifyDataSetChanged();
    }

    /** Replaces the suggestions with these users (the matches of the text typed so far). */
    public void updateUsers(List<User> users) {
        setUsers(users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        User user = getItem(position);
        TextView text = view.findViewById(android.R.id.text1);
        if (user != null) {
            String name = TextUtils.isEmpty(user.lastName) ? user.firstName : user.firstName + " " + user.lastName;
            text.setText(TextUtils.isEmpty(name) ? user.userName : name);
        }
        return view;
    }
}
