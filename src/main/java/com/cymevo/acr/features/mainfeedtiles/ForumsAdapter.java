/*
 * Feeds a list of forum filters to a ListView-style pop-up, one platform single-text row per item
 * showing its title. setItems swaps the list and redraws, and getView reuses a recycled row when
 * one is given.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymevo.acr.features.VisitorManagment.model.ForumFilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum filter pop-up of the forums view: one row per forum the user may see, by title.
 */
public class ForumsAdapter extends BaseAdapter {

    private final Context context;
    private final String mode;
    private List<ForumFilterItem> items = new ArrayList<>();

    public ForumsAdapter(Context context, String mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setItems(List<ForumFilterItem> items) {
        // A null list becomes empty so getCount and getItem stay usable.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ForumFilterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 holds its single text view under android.R.id.text1, which
            // getView fills.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
        return convertView;
    }
}
