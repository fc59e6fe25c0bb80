/*
 * Shows a list of units as rows with a name and a switch, and keeps exactly one unit selected
 * after any switch tap. Each bind reads the unit's is_selected flag to set the switch state and
 * its on or off drawables. A tap first reports the tapped position through OnUnitSelected, then
 * rewrites every unit's flag and redraws the whole list. The adapter holds the caller's list, not
 * a copy, so the selection flags it writes are visible to the caller.
 */
package com.cymevo.revamp.dashboard.facilities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.facilities.models.UnitModel;
import com.cymevo.revamp.dashboard.hometab.adapter.OnUnitSelected;

import java.util.ArrayList;

public class UnitsAdapter extends RecyclerView.Adapter<UnitsAdapter.MyViewHolder> {
    Context context;
    ArrayList<UnitModel> unitModelList;
    OnUnitSelected onUnitSelected;

    public UnitsAdapter(Context context, ArrayList<UnitModel> unitModelList, OnUnitSelected onUnitSelected) {
        this.context = context;
        this.unitModelList = unitModelList;
        this.onUnitSelected = onUnitSelected;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows reuse the r_single_guest_row layout. Attaching to the parent is left to
        // RecyclerView, which is why false is passed.
        return  new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.r_single_guest_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        bindData(holder, position);
    }

    private void bindData(MyViewHolder holder, int position) {
        holder.unitName.setText(unitModelList.get(position).getRu_name());

        // The switch's drawables are swapped along with its checked state, so a recycled row never
        // keeps the look of the unit it showed before.
        if(unitModelList.get(position).getIs_selected()){
            holder.unit_switch.setChecked(true);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_on));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_on));
        }else{
            holder.unit_switch.setChecked(false);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_off));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_off));
        }
        // The divider is hidden only under the last row. With 3 units, position 2 gets INVISIBLE
        // and positions 0 and 1 get VISIBLE.
        if(position == unitModelList.size() - 1)
            holder.bottom_line.setVisibility(View.INVISIBLE);
        else
            holder.bottom_line.setVisibility(View.VISIBLE);

        // The listener captures the position at bind time. The full redraw below rebinds every
        // row, so each listener is replaced with the current position.
        holder.unit_switch.setOnClickListener(view-> {
            onUnitSelected.onUnitSelected(position);
            // Only the tapped unit is marked selected. Tapping position 1 of 3 gives the flags
            // false, true, false.
            for (int x=0; x<unitModelList.size(); x++){
                if (x == position) {
                    unitModelList.get(x).setIs_selected(Boolean.TRUE);
                } else {
                    unitModelList.get(x).setIs_selected(Boolean.FALSE);
                }
            }
            // The whole list is redrawn because the previously selected row must also switch off.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return unitModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.unitName)
        TextView unitName;
        @BindView(R.id.unit_switch) Switch unit_switch;
        @BindView(R.id.bottom_line)
        View bottom_line;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
