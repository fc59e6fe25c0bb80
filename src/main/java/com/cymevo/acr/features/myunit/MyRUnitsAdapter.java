package com.cymevo.acr.features.myunit;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.UnitDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of the member's units at the top of the unit screen. The GST entries are paired with
 * the units by position. A tap asks the screen to show that unit; the unit on screen is marked.
 */
public class MyRUnitsAdapter extends RecyclerView.Adapter<MyRUnitsAdapter.UnitViewHolder> {

    List<UnitDetails> units = new ArrayList<>();
    private List<UnitDetails> gstUnits = new ArrayList<>();

    public void setUnits(List<UnitDetails> units, List<UnitDetails> gstUnits) {
        this.units = units != null ? units : new ArrayList<>();
        this.gstUnits = gstUnits != null ? gstUnits : new ArrayList<>();
    }

    public UnitDetails getUnit(int position) {
        return units.get(position);
    }

    /** The GST entry of the unit at the position, or null when there is none. */
    public UnitDetails getGstUnit(int position) {
        return position < gstUnits.size() ? gstUnits.get(position) : null;
    }

    /** The unit's name as the reply names it: its block and number ("A-101"). */
    static String unitName(UnitDetails unit) {
        if (unit.getRuNum() != null) {
            return unit.getBlockName() + "-" + unit.getRuNum();
        }
        return unit.getRuId();
    }

    @NonNull
    @Override
    public UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        chip.setPadding(padding, padding / 2, padding, padding / 2);
        chip.setGravity(Gravity.CENTER);
        chip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new UnitViewHolder(chip);
    }

    @Override
    public void onBindViewHolder(@NonNull UnitViewHolder holder, int position) {
        UnitDetails unit = units.get(position);
        MyUnitDetailActivity activity = (MyUnitDetailActivity) holder.chip.getContext();
        UnitDetails shown = activity.unitDetailsAdapter != null ? activity.unitDetailsAdapter.unit : null;
        boolean selected = shown != null && unit.getRuId() != null && unit.getRuId().equals(shown.getRuId());
        holder.chip.setText(unitName(unit));
        holder.chip.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        holder.chip.setBackgroundColor(selected ? Color.DKGRAY : Color.TRANSPARENT);
        holder.chip.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                activity.requestUnitSelection(getUnit(index), getGstUnit(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    static class UnitViewHolder extends RecyclerView.ViewHolder {

        final TextView chip;

        UnitViewHolder(TextView chip) {
            super(chip);
            this.chip = chip;
        }
    }
}
