/*
 * Lists poll actions as a single-choice list. Each row shows an action's label beside a radio
 * button. Tapping either the label or the radio marks that row as selected, redraws the list so
 * only that row is checked, and passes the radio view and the row position to the listener given
 * at construction. The choice is held in one adapter-wide index rather than in the models, so it
 * stays correct when row views are recycled.
 */
package com.cymevo.revamp.adminPolls.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.adminPolls.models.PollActionModel;

import java.util.ArrayList;

public class ActionsAdapter extends ArrayAdapter<PollActionModel> {

    private ArrayList<PollActionModel> dataSet;
    RecyclerViewClickListner mListener=null;
    /**
     * -1 means nothing is selected yet. No row position equals it, so every radio starts
     * unchecked.
     */
    int selectedPosition = -1;

    public ActionsAdapter(ArrayList<PollActionModel> data, Context context,RecyclerViewClickListner listener) {
        super(context, R.layout.custom_textview, data);
        this.dataSet = data;
        this.mListener = listener;
    }

    private static class ViewHolder {
        TextView textView;
        RadioButton image_selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final ViewHolder viewHolder; // view lookup cache stored in tag
        final View result;


        // Only fresh rows are inflated and have their children looked up. Recycled rows reuse the
        // ViewHolder stored as the view's tag, so findViewById runs once per inflated view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_textview, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView_12ff);
            viewHolder.image_selected = (RadioButton) convertView.findViewById(R.id.image_selected);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        final PollActionModel item = getItem(position);
        viewHolder.textView.setText(String.format("%s",item.getAction_lable()));
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position stored on the radio's tag at bind time, so tapping the label
                // and tapping the radio select the same row.
                selectedPosition = (Integer) viewHolder.image_selected.getTag();
                notifyDataSetChanged();
                mListener.onClick(viewHolder.image_selected,position);

            }
        });
        // The checked state is recomputed on every bind from selectedPosition, which is why taps
        // call notifyDataSetChanged: the redraw unchecks the previously chosen row. The tag is
        // reset on each bind because a recycled view may still carry an older position.
        viewHolder.image_selected.setChecked(position == selectedPosition);
        viewHolder.image_selected.setTag(position);
        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (Integer) v.getTag();
                notifyDataSetChanged();
                mListener.onClick(v,position);
            }
        });

        return result;
    }
}
