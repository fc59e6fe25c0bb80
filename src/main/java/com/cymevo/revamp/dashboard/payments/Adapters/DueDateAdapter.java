/*
 * Displays due dates from dueDateModel items as radio-button rows, both in the closed view and in
 * the drop-down list, since getView and getDropDownView build rows the same way through rowView. A
 * tap on the date text or the radio stores the row index in selectedPosition, redraws every row so
 * only that one is checked, and tells the RecyclerViewClickListner with the radio view and the
 * index.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.dashboard.payments.Models.dueDateModel;

import java.util.ArrayList;

public class DueDateAdapter extends ArrayAdapter<dueDateModel> {

    private ArrayList<dueDateModel> dataSet;
    /**
     * The initial -1 is replaced by the constructor argument. A value that matches no index leaves
     * every radio unchecked.
     */
    int selectedPosition = -1;
    RecyclerViewClickListner mListener = null;

    public DueDateAdapter(Context context, ArrayList<dueDateModel> dataSet, RecyclerViewClickListner mListener, int selectedPosition) {
        super(context, R.layout.custom_textview, dataSet);
        this.dataSet = dataSet;
        this.mListener = mListener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return rowView(convertView , position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView , position);
    }

    /**
     * Shared row builder: it reuses the ViewHolder stored in a recycled view's tag, or inflates a
     * new row and stores its holder there.
     */
    private View rowView(View convertView , final int position) {
        MyViewHolder holder;
        dueDateModel user = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view

        if (convertView == null) {
            holder = new MyViewHolder();
            LayoutInflater inflater =  (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No parent is passed, so the row is inflated unattached, because rowView does not
            // receive the parent argument.
            convertView = inflater.inflate(R.layout.custom_textview, null, false);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.image_selected = (RadioButton)convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        }
        else
            holder = (MyViewHolder) convertView.getTag();

        // Populate the data into the template view using the data object
        holder.textView.setText(user.getDate());
        // Reset on each call, as a recycled row carries the checked state and tag of its previous
        // position.
        holder.image_selected.setChecked(position == selectedPosition);
        holder.image_selected.setTag(position);
        holder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = (int) view.getTag();
                notifyDataSetChanged();
                mListener.onClick(view, position);
            }
        });

        // Final copy so the text click handler can reach the holder's radio and read its tag.
        final MyViewHolder viewHolder = holder;
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = (int) viewHolder.image_selected.getTag();
                notifyDataSetChanged();
                mListener.onClick(viewHolder.image_selected, position);
            }
        });
        return convertView;
    }

    private class MyViewHolder {
        TextView textView;
        RadioButton image_selected;
    }
}
