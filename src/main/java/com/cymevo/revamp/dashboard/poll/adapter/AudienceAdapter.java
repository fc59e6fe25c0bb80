/*
 * Shows a list of PollData as rows with a text label and a radio button, with getView and
 * getDropDownView both building the same row through rowView. The adapter keeps one selected
 * index. Tapping either the radio button or the label sets that index, calls notifyDataSetChanged
 * so every row redraws with only that row checked, then reports the radio button and row position
 * to the listener.
 */
package com.cymevo.revamp.dashboard.poll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.dashboard.poll.model.PollData;

import java.util.List;

public class AudienceAdapter extends ArrayAdapter<PollData> {
    /**
     * -1 means no row is checked. The constructor replaces it with the caller's starting
     * selection.
     */
    int selectedPosition=-1;
    RecyclerViewClickListner mListener=null;

   public AudienceAdapter(Context context, List<PollData> resourcearraylist, RecyclerViewClickListner mListener, int selectedPosition) {
        super(context, R.layout.custom_textview,resourcearraylist);
        this.mListener=mListener;
        this.selectedPosition =selectedPosition;
    }

    private class MyViewHolder {

        TextView textView ;
        RadioButton image_selected;

    }
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView,position);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
       return rowView(convertView,position);
    }

    /**
     * A recycled row reuses the holder stored in its tag. A new row is inflated without a parent,
     * and its holder is saved in the tag.
     */
    private View rowView(View convertView , final int position) {

        PollData rowItem = getItem(position);

        MyViewHolder holder = null;
        final View result;

        if (convertView == null) {

            holder = new MyViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_textview, null, false);

            holder.textView = (TextView)convertView.findViewById(R.id.text);
            holder.image_selected = (RadioButton)convertView.findViewById(R.id.image_selected);
            result=convertView;

            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
            result = convertView;
        }



        holder.textView.setText(rowItem.getPoll_collage_value());
        // Rows are recycled, so the checked state is set again on every bind rather than left from
        // the row's last use.
        holder.image_selected.setChecked(position == selectedPosition);
        // The row index is stored on the radio button so both click handlers can read it back.
        holder.image_selected.setTag(position);
        holder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = Integer.parseInt(v.getTag().toString());
                notifyDataSetChanged();
                mListener.onClick(v,position);
            }
        });

        final MyViewHolder finalHolder = holder;
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label reads the index from the radio button's tag and passes the radio
                // button to the listener, so both tap paths report the same view and index.
                selectedPosition = Integer.parseInt(finalHolder.image_selected.getTag().toString());
                notifyDataSetChanged();
                mListener.onClick(finalHolder.image_selected,position);
            }
        });

        return result;
    }
}
