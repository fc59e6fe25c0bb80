/*
 * Builds a single-choice list of financial units for an adapter view, where each row shows a unit
 * name next to a radio button. selectedPosition records which row is checked, and getView sets
 * each radio from it. A click on the name or on the radio updates selectedPosition, redraws every
 * row through notifyDataSetChanged and then passes the radio view and position to the listener.
 * Row views are reused, and each row's views are kept in its tag.
 */
package com.cymevo.revamp.dashboard.elMeasure.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.dashboard.payments.Models.FinancialUnitModel;

import java.util.ArrayList;

public class MeterUnitsAdapter extends ArrayAdapter<FinancialUnitModel> {
    /**
     * Called on every click without a null check, so a non-null listener must be passed in.
     */
    RecyclerViewClickListner mListener = null;
    /**
     * The index of the checked row. The constructor value sets the first selection, and clicks
     * replace it.
     */
    int selectedPosition = 0;
    private ArrayList<FinancialUnitModel> dataSet;

    public MeterUnitsAdapter(ArrayList<FinancialUnitModel> data, Context context, RecyclerViewClickListner mListener, int selectedPosition) {
        // The layout id tells ArrayAdapter which row to use, but getView inflates that layout
        // itself and never calls the super implementation.
        super(context, R.layout.custom_textview, data);
        this.dataSet = data;
        this.mListener = mListener;
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder; // view lookup cache stored in tag
        final View result;
        // A new row gets its views looked up once and kept in the tag. A reused row takes them
        // back from the tag instead of searching again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_textview, parent, false);
            viewHolder.textView = convertView.findViewById(R.id.textView);
            viewHolder.image_selected = convertView.findViewById(R.id.radio_signup);
            result = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }
        FinancialUnitModel item = getItem(position);

        viewHolder.textView.setText(String.format("%s", item.getName()));

        // Reads the position from the radio's tag, which is set below during the same getView
        // call, so the tag always matches the row's current position by the time a click can
        // happen.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*********** If there has been an another selected item then first deselect it then select the new one **********/
                selectedPosition = (int) viewHolder.image_selected.getTag();
                notifyDataSetChanged();
                /*********** Select the new clicked item **********/
                mListener.onClick(viewHolder.image_selected, position);
            }
        });

        // Only the row whose index equals selectedPosition is checked, so with selectedPosition 2
        // every other row is cleared during the redraw.
        viewHolder.image_selected.setChecked(position == selectedPosition);
        // The tag is overwritten on every bind, so a reused row reports its new position and not
        // the one it was first inflated for.
        viewHolder.image_selected.setTag(position);
        viewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the new index before notifyDataSetChanged lets the redraw uncheck the
                // old row and check this one.
                selectedPosition = (int) v.getTag();
                /*********** If there has been an another selected item then first deselect it then select the new one **********/
                notifyDataSetChanged();
                /*********** Select the new clicked item **********/
                mListener.onClick(v, position);
            }
        });


        // Return the completed view to render on screen
        return result;
    }

    // View lookup cache
    private static class ViewHolder {
        RadioButton image_selected;
        TextView textView;
    }
}
