/*
 * ArrayAdapter that lists units by name with a divider between rows and keeps no selection state.
 * A tap anywhere on a row only passes the view and position to the listener, and the listener
 * decides what the tap means. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.cymevo.revamp.directories.addmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.dashboard.hometab.model.UnitModel;

import java.util.ArrayList;

public class UnitListBottomAdapter_selector extends ArrayAdapter<UnitModel> {
    private ArrayList<UnitModel> dataSet;

    RecyclerViewClickListner mListener = null;
    private static class ViewHolder {
        TextView textView;
        View viewLine;
        View rel_main;
    }
    public UnitListBottomAdapter_selector(ArrayList<UnitModel> data, Context context, RecyclerViewClickListner mListener) {
        super(context, R.layout.r_single_unit_selector, data);
        this.dataSet = data;
        this.mListener=mListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder; // view lookup cache stored in tag
        final View result;
        // Child views are looked up once per new row; recycled rows take the cached holder from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.r_single_unit_selector, parent, false);

            viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
            viewHolder.viewLine =  convertView.findViewById(R.id.viewLine);
            viewHolder.rel_main =  convertView.findViewById(R.id.rel_main);
            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }
        UnitModel unitModel = dataSet.get(position);

        viewHolder.textView.setText(unitModel.getUnitName());


        // Hides the divider under the final row and shows it again on any recycled row that moves
        // elsewhere.
        if (position==dataSet.size()-1){
            viewHolder.viewLine.setVisibility(View.GONE);
        }else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }


        // Reset on each bind so the lambda captures the row's current position; the listener must
        // be non-null by the time a row is tapped.
        viewHolder.rel_main.setOnClickListener(view -> mListener.onClick(view, position));

        return result;
    }
}
