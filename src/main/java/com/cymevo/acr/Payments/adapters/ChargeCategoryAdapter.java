/*
 * Feeds a list or spinner from its own copy of the categories: setItems refills the copy and
 * notifies the widget, and getView shows the name of the category at each position in a one-line
 * platform row.
 */
package com.cymevo.acr.Payments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymevo.acr.Payments.Models.FinancialUnitModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a charge category picker: one line with each category's name.
 */
public class ChargeCategoryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * A private copy, so later changes to the caller's list do not show until setItems runs again.
     */
    private final List<FinancialUnitModel> items = new ArrayList<>();

    public ChargeCategoryAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows; a null list empties the picker. */
    public void setItems(List<FinancialUnitModel> categories) {
        items.clear();
        if (categories != null) {
            items.addAll(categories);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FinancialUnitModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a category across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the text view, so only its text is replaced.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return row;
    }
}
