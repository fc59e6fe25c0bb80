/*
 * Lists units, each with a name and a switch. After any tap exactly one unit is selected. Tapping
 * a switch reports the position to the OnUnitSelected callback, marks that unit selected and every
 * other unit unselected in the shared list, and then redraws all rows so the switches match the
 * models. The divider under the last row is hidden. setData replaces the list and redraws.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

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
    
    Context context;
    ArrayList<UnitModel> unitModelList;
    OnUnitSelected onUnitSelected;
    
    public UnitListAdaptor(Context context, ArrayList<UnitModel> unitModelList, OnUnitSelected onUnitSelected) {
        this.context = context;
        this.unitModelList = unitModelList;
        this.onUnitSelected = onUnitSelected;
    }
    
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the adapter's Context instead of the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.r_single_guest_row, viewGroup, false);
        return new MyViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindData(holder, position);
    }
    
    private void bindData(final MyViewHolder holder, final int position) {
        holder.unitName.setText(unitModelList.get(position).getUnitName());
        
        // Both branches set the checked state and both drawables, so a reused row never keeps the
        // previous unit's look; the model decides what is shown.
        if (unitModelList.get(position).getSelected()){
            holder.unit_switch.setChecked(true);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_on));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_on));
        }else{
            holder.unit_switch.setChecked(false);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_off));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_off));
        }
    
        // Only the last row hides its divider, e.g. with 3 units position 2 is INVISIBLE and keeps
        // its space. Other rows are set VISIBLE again because holders are reused.
        if (position == unitModelList.size() - 1){
            holder.bottom_line.setVisibility(View.INVISIBLE);
        }else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
        // The callback runs before the models change, so at that moment the list still holds the
        // old selection.
        holder.unit_switch.setOnClickListener(v -> {
            onUnitSelected.onUnitSelected(position);
            for (int i = 0; i < unitModelList.size(); i++){
                if (i == position){
                    unitModelList.get(i).setSelected(true);
                }else {
                    unitModelList.get(i).setSelected(false);
                }
            }
    
            // Redraws every row from the models, which replaces whatever state the switch toggled
            // itself to.
            notifyDataSetChanged();
        });
    }
    
    @Override
    public int getItemCount() {
        // A null list, which setData accepts, counts as empty, so no row is bound.
        if (unitModelList != null) {
            return unitModelList.size();
        } else {
            return 0;
        }
    }
    
    public void setData(ArrayList<UnitModel> unitModels) {
        this.unitModelList = unitModels;
        notifyDataSetChanged();
    }
    
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.unit_name_textview)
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
}
