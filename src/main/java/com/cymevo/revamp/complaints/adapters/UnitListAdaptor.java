/*
 * Lists units, each with a label and a switch. A switch click first reports the tapped position to
 * OnUnitSelected. It then sets the selected flag to true only at that position in unitModelList
 * and rebinds every row. Each switch's checked state and on/off drawables are redrawn from those
 * flags, so after a click only the tapped unit shows as on.
 */
package com.cymevo.revamp.complaints.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.hometab.model.UnitModel;

import java.util.ArrayList;

public class UnitListAdaptor extends RecyclerView.Adapter<UnitListAdaptor.MyViewHolder> {

    public interface OnUnitSelected {
        void onUnitSelected(int position);
    }

    Context context;
    ArrayList<UnitModel> unitModelList;
    OnUnitSelected onUnitSelected;

    public UnitListAdaptor(Context context, ArrayList<UnitModel> unitModelList, OnUnitSelected onUnitSelected) {
        this.context = context;
        this.unitModelList = unitModelList;
        this.onUnitSelected = onUnitSelected;
    }

    @Override
    public UnitListAdaptor.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new UnitListAdaptor.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.r_item_unit, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(UnitListAdaptor.MyViewHolder myViewHolder, int i) {
        bindData(myViewHolder, i);
    }

    private void bindData(MyViewHolder holder, int i) {
        // The label is the unit name and its number joined by " - ", for example "Tower A - 101".
        holder.unitName.setText(unitModelList.get(i).getUnitName() + " - " + unitModelList.get(i).getRu_num());
        // Both branches set the checked state and both drawables, because a recycled holder keeps
        // whatever the previous row set.
        if (unitModelList.get(i).getSelected()) {
            holder.unit_switch.setChecked(true);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_on));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_on));
        } else {
            holder.unit_switch.setChecked(false);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_off));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_off));
        }

        // The last row hides its divider, and INVISIBLE keeps the row height unchanged. The else
        // branch restores it when a holder from the last row is reused.
        if (i == (unitModelList.size() - 1)) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
        }
        else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }

        // Only one unit may be selected at a time
        holder.unit_switch.setOnClickListener(v -> {
            // The listener runs before the flags change, so it still sees the old selection. When
            // a switch that is already on is tapped, the Switch flips itself off, but the flag
            // stays true and the rebind turns it back on.
            onUnitSelected.onUnitSelected(i);
            for (int j = 0; j < unitModelList.size(); j++) {
                unitModelList.get(j).setSelected(j == i ? true : false);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return unitModelList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.unit_name)
        TextView unitName;
        @BindView(R.id.unit_switch)
        Switch unit_switch;
        @BindView(R.id.bottom_line)
        View bottom_line;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields through UnitListAdaptor$MyViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
