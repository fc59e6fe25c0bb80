/*
 * Shows units as rows, each with a name and a switch styled on or off from its selected flag.
 * Tapping a switch first reports the position to OnUnitSelected. It then marks that unit selected
 * and every other unit unselected in the shared list, and redraws all rows, so after a tap exactly
 * one unit is selected. The last row hides its bottom divider. Views are bound by ButterKnife in
 * the holder.
 */
package com.cymevo.revamp.gatepass.adapters;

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

public class UnitListAdaptor extends RecyclerView.Adapter<UnitListAdaptor.MyViewHolder> {

    Context context;
    /**
     * Changed in place by the click handler, so whoever passed this list sees the new selected
     * flags on the same UnitModel objects.
     */
    ArrayList<UnitModel> unitModelList;
    OnUnitSelected onUnitSelected;
    public UnitListAdaptor(Context context, ArrayList<UnitModel> unitModelList, OnUnitSelected onUnitSelected){
        this.context = context;
        this.unitModelList = unitModelList;
        this.onUnitSelected = onUnitSelected;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.r_item_unit,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        bindData(holder,position);
    }

    private void bindData(MyViewHolder holder, int position) {
        holder.unitName.setText(unitModelList.get(position).getUnitName());
        // setChecked alone does not change the switch's look, so the track and thumb drawables are
        // swapped too. Both branches set all three because holders are recycled.
        if(unitModelList.get(position).getSelected()){
            holder.unit_switch.setChecked(true);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_on));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_on));
        } else {
            holder.unit_switch.setChecked(false);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_off));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_off));
        }

        // Example: with 5 units, only position 4 hides its line. INVISIBLE keeps the line's space,
        // so the last row keeps the same height as the others.
        if(position == unitModelList.size() - 1){
            holder.bottom_line.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }

        // The position is captured when the row is bound. Each click ends with a full rebind,
        // which gives every row a fresh position.
        holder.unit_switch.setOnClickListener(view -> {
            // The callback runs before the flags change, so anything it reads from the list still
            // shows the previous selection.
            onUnitSelected.onUnitSelected(position);
            for(int i = 0; i < unitModelList.size(); i++) {
                if(i == position) {
                    unitModelList.get(i).setSelected(Boolean.TRUE);
                } else {
                    unitModelList.get(i).setSelected(Boolean.FALSE);
                }
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return unitModelList.size();
    }

    /**
     * Static, with package-visible fields, so the separate binding class can assign them.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.unitName)
        TextView unitName;
        @BindView(R.id.unit_switch)
        Switch unit_switch;
        @BindView(R.id.bottom_line)
        View bottom_line;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface OnUnitSelected{
        void onUnitSelected(int position );
    }
}
