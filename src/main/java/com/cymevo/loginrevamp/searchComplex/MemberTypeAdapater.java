/*
 * Offers ResidingModel values as single-choice rows of a text label and a radio button. getView
 * fills a new or recycled row with the item's value and checks it only when its position equals
 * selectedPosition. Tapping the label or the button stores the row's position, redraws the list
 * through notifyDataSetChanged so only that row stays checked, and hands the radio button and
 * position to mListener.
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

public class MemberTypeAdapater extends ArrayAdapter<ResidingModel> {
    private ArrayList<ResidingModel> dataSet;
    RecyclerViewClickListner mListener = null;
    /**
     * Holds the one checked index; a value past the last row, such as 10 for 5 items, means no row
     * is checked.
     */
    int selectedPosition=0;

    public MemberTypeAdapater(ArrayList<ResidingModel> data, Context context,RecyclerViewClickListner mListener,int selectedPosition) {
        super(context, R.layout.custom_textview, data);
        this.dataSet = data;
        this.mListener=mListener;
        this.selectedPosition = selectedPosition;
    }

    private static class ViewHolder {
        TextView textView;
        RadioButton image_selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cached on the row through setTag so reused rows avoid looking up their child views
        // again.
        final ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_textview, parent, false);

            viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
            viewHolder.image_selected = (RadioButton) convertView.findViewById(R.id.image_selected);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ResidingModel item = getItem(position);

        // %s shows a null value as the text null rather than failing.
        viewHolder.textView.setText(String.format("%s", item.getValue()));
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition=(int) viewHolder.image_selected.getTag();
                notifyDataSetChanged();
                mListener.onClick(viewHolder.image_selected,position);
            }
        });


        viewHolder.image_selected.setChecked(position == selectedPosition);
        // Re-tagged with the current position on each bind, since a reused radio button may still
        // carry the position of another row.
        viewHolder.image_selected.setTag(position);
        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (int) v.getTag();
                notifyDataSetChanged();
                // The listener always receives the radio button, whether the tap came from it
                // directly or from the label's handler.
                mListener.onClick(v,position);
            }
        });
        // Return the completed view to render on screen
        return convertView;
    }
}
