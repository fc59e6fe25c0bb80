/*
 * Shows a single-choice list of strings in which each row is a label beside a radio button, and
 * keeps the chosen string so that rows matching it show as checked. Tapping either the label or
 * the radio button reports the position to the supplied RecyclerViewClickListner, saves that row's
 * string as the selection and redraws the list. getView then checks every row whose text equals
 * the selection, ignoring case.
 */
package com.cymevo.revamp.profileSettings.membeprofile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;

import java.util.ArrayList;

public class GenderAndBloodAdapter extends ArrayAdapter<String>{

private ArrayList<String> dataSet;

RecyclerViewClickListner mListener= null;

/**
 * The selection is kept by value, not by index, so duplicate strings in the data are all shown
 * checked together.
 */
String selectedItem = "";



// View lookup cache
private static class ViewHolder {
    RadioButton image_selected;
    TextView textView;
}


/**
 * selectedTextValue sets the starting selection. For example, data ["A+","B+"] with "b+" shows
 * only the second row checked.
 */
public GenderAndBloodAdapter(ArrayList<String> data, Context context, RecyclerViewClickListner listener, String selectedTextValue) {
    super(context,R.layout.custom_textview, data);
    this.dataSet = data;
    this.mListener = listener;
    this.selectedItem = selectedTextValue;

}

    int selectedPos;
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
   final ViewHolder viewHolder; // view lookup cache stored in tag

    final View result;
    // Check if an existing view is being reused, otherwise inflate the view
    if (convertView == null) {

        viewHolder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.custom_textview, parent, false);
        viewHolder.textView = (TextView) convertView.findViewById(R.id.type);
        viewHolder.image_selected =(RadioButton) convertView.findViewById(R.id.image_selected);

        result=convertView;

        convertView.setTag(viewHolder);
    } else {
        viewHolder = (ViewHolder) convertView.getTag();
        result=convertView;
    }
    String value = dataSet.get(position);
    viewHolder.textView.setText(value);

    // Listeners are replaced on every bind, so they always hold the position this row currently
    // shows.
    viewHolder.textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewHolder.image_selected.setTag(position);
            // The label's click reports the radio button as the clicked view, so callers see the
            // same view whichever part was tapped.
            mListener.onClick(viewHolder.image_selected,position);
            selectedPos = position;
            selectedItem = dataSet.get(position);
            notifyDataSetChanged();
        }
    });


    // Each bind overwrites the tag with a Boolean match flag, while a click sets it to the Integer
    // position just before redrawing.
    viewHolder.image_selected.setTag(dataSet.get(position).equalsIgnoreCase(selectedItem));
    viewHolder.image_selected.setChecked(dataSet.get(position).equalsIgnoreCase(selectedItem));

    viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewHolder.image_selected.setTag(position);
            mListener.onClick(v,position);
            selectedPos = position;
            selectedItem = dataSet.get(position);
            notifyDataSetChanged();

        }
    });


    return result;
}
}
