/*
 * Shows ResidingModel values as rows of text beside a radio button, keeping one row checked at a
 * time. getView inflates or reuses a row and checks it only when its position equals
 * selectedPosition. Taps on the text and on the radio button run the same steps: store the tapped
 * position, call notifyDataSetChanged so every row is rebound and the old check clears, then pass
 * the radio button and position to mListener.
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

import java.util.List;

public class BlockAdapter extends ArrayAdapter<ResidingModel> {
    RecyclerViewClickListner mListener = null;
    /**
     * Index of the checked row; any value outside 0 to count minus 1, such as -1, leaves all rows
     * unchecked.
     */
    int selectedPosition = 0;

    public BlockAdapter(List<ResidingModel> users, Context context, RecyclerViewClickListner mListener, int selectedPosition) {
        super(context, R.layout.custom_textview, users);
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

        // The %s format turns a null value into the text null instead of throwing.
        viewHolder.textView.setText(String.format("%s", item.getValue()));
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition=(int) viewHolder.image_selected.getTag();
                notifyDataSetChanged();
                // mListener is called with no null check, so it must be set before any row is
                // tapped.
                mListener.onClick(viewHolder.image_selected,position);
            }
        });


        viewHolder.image_selected.setChecked(position == selectedPosition);
        // Rewritten on every bind because recycled rows change position; both click handlers read
        // it back to find the row.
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
