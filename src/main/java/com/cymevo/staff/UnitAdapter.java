/*
 * Each row is the platform's one-line list item, and its single TextView shows the string at that
 * position. The adapter keeps the caller's list itself, not a copy, so the row count and texts
 * follow that list. A change to the list appears only after the adapter is notified of it.
 */
package com.cymevo.staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The units a staff member works or worked in, one label each. */
public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.ViewHolder> {

    private final Context context;
    private final List<String> unitLabels;

    public UnitAdapter(Context context, List<String> unitLabels) {
        this.context = context;
        this.unitLabels = unitLabels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.label.setText(unitLabels.get(position));
    }

    @Override
    public int getItemCount() {
        return unitLabels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ViewHolder(View view) {
            super(view);
            // text1 is the TextView inside simple_list_item_1. It is looked up once per created
            // row, so binding a reused row only sets the text.
            label = view.findViewById(android.R.id.text1);
        }
    }
}
