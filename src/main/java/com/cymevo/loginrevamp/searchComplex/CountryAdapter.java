/*
 * Presents CountryModel entries by name as single-choice rows, pairing a text label with a radio
 * button. getView reuses a recycled row when given one, checks the radio button only at
 * selectedPosition, and tags it with the row's position. Taps on the label or the button set
 * selectedPosition from that tag, rebind all rows through notifyDataSetChanged, and forward the
 * radio button and position to mListener.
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
import com.cymevo.loginrevamp.model.CountryModel;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<CountryModel> {
    private ArrayList<CountryModel> dataSet;
    RecyclerViewClickListner mListener = null;
    /**
     * Shared by every row's handlers: one tap updates it and the rebind that follows moves the
     * single check mark to the new row.
     */
    int selectedPosition = 0;


    public CountryAdapter(ArrayList<CountryModel> data, Context context, RecyclerViewClickListner mListener, int selectedPosition) {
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
        final ViewHolder viewHolder; // view lookup cache stored in tag

        // Only a null convertView inflates custom_textview; otherwise the cached holder in the tag
        // supplies the text and radio views.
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

        final CountryModel item = getItem(position);

        // A null name is shown as the text null, since %s formats null that way.
        viewHolder.textView.setText(String.format("%s", item.getName()));
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (int) viewHolder.image_selected.getTag();
                // Without this rebind, tapping a new radio button would leave the previous one
                // checked too, because the old row is not redrawn.
                notifyDataSetChanged();
                mListener.onClick(viewHolder.image_selected, position);
            }
        });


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
        // Return the completed view to render on screen
        return convertView;
    }
}
