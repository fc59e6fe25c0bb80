/*
 * Shows a list of ResidingModel values as rows, each with a label and a radio button, and lets the
 * user pick exactly one row. The adapter keeps the chosen row's index in selectedPosition. Tapping
 * either the label or the radio stores that row's index, redraws every row so only that radio is
 * checked, and passes the tapped radio view and index to the listener. Row views are recycled, and
 * each one keeps its child views in a ViewHolder stored as its tag.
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

import java.util.List;

public class UnitAdapter extends ArrayAdapter<ResidingModel> {

    /**
     * Both click handlers call this listener directly, so it must be non-null before any row is
     * tapped.
     */
    RecyclerViewClickListner mListener = null;
    /**
     * Index of the checked row. It starts from the constructor argument, so passing 2 checks the
     * third row on the first draw.
     */
    int selectedPosition = 0;

    public UnitAdapter(List<ResidingModel> users, Context context, RecyclerViewClickListner listner, int selectedPosition) {
        super(context, R.layout.custom_textview, users);
        mListener = listner;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Keeps a row's child views so recycled rows skip findViewById. It is stored as the row view's
     * tag.
     */
    private static class ViewHolder {
        TextView textView;
        RadioButton image_selected;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ResidingModel model = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_textview, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.units_textview);
            viewHolder.image_selected = (RadioButton) convertView.findViewById(R.id.image_selected);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // "%s" turns a null value into the text "null" instead of throwing.
        viewHolder.textView.setText(String.format("%s", model.getValue()));
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The radio's tag holds this row's index from the latest bind (set below), so the
                // label and the radio report the same position.
                selectedPosition = (int)viewHolder.image_selected.getTag();
                UnitAdapter.this.notifyDataSetChanged();
                mListener.onClick(viewHolder.image_selected,position);

            }
        });

        // A recycled row may still be checked from an earlier position, so the checked state is
        // set again on every bind.
        viewHolder.image_selected.setChecked(position == selectedPosition);
        // The tag is refreshed on each bind so both handlers read the row's current index, not the
        // index of an earlier use of the view.
        viewHolder.image_selected.setTag(position);
        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (int)v.getTag();
                UnitAdapter.this.notifyDataSetChanged();
                mListener.onClick(v,position);
            }
        });


        // Return the completed view to render on screen
        return convertView;
    }
}
