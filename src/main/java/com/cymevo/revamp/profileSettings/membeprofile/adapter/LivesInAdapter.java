/*
 * Lists the units linked to a member, one row each, showing the unit name, a residing switch and a
 * read-only row of five relationship chips. Each bind reads a move-in/move-out flag from the
 * LoginScreen preferences. When that flag is 0, the switch is live: it reports each toggle to
 * OnItemClicked and writes the residing value back into the UnitModel. Otherwise the switch is
 * disabled and dimmed. The chip row shows only while a unit is marked residing, and the chip
 * matching the stored relationship is checked.
 */
package com.cymevo.revamp.profileSettings.membeprofile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.profileSettings.membeprofile.model.OnItemClicked;
import com.cymevo.revamp.profileSettings.membeprofile.model.UnitModel;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

public class LivesInAdapter extends RecyclerView.Adapter<LivesInAdapter.UnitViewHolder> {

    private ArrayList<UnitModel> unitList;
    private OnItemClicked listner;
    private Context context;
    /**
     * Not set by the constructor; it is read again from preferences on every bind, so a changed
     * preference applies to rows as they rebind.
     */
    private int isMoveInMoveOutEnabled;

    public LivesInAdapter(ArrayList<UnitModel> unitList, Context context, OnItemClicked listner) {
        this.unitList = unitList;
        this.context = context;
        this.listner = listner;
    }

    @NonNull
    @Override
    public UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_single_unit_with_relationship_row, parent, false);
        return new UnitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UnitViewHolder holder, int position) {
        SharedPreferences sp = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        // A missing key yields 0, which leaves the switch usable.
        isMoveInMoveOutEnabled = sp.getInt("is_move_in_move_out_enabled", 0);

        holder.textView.setText(unitList.get(position).getUnit_name());
        // Only the exact string "1" counts as residing. "0", "" or any other value shows the off
        // switch and hides the chip row.
        if (unitList.get(position).getIsResiding().equals("1")) {
            holder.unitSwitch.setChecked(true);
            holder.scroll_view.setVisibility(View.VISIBLE);
            holder.unitSwitch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_on));
            holder.unitSwitch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_on));
        } else {
            holder.unitSwitch.setChecked(false);
            holder.scroll_view.setVisibility(View.GONE);
            holder.unitSwitch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_off));
            holder.unitSwitch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_off));
        }

        if (isMoveInMoveOutEnabled == 0) {
            holder.unitSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The listener is told before the model changes, so at that moment the UnitModel
                // still holds the old residing value.
                listner.onItemClicked(position, isChecked);
                if (isChecked) {
                    // Writing back into the list keeps the user's choice when this row is bound
                    // again.
                    unitList.get(position).setIsResiding("1");
                    holder.unitSwitch.setChecked(true);
                    holder.scroll_view.setVisibility(View.VISIBLE);
                    holder.unitSwitch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_on));
                    holder.unitSwitch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_on));
                } else {
                    unitList.get(position).setIsResiding("0");
                    holder.unitSwitch.setChecked(false);
                    holder.scroll_view.setVisibility(View.GONE);
                    holder.unitSwitch.setTrackDrawable(context.getDrawable(R.drawable.r_switch_track_off));
                    holder.unitSwitch.setThumbDrawable(context.getDrawable(R.drawable.r_switch_thumb_off));
                }
            });
        } else {
            // Disabled rows get no checked-change listener from this bind and are shown at 20%
            // opacity.
            holder.unitSwitch.setEnabled(false);
            holder.unitSwitch.setClickable(false);
            holder.unitSwitch.setAlpha(0.2f);
        }

        // This is attached before the stored relationship is applied below. Any checked change
        // that the ChipGroup reports during that step also reaches oNRelationshipChanged.
        holder.chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
                Chip chip = chipGroup.findViewById(checkedId);

                if (chip != null) {
                    // Each chip ID sends that chip's own text as the relationship, so the labels
                    // in the layout are the values callers receive.
                    switch (chip.getId()){
                        case R.id.chip_1:{
                            listner.oNRelationshipChanged(position, holder.chip1.getText().toString());
                            break;
                        }
                        case R.id.chip_2:{
                            listner.oNRelationshipChanged(position, holder.chip2.getText().toString());
                            break;
                        }
                        case R.id.chip_3:{
                            listner.oNRelationshipChanged(position, holder.chip3.getText().toString());
                            break;
                        }
                        case R.id.chip_4:{
                            listner.oNRelationshipChanged(position, holder.chip4.getText().toString());
                            break;
                        }
                        case R.id.chip_5:{
                            listner.oNRelationshipChanged(position, holder.chip5.getText().toString());
                            break;
                        }
                    }

                }

            }
        });

        // Matching ignores case. For example, "TENANT" checks chip4. A value matching none of the
        // five leaves no chip checked by this step.
        if (unitList.get(position).getRelationship().equalsIgnoreCase("registered owner")) {
            holder.chip1.setChecked(true);
        } else if (unitList.get(position).getRelationship().equalsIgnoreCase("co-owner")) {
            holder.chip2.setChecked(true);

        } else
        if (unitList.get(position).getRelationship().equalsIgnoreCase("Family of owner")) {
            holder.chip3.setChecked(true);
            // Passing the next chip up the parent chain as the focused child lets a scrolling
            // ancestor bring the chosen chip and its neighbour into view.
            holder.chip3.getParent().requestChildFocus(holder.chip4, holder.chip4);
        } else
             if (unitList.get(position).getRelationship().equalsIgnoreCase("Tenant")) {
                 holder.chip4.setChecked(true);
                 holder.chip4.getParent().requestChildFocus(holder.chip5, holder.chip5);
             } else if (unitList.get(position).getRelationship().equalsIgnoreCase("Family of Tenant")) {
                holder.chip4.getParent().requestChildFocus(holder.chip5, holder.chip5);
                holder.chip5.setChecked(true);
            }

        // Every chip is disabled after being set, so the relationship is display-only in this row
        // and the user cannot tap it.
        for (int i = 0; i < holder.chipGroup.getChildCount(); i++) {
            holder.chipGroup.getChildAt(i).setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return unitList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means RecyclerView only reuses a holder for the
        // same position it was created for.
        return position;
    }

    /**
     * Caches the row's views once per holder, so binding does not search the view tree again.
     */
    class UnitViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        Switch unitSwitch;
        HorizontalScrollView scroll_view;
        ChipGroup chipGroup;
        Chip chip1;
        Chip chip2;
        Chip chip3;
        Chip chip4;
        Chip chip5;

        public UnitViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.single_unit_detail);
            view.findViewById(R.id.assigned_or_not_title);
            unitSwitch = view.findViewById(R.id.switch_unit);
            scroll_view = view.findViewById(R.id.scroll_view);
            chipGroup = view.findViewById(R.id.chipGroup);
            chip1 = view.findViewById(R.id.chip_1);
            chip2 = view.findViewById(R.id.chip_2);
            chip3 = view.findViewById(R.id.chip_3);
            chip4 = view.findViewById(R.id.chip_4);
            chip5 = view.findViewById(R.id.chip_5);


        }
    }
}
