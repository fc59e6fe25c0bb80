/*
 * Displays CommunityModel names as rows, each with a radio button, and keeps a single row
 * selected. getView reuses rows through a ViewHolder stored in the view's tag. It sets the name
 * and checks the radio only when the row's position equals selectedPos. A tap on either the name
 * or the radio reports the position to the RecyclerViewClickListner, records it as selectedPos and
 * redraws the list, which unchecks the row selected before.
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

import java.util.ArrayList;

public class CommunityAdapter extends ArrayAdapter<CommunityModel> {

    private static class ViewHolder {
       TextView textView;
       RadioButton image_selected;
    }

    /**
     * This is the same list handed to ArrayAdapter, so getItem reads from it as well.
     */
    private ArrayList<CommunityModel> dataSet;
    RecyclerViewClickListner mListener = null;

    /**
     * -1 means no row is selected, so no radio is checked until the first tap.
     */
    int selectedPos = -1;

    public CommunityAdapter(ArrayList<CommunityModel> data, Context context, RecyclerViewClickListner listner) {
        super(context, R.layout.custom_textview, data);
        this.dataSet = data;
        this.mListener = listner;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommunityModel dataModel = getItem(position);
        final ViewHolder viewHolder;
        final View result;

        // A null convertView means there is no row to recycle: a new one is inflated against the
        // parent, without attaching it, and its holder is stored as the tag. Otherwise the holder
        // is read back from the tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            convertView = inflater.inflate(R.layout.custom_textview, parent, false);

            viewHolder.textView = (TextView) convertView.findViewById(R.id.comm_name);
            viewHolder.image_selected = (RadioButton) convertView.findViewById(R.id.community_selector);

            result = convertView;

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        viewHolder.textView.setText(dataModel.getCommunityName());
        // The listener is replaced on every bind, so the captured position always matches the item
        // the recycled row is currently showing.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The radio button is what gets passed to the listener, even for a tap on the
                // name, and its tag is refreshed first so that it holds this row's position.
                viewHolder.image_selected.setTag(position);
                mListener.onClick(viewHolder.image_selected, position);
                selectedPos = position;
                notifyDataSetChanged();

            }
        });

        viewHolder.image_selected.setTag(position);
        // The checked state is recomputed on every bind, because a recycled row may still show the
        // previous item's state.
        viewHolder.image_selected.setChecked(position == selectedPos);

        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewHolder.image_selected.setTag(position);
                // calling custom listener
                mListener.onClick(v, position);
                // setting selectedPos value with position
                selectedPos = position;
                // rendering list again
                notifyDataSetChanged();
            }
        });

        return result;
    }
}
