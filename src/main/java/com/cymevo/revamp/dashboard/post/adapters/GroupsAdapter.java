/*
 * Shows a list of group names, each with a radio button, and allows a single selection.
 * selectedPosition holds the checked index, set from the constructor and changed by taps. Tapping
 * either the name or the radio button stores that row's position and calls notifyDataSetChanged,
 * so every visible row redraws and only the matching one stays checked. The tap is then reported
 * to the listener. Row views are recycled, with their child views cached in a ViewHolder stored in
 * the row's tag.
 */
package com.cymevo.revamp.dashboard.post.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.dashboard.post.models.GroupsModel;

import java.util.ArrayList;

public class GroupsAdapter extends ArrayAdapter<GroupsModel> {

    private ArrayList<GroupsModel> dataSet;
    RecyclerViewClickListner mListener = null;
    /**
     * This is the index of the checked row; it starts from the constructor's value, so passing 0
     * checks the first group.
     */
    int selectedPosition = 0;

    // View lookup cache
    private static class ViewHolder {
        TextView textView;
        RadioButton image_selected;
    }

    public GroupsAdapter(ArrayList<GroupsModel> data, Context context, RecyclerViewClickListner ReclerViewClickListner, int selectedposition) {
        super(context, R.layout.custom_textview, data);
        this.dataSet = data;
        this.mListener = ReclerViewClickListner;
        this.selectedPosition = selectedposition;

    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // Get the data item for this position
        GroupsModel GroupsModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A new row is inflated only when no recycled view is given; otherwise the cached holder
        // is read back from the tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_textview, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
            viewHolder.image_selected = (RadioButton) convertView.findViewById(R.id.imageClick);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        viewHolder.textView.setText(String.format("%s", GroupsModel.getGroup_name()));
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio button's tag was set to this row's position during the same bind, so
                // this stores the same value as position.
                selectedPosition = (int) viewHolder.image_selected.getTag();
                // The full redraw unchecks the row that was checked before, because each row
                // re-runs the setChecked comparison.
                notifyDataSetChanged();
                // The listener must not be null, since it is called on every tap without a check.
                mListener.onClick(viewHolder.image_selected, position);
            }
        });

        // The checked state is set on every bind because a recycled row keeps the state from the
        // item it showed before.
        viewHolder.image_selected.setChecked(position == selectedPosition);
        // The position is stored in the tag so the click handlers can read it back as the new
        // selection.
        viewHolder.image_selected.setTag(position);


        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (int) v.getTag();
                notifyDataSetChanged();
                mListener.onClick(v, position);
            }
        });


        return convertView;
    }
}
