/*
 * Shows a list of units, each with a switch drawn on or off from its model's selected flag.
 * Tapping a switch either clears the tapped unit or makes it the only selected one. It then
 * reports the tapped model to the OnUnitSelected callback and redraws every row. The selection
 * state lives in the UnitModel list passed in, held by reference, so the caller's list reflects
 * each tap.
 */
package com.cymevo.revamp.directories.serviceStaff.adapter;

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
import com.cymevo.revamp.dashboard.hometab.model.UnitModel;

import java.util.ArrayList;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.MyViewHolder> {

    Context context;
    ArrayList<UnitModel> unitModelList;
    OnUnitSelected onUnitSelected;

    public interface OnUnitSelected {
        void onUnitSelected(UnitModel selectedModel);
    }

    public UnitAdapter(Context context, ArrayList<UnitModel> unitModelList, OnUnitSelected onUnitSelected) {
        this.context = context;
        this.unitModelList = unitModelList;
        this.onUnitSelected = onUnitSelected;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.r_item_unit, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        bindData(holder, position);

    }

    private void bindData(MyViewHolder holder, int position) {
        holder.unitName.setText(unitModelList.get(position).getUnitName());
        // The number is appended as " - number" only when non-empty; getRu_num() must not return
        // null, since equals is called on it.
        if (!unitModelList.get(position).getRu_num().equals("")) {
            holder.unitName.append(" - " + unitModelList.get(position).getRu_num());
        }
        if (unitModelList.get(position).getSelected()) {
            holder.unit_switch.setChecked(true);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_on));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_on));
        } else {
            holder.unit_switch.setChecked(false);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_off));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_off));
        }

        // The divider under the last row is hidden.
        if (position == unitModelList.size() - 1) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }

        // Only one unit can be selected at a time; tapping the selected one deselects it
        holder.unit_switch.setOnClickListener(v -> {
            // position is captured at bind time; notifyDataSetChanged after every tap rebinds all
            // rows, so each listener gets a current position.
            if (unitModelList.get(position).getSelected()) {
                unitModelList.get(position).setSelected(false);
            } else {
                for (int i = 0; i < unitModelList.size(); i++) {
                    unitModelList.get(i).setSelected(i == position);
                }
            }
            // The tapped model is passed even when it was just deselected, so the callback must
            // read getSelected() to tell a selection from a clearing.
            onUnitSelected.onUnitSelected(unitModelList.get(position));
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return unitModelList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.unitName)
        TextView unitName;
        @BindView(R.id.unit_switch)
        Switch unit_switch;
        @BindView(R.id.bottom_line)
        View bottom_line;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
