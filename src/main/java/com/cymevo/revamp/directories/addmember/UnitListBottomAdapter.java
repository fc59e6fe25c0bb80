/*
 * ArrayAdapter that draws a list of units, each row with a name, a divider and an on/off switch,
 * where one unit at a time is meant to be marked selected. The selection state lives in the
 * UnitModel objects themselves, since the adapter keeps the same list it hands to the superclass.
 * Tapping a switch clears the first unit already marked selected, marks the tapped unit, reports
 * the position to the listener and refreshes every row. Rows are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.cymevo.revamp.directories.addmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.dashboard.hometab.model.UnitModel;

import java.util.ArrayList;

public class UnitListBottomAdapter extends ArrayAdapter<UnitModel> {
    private ArrayList<UnitModel> dataSet;
    Context mContext;
    /**
     * Updated to the tapped position on each switch click.
     */
    int selectedPos;

    /**
     * Called on every switch tap; it must not be null when a switch is clicked.
     */
    RecyclerViewClickListner mListener = null;
    private static class ViewHolder {
        TextView textView;
        Switch unitSwitch;
        View viewLine;
    }
    public UnitListBottomAdapter(ArrayList<UnitModel> data, Context context, int selectedPos, RecyclerViewClickListner mListener) {
        super(context, R.layout.r_single_unit, data);
        this.dataSet = data;
        this.mContext = context;
        this.mListener=mListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder; // view lookup cache stored in tag
        final View result;
        // Inflate and cache child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.r_single_unit, parent, false);

            viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
            viewHolder.viewLine =  convertView.findViewById(R.id.viewLine);
            viewHolder.unitSwitch = convertView.findViewById(R.id.swt_unit);
            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }
        UnitModel unitModel = dataSet.get(position);

        viewHolder.textView.setText(unitModel.getUnitName());


        // The last row hides its divider, so the list ends without a trailing line; the else
        // branch restores it on recycled rows.
        if (position==dataSet.size()-1){
            viewHolder.viewLine.setVisibility(View.GONE);
        }else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }

        // Must run on every bind, because a recycled switch keeps the drawables and checked state
        // of the row it showed before.
        switchItem(viewHolder, position);

        // A new listener is set on each bind, so it always captures the position currently shown.
        viewHolder.unitSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loop stops at the first selected unit, which keeps at most one unit selected
                // as long as that rule already holds. For example, with A selected and C tapped, A
                // is cleared, C is set, the listener gets position 2 and all rows redraw. Tapping
                // the already selected unit clears it and then sets it again.
                if (!dataSet.isEmpty()){
                    for (int i=0;i<dataSet.size();i++){
                        if (dataSet.get(i).getSelected()){
                            dataSet.get(i).setSelected(false);
                            break;
                        }
                    }
                }

                dataSet.get(position).setSelected(true);
                mListener.onClick(view, position);
                selectedPos = position;
                // Triggers getView for the visible rows, so switchItem repaints each switch from
                // the new flags.
                notifyDataSetChanged();
            }
        });

        return result;
    }


    /**
     * Sets both the switch drawables and its checked state from the unit's flag, so the on and off
     * looks always change together.
     */
    private void switchItem(ViewHolder viewHolder, int position){
        if (dataSet.get(position).getSelected()){
            viewHolder.unitSwitch.setTrackDrawable(mContext.getDrawable(R.drawable.r_switch_track_on));
            viewHolder.unitSwitch.setThumbDrawable(mContext.getDrawable(R.drawable.r_switch_thumb_on));
            viewHolder.unitSwitch.setChecked(true);
        }else {
            viewHolder.unitSwitch.setTrackDrawable(mContext.getDrawable(R.drawable.r_switch_track_off));
            viewHolder.unitSwitch.setThumbDrawable(mContext.getDrawable(R.drawable.r_switch_thumb_off));
            viewHolder.unitSwitch.setChecked(false);
        }
    }
}
