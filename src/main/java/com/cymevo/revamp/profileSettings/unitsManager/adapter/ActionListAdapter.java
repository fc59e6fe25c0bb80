/*
 * Shows a list of actions, each row with a title and a circular icon. A tap on a row is reported
 * to the UnitsActionManager given at construction, together with the action value and the row
 * position. The list is kept as passed and read by position.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.profileSettings.unitsManager.model.MUORDataItemItem;
import com.bumptech.glide.Glide;

import java.util.List;

public class ActionListAdapter extends RecyclerView.Adapter<ActionListAdapter.MyViewHolder> {

    private List<MUORDataItemItem> list;
    MyUnitsOverviewAdapter.UnitsActionManager actionClicked;

    public ActionListAdapter(List<MUORDataItemItem> list, MyUnitsOverviewAdapter.UnitsActionManager actionClicked) {
        this.list = list;
        this.actionClicked = actionClicked;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.r_single_item_primary_action_row_2, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MUORDataItemItem singleAction = list.get(position);

        holder.title.setText(singleAction.getTitle());

        // Glide loads the icon asynchronously into the view with a circular crop, tied to the
        // lifecycle of the view's context.
        Glide.with(holder.icon.getContext()).load(singleAction.getIcon()).circleCrop().into(holder.icon);

        // The lambda captures the position at bind time, so the callback receives the index the
        // row had when it was bound.
        holder.root_layout.setOnClickListener(view -> {
            actionClicked.getAction(singleAction.getAction(), position);
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids follow positions rather than items.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.icon)
        ImageView icon;


        @BindView(R.id.root_layout)
        RelativeLayout root_layout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
