/*
 * Feeds FinancialUnitModel names into list rows that each carry a radio button, for choosing a
 * single unit. Selection lives in selectedPosition: tapping either the name or the radio stores
 * that row's index, refreshes every row so just one radio stays checked, and reports the radio
 * view and the position to the RecyclerViewClickListner.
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
import com.cymevo.revamp.dashboard.payments.Models.FinancialUnitModel;

import java.util.ArrayList;

public class BlocksAdapter extends ArrayAdapter<FinancialUnitModel> {
    private ArrayList<FinancialUnitModel> dataSet;
    RecyclerViewClickListner mListener = null;
    /**
     * Index of the checked row, seeded by the constructor. If it matches no position, no row is
     * checked.
     */
    int selectedPosition = 0;

    public BlocksAdapter(ArrayList<FinancialUnitModel> data, Context context, RecyclerViewClickListner mListener, int selectedPosition) {
        super(context, R.layout.custom_textview, data);
        this.dataSet = data;
        this.mListener = mListener;
        this.selectedPosition = selectedPosition;
    }
    private static class ViewHolder {
        TextView textView;
        RadioButton image_selected;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        FinancialUnitModel user = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in its tag gives back the two child views without another lookup.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_textview, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.image_selected = (RadioButton)convertView.findViewById(R.id.checkBox);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // Populate the data into the template view using the data object
        viewHolder.textView.setText(String.format("%s", user.getName()));

        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the index from the radio's tag, which is set below on every getView call,
                // so a tap on the text selects the same row the radio would.
                selectedPosition = (int) viewHolder.image_selected.getTag();
                notifyDataSetChanged();
                mListener.onClick(viewHolder.image_selected, position);
            }
        });

        // Checked state and tag are rewritten on each call because a recycled row still holds
        // those of its previous position.
        viewHolder.image_selected.setChecked(position == selectedPosition);
        viewHolder.image_selected.setTag(position);
        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = (int) view.getTag();
                notifyDataSetChanged();
                mListener.onClick(view, position);
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }

}
