/*
 * Fills a list of countries, each row shown as "name (code)" beside a radio button, and keeps one
 * row selected. selectedPosition holds the checked row's index. Tapping a row's text or its radio
 * button sets that index from the button's tag, redraws all rows with notifyDataSetChanged, and
 * passes the radio button and position to the listener. Rows reuse recycled views through a
 * ViewHolder stored in each view's tag.
 */
package com.cymevo.loginrevamp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.loginrevamp.model.CountryModel;

import java.util.ArrayList;

public class CountryModelAdapter extends ArrayAdapter<CountryModel> {
    private ArrayList<CountryModel> dataSet;
    RecyclerViewClickListner mListener=null;
    /**
     * Index of the one checked row, starting from the constructor's value; a row is checked only
     * when its position equals it.
     */
    int selectedPosition = 0 ;


    // View lookup cache
    private static class ViewHolder {
        TextView textView;
       RadioButton image_selected;

    }
    public CountryModelAdapter(ArrayList<CountryModel> data, Context context, RecyclerViewClickListner listener, int selected) {
        super(context, R.layout.custom_textview, data);
        this.dataSet = data;
        this.mListener = listener;
        this.selectedPosition = selected;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder; // view lookup cache stored in tag
        final View result;
        // Inflates and caches child lookups only when there is no recycled view; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_textview, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
            viewHolder.image_selected = (RadioButton) convertView.findViewById(R.id.image_selected);

            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        CountryModel u = getItem(position);
        // For a country named Chile with code CL, the row reads "Chile (CL)".
        viewHolder.textView.setText(String.format("%s (%s)",u.getName(),u.getCountry_code()));
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position from the radio button's tag, which is reset on every bind, so
                // a recycled view reports its current row; the listener is called without a null
                // check and must be set.
                selectedPosition = (Integer)viewHolder.image_selected.getTag();
                notifyDataSetChanged();
                mListener.onClick(viewHolder.image_selected, position);
            }
        });
        // Sets the check on every bind because a recycled radio button keeps the state from the
        // row it showed before.
        viewHolder.image_selected.setChecked(position == selectedPosition);
        viewHolder.image_selected.setTag(position);
        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = (Integer)view.getTag();
                // Redraws every visible row so the row that was checked before is unchecked by the
                // bind above.
                notifyDataSetChanged();
                mListener.onClick(view, position);
            }
        });
        return result;
    }
}
