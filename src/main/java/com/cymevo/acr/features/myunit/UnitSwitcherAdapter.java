/*
 * Mirrors the unit strip in a simple list. The count and the items are read from the activity's
 * myUnitsAdapter on each call, so both lists show the same units with the same names.
 */
package com.cymevo.acr.features.myunit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymevo.acr.datamodel.UnitDetails;

/**
 * The unit pop-up of the unit screen: the same units as the unit strip, by name.
 */
public class UnitSwitcherAdapter extends BaseAdapter {

    private final MyUnitDetailActivity activity;

    public UnitSwitcherAdapter(MyUnitDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Zero until the strip adapter exists, so no rows are asked for before then.
        return activity.myUnitsAdapter == null ? 0 : activity.myUnitsAdapter.getItemCount();
    }

    @Override
    public UnitDetails getItem(int position) {
        return activity.myUnitsAdapter.getUnit(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row passed back by the list is reused, and only its text is rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(MyRUnitsAdapter.unitName(getItem(position)));
        return convertView;
    }
}
