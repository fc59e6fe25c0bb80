/*
 * Shows groups as radio buttons in a RecyclerView, and only the row at selectedPosition is
 * checked. Tapping a row marks its GroupsModel selected and moves selectedPosition there. It then
 * rebinds every row, so the previously checked radio clears, and passes that group's
 * getEnc_group_id value and its position to the groupFilter callback.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.fragments.interfaces.groupFilter;
import com.cymevo.revamp.dashboard.post.models.GroupsModel;

import java.util.ArrayList;

public class GroupFilterAdapter extends RecyclerView.Adapter<GroupFilterAdapter.MyViewHolder> {

    public ArrayList<GroupsModel> groupsModelList;
    /**
     * Index of the checked row. A value outside 0..size-1, such as -1, leaves every radio
     * unchecked.
     */
    int selectedPosition;
    groupFilter groupFilter;
    public GroupFilterAdapter(ArrayList<GroupsModel> groupsModelList, groupFilter groupFilter, int selectedPosition) {
        this.groupsModelList = groupsModelList;
        this.groupFilter = groupFilter;
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_radio_group_layout, parent, false);
        return new MyViewHolder(itemView);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_radio_button)
        RadioButton groupradio;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.groupradio.setText(groupsModelList.get(position).getGroup_name());
        holder.groupradio.setChecked(position == selectedPosition);
        // The tag carries the bound position, which the click handler reads back as the new
        // selection.
        holder.groupradio.setTag(position);
        holder.groupradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing in this adapter sets selected back to false; the checked radio depends
                // only on selectedPosition.
                groupsModelList.get(position).setSelected(true);
                selectedPosition = (Integer)view.getTag();
                // A full refresh is needed so that the row checked before is rebound and
                // unchecked.
                notifyDataSetChanged();
                groupFilter.groupFilter(groupsModelList.get(position).getEnc_group_id(),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupsModelList.size();
    }

}
