/*
 * Shows a list of strings as rows, each with a radio button, and keeps one row selected. getView
 * and getDropDownView both build their rows through rowView, so the inline view and the drop-down
 * view look the same. The selection starts from the checkedItem passed to the constructor and is
 * kept in selectedPosition. A tap on the radio or on the label sets selectedPosition from the
 * radio's tag, redraws the list, and then calls the listener with the row position.
 */
package com.cymevo.revamp.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;

import java.util.List;

public class VisibleToAdapter extends ArrayAdapter<String> {

    /**
     * The row whose radio is checked. Any value that matches no position, such as -1, leaves every
     * radio unchecked.
     */
    int selectedPosition = -1;

    RecyclerViewClickListner mListener = null;

    /**
     * rangeList is a raw List, and getItem reads its items as Strings for the labels. checkedItem
     * becomes the first checked row.
     */
    public VisibleToAdapter(Context context, List rangeList, RecyclerViewClickListner listner, int checkedItem) {
        super(context, R.layout.custom_textview, rangeList);
        this.mListener = listner;
        this.selectedPosition = checkedItem;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = rowView(convertView, position);

        return rowView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View rowview = rowView(convertView, position);

        return rowview;
    }

    private class MyViewHolder {
        TextView textView;
        RadioButton image_selected;
    }

    /**
     * Reuses convertView when one is given, recovering its holder from the tag. Otherwise it
     * inflates a new row and stores the holder on it. Either way it then binds the text, the
     * checked state, the tag and both click listeners for this position.
     */
    private View rowView(View convertView, final int position) {

        String rowItem = getItem(position);

        MyViewHolder viewHolder;

        // inflate the layout

        if (convertView == null) {

            viewHolder = new MyViewHolder();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.custom_textview, null, false);

            viewHolder.textView = (TextView) convertView.findViewById(R.id.comm_name);

            viewHolder.image_selected = (RadioButton) convertView.findViewById(R.id.community_selector);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (MyViewHolder) convertView.getTag();

        }

        viewHolder.textView.setText(rowItem);

        // The checked state is set on every bind, because a reused row may still be checked from
        // another position.
        viewHolder.image_selected.setChecked(position == selectedPosition);

        // The tag holds the position that both click handlers read back, so it has to be refreshed
        // every time a reused row is bound to a new position.
        viewHolder.image_selected.setTag(position);

        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Getting selected position
                selectedPosition = (Integer) view.getTag();

                // Notifying spinner data changed
                notifyDataSetChanged();

                // calling custom listener
                mListener.onClick(view, position);
            }
        });

        // A tap on the label passes the radio view, not the label, to the listener, which matches
        // what the radio's own handler passes.
        final MyViewHolder finalViewHolder = viewHolder;
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Getting selected position
                selectedPosition = (Integer) finalViewHolder.image_selected.getTag();

                // Notifying spinner data changed
                notifyDataSetChanged();

                // calling custom listener
                mListener.onClick(finalViewHolder.image_selected, position);
            }
        });

        // Returning the view
        return convertView;
    }
}
