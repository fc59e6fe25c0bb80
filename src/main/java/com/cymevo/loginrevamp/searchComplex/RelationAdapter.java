/*
 * Shows RelationModel entries as single-choice rows for both the list and its drop-down, with one
 * radio button checked at a time. getView and getDropDownView both delegate to rowview, which
 * inflates or reuses a custom_textview row, shows relationship_val and checks the row whose
 * position equals selectedPosition. A tap on the text or the radio button stores that position,
 * refreshes the adapter and reports the radio button and position to mListener.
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

import java.util.ArrayList;

public class RelationAdapter extends ArrayAdapter<RelationModel> {
    private ArrayList<RelationModel> dataSet;
    /**
     * Index of the checked row, read by every bind; a value outside the list's range leaves all
     * rows unchecked.
     */
    int selectedPosition=0;
    RecyclerViewClickListner mListener=null;
    public RelationAdapter(Context context, ArrayList<RelationModel> data, RecyclerViewClickListner mlistener, int selectedPosition) {
        super(context, R.layout.custom_textview, data);
        this.dataSet= data;
        this.mListener=mlistener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView,position);
    }

    /**
     * Delegating here too means the opened drop-down shows the same radio rows as the closed view.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView,position);
    }

    private class viewHolder {
        TextView textView;

        RadioButton image_selected;
    }

    private View rowview(View convertView, final int position){

        final RelationModel item = getItem(position);

        final viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();
            // Inflated with no parent, so layout_ attributes on the row's root are not resolved
            // against the list's container.
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_textview, null, false);

            holder.textView = (TextView) convertView.findViewById(R.id.textview);

            holder.image_selected = (RadioButton) convertView.findViewById(R.id.image_selected);
            convertView.setTag(holder);


        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // Unlike the %s formatting in the other adapters, a null relationship_val here shows as
        // empty text rather than the word null.
        holder.textView.setText(item.getRelationship_val());
        holder.image_selected.setChecked(position == selectedPosition);
        holder.image_selected.setTag(position);
        holder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (int) v.getTag();
                notifyDataSetChanged();
                mListener.onClick(v,position);
            }
        });
        // finalHolder is the same object as holder; both handlers read the tag written during this
        // bind.
        final viewHolder finalHolder = holder;
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (int) finalHolder.image_selected.getTag();
                notifyDataSetChanged();
                mListener.onClick(finalHolder.image_selected,position);
            }
        });


        return convertView;
    }
}
