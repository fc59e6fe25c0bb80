/*
 * Lists CityModel entries by city name as single-choice rows, each a text label and a radio button
 * from the custom_textview layout. getView binds a row and checks it only when its position
 * matches selectedPosition. A tap on either view records that position from the radio button's
 * tag, refreshes the list so the earlier check disappears, and reports the radio button and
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
import com.cymevo.loginrevamp.model.CityModel;

import java.util.ArrayList;

public class CityAdapter extends ArrayAdapter<CityModel> {
    private ArrayList<CityModel> dataSet;
    RecyclerViewClickListner mListener = null;
    /**
     * Starts from the constructor argument; with 2 passed in, row 2 is checked on first draw and
     * stays checked until a tap changes it.
     */
    int selectedPosition=0;

    public CityAdapter(ArrayList<CityModel> data, Context context,RecyclerViewClickListner mListener,int selectedPosition) {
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
        final ViewHolder viewHolder; // view lookup cache stored in tag

        // A new row is inflated only when none is offered for reuse; the holder stored as its tag
        // lets reused rows skip findViewById.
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

        final CityModel item = getItem(position);

        viewHolder.textView.setText(String.format("%s", item.getCity_name()));
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text's handler reads the radio button's tag rather than position, but both
                // hold the same number, so tapping the name in row 4 selects row 4.
                selectedPosition=(int) viewHolder.image_selected.getTag();
                notifyDataSetChanged();
                mListener.onClick(viewHolder.image_selected,position);
            }
        });


        // Set on every bind, not only on inflation, so a recycled row that was checked for an
        // earlier position is cleared here.
        viewHolder.image_selected.setChecked(position == selectedPosition);
        viewHolder.image_selected.setTag(position);
        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (int) v.getTag();
                notifyDataSetChanged();
                mListener.onClick(v,position);
            }
        });
        return convertView;
    }
}
