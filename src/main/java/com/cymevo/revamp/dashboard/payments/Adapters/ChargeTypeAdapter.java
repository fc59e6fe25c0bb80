/*
 * Backs a drop-down of FinancialUnitModel names, showing each item's name in one text view per
 * row. Items come from a private list that the constructor creates empty, and getCount, getItem
 * and getView all read from that same list.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.payments.Models.FinancialUnitModel;

import java.util.ArrayList;
import java.util.List;

public class ChargeTypeAdapter extends BaseAdapter {

    public final Context context;
    private List<FinancialUnitModel> myRUFieldDropdownModelList;

    public ChargeTypeAdapter(Context context){
        this.context = context;
        this.myRUFieldDropdownModelList = new ArrayList<>();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeTypeAdapter.ViewHolder holder;
        // Rows are inflated only when none is being recycled, and the ViewHolder kept in the tag
        // saves repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.r_charge_category_drop_down_item, parent, false);
            holder = new ViewHolder(convertView);
            // Associate the holder with the view for later lookup.
            convertView.setTag(holder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            holder = (ChargeTypeAdapter.ViewHolder) convertView.getTag();
        }
        // Update the views with data
        FinancialUnitModel utilityField = getItem(position);
        holder.txtName.setText(utilityField.getName());

        return convertView;
    }
    @Override
    public int getCount() {
        return myRUFieldDropdownModelList.size();
    }

    @Override
    public FinancialUnitModel getItem(int position) {
        return myRUFieldDropdownModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id, so an item's id changes if items before it
        // are added or removed.
        return position;
    }
    static class ViewHolder {

        TextView txtName;
        /**
         * Looks up the name view once, when the row is inflated.
         */
        ViewHolder(View rootview) {
            txtName = (TextView) rootview.findViewById(R.id.txt_name);
        }
    }
}
