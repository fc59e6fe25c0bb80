/*
 * Shows ResidingModel values as rows of text with a radio button, and keeps exactly one row index
 * checked at a time. Tapping either the text or the radio makes that row the selection, redraws
 * every row and then reports the tap to the listener. The selection lives in selectedPosition,
 * which getView compares with each row's position, so the check mark follows the index rather than
 * the item.
 */
package com.cymevo.loginrevamp.searchComplex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.loginrevamp.model.ResidingModel;

import java.util.ArrayList;

public class ResidingAdapater extends ArrayAdapter<ResidingModel>{
    private ArrayList<ResidingModel> dataSet;
    RecyclerViewClickListner mListener = null;
    /**
     * Starts from the constructor argument with no range check, so a value outside 0..count-1
     * leaves every radio unchecked until the first tap.
     */
    int selectedPosition = 0;

    public ResidingAdapater(ArrayList<ResidingModel> data, Context context, RecyclerViewClickListner listener,
                            int selected_position) {
        super(context, R.layout.custom_textview, data);
        this.dataSet = data;
        this.mListener = listener;
        this.selectedPosition = selected_position;
    }

    private static class ViewHolder {
        TextView textView;
        RadioButton image_selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        ResidingModel residingModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A new row is inflated from custom_textview only when the ListView offers no recycled
        // one.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_textview, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv1);
            viewHolder.image_selected = (RadioButton) convertView.findViewById(R.id.image_selected);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // String.format with %s prints "null" for a missing value instead of throwing.
        viewHolder.textView.setText(String.format("%s", residingModel.getValue()));
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio's tag holds this row's position, rewritten on every bind below, so
                // tapping the text selects the same index the radio would. The listener then
                // receives the radio view, not the text view.
                selectedPosition = (Integer) viewHolder.image_selected.getTag();
                notifyDataSetChanged();
                mListener.onClick(viewHolder.image_selected, position);
            }
        });
        // Checked state must be set on every bind, because a recycled row may still show the check
        // from the index it held before.
        viewHolder.image_selected.setChecked(position == selectedPosition);
        viewHolder.image_selected.setTag(position);

        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (Integer) v.getTag();
                notifyDataSetChanged();
                mListener.onClick(v, position);
            }
        });

        return convertView;
    }
}
