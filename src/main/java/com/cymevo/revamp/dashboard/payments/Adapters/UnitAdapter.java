/*
 * Lists FinancialUnitModel entries, each showing its name and a switch. bindData draws the switch
 * on or off from the model's selected flag and hides the divider under the last row. Tapping a
 * switch reports the row position to onUnitSelected. It then rewrites every model's flag so that
 * exactly one unit is selected, and refreshes the whole list so all switches redraw from the new
 * flags.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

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
import com.cymevo.revamp.dashboard.hometab.adapter.OnUnitSelected;
import com.cymevo.revamp.dashboard.payments.Models.FinancialUnitModel;

import java.util.ArrayList;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.MyViewHolder> {
    ArrayList<FinancialUnitModel> unitModelList;
    OnUnitSelected onUnitSelected;
    Context context;
    public UnitAdapter(Context context, ArrayList<FinancialUnitModel> unitModels, OnUnitSelected onUnitSelected) {
        this.context = context;
        this.unitModelList = unitModels;
        this.onUnitSelected = onUnitSelected;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.r_single_guest_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        bindData(holder, position);
    }

    private void bindData(MyViewHolder holder, int position) {
        holder.unitName.setText(unitModelList.get(position).getName());
        // Both branches set the checked state and the drawables, because a reused holder keeps
        // whatever the previous row left on it.
        if (unitModelList.get(position).isSelected()){
            holder.unit_switch.setChecked(true);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_on));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_on));}
        else {
            holder.unit_switch.setChecked(false);
            holder.unit_switch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_off));
            holder.unit_switch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_off));
        }
        // With three units, only position 2 hides its divider; the else branch brings the divider
        // back on holders reused from a former last row.
        if (position== unitModelList.size()-1){
            holder.bottom_line.setVisibility(View.INVISIBLE);
        }else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
        holder.unit_switch.setOnClickListener(view -> {
            // Called before the flags change, so a listener that reads the list still sees the
            // previous selection.
            onUnitSelected.onUnitSelected(position);
            for (int j = 0; j<unitModelList.size(); j++){
                if (j==position){
                    unitModelList.get(j).setSelected(true);
                }else {
                    unitModelList.get(j).setSelected(false);
                }
            }
            // Refreshes every row, not just the two whose flags changed, so each switch redraws
            // from the new flags.
            notifyDataSetChanged();

        });
    }

    @Override
    public int getItemCount() {
        return unitModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.unit_name)
        TextView unitName;
        @BindView(R.id.unit_switch)
        Switch unit_switch;
        @BindView(R.id.view01)
        View bottom_line;
        public MyViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields from itemView here, so those fields stay null
            // until this call.
            ButterKnife.bind(this,itemView);

        }
    }
}
