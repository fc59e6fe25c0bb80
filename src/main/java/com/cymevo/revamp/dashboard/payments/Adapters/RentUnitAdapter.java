/*
 * Shows each RentUnitsModel's unit name in a row with a radio button, and keeps a single selected
 * row in selectedPosition. getView reuses row views through a ViewHolder kept in the view's tag.
 * It stamps the radio button's tag with the row position and checks the button when that position
 * matches the selection. A click on either the name or the radio button copies that tag into
 * selectedPosition and calls notifyDataSetChanged so every visible row redraws its checked state.
 * It then passes the radio button and the position to the listener.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.dashboard.payments.Models.RentUnitsModel;

import java.util.ArrayList;

public class RentUnitAdapter extends ArrayAdapter<RentUnitsModel> {
    RecyclerViewClickListner mListener = null;
    /**
     * Index of the checked row, taken from the constructor; for example, 2 checks the third row
     * until the user picks another.
     */
    int selectedPosition = 0;
    private ArrayList<RentUnitsModel> dataSet;

    public RentUnitAdapter(ArrayList<RentUnitsModel> data, Context context, RecyclerViewClickListner listener, int position) {
        super(context, R.layout.custom_textview, data);
        this.dataSet = data;
        mListener = listener;
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        RentUnitsModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_textview, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.txttitle);
            viewHolder.image_selected = (RadioButton) convertView.findViewById(R.id.image_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(String.format("%s", dataModel.getUnit_name()));

        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the radio button's tag, which the bind below sets to this row's position,
                // so a click on the text selects the same row as a click on the radio button.
                selectedPosition = (int) viewHolder.image_selected.getTag();
                notifyDataSetChanged();
                mListener.onClick(viewHolder.image_selected, position);
            }
        });
        // Set on every bind because a recycled row would otherwise keep the checked state of the
        // row it showed before.
        viewHolder.image_selected.setChecked(position == selectedPosition);
        viewHolder.image_selected.setTag(position);

        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (int) v.getTag();
                notifyDataSetChanged();
                mListener.onClick(v, position);
            }
        });

        return convertView;
    }

    // View lookup cache
    private static class ViewHolder {
        TextView textView;
        RadioButton image_selected;
    }
}
