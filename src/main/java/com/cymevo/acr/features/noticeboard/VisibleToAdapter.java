package com.cymevo.acr.features.noticeboard;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The "visible to" chips of the notice form: one access level can be chosen. The list is filled
 * after the adapter is made, so the selection is read from the items' flags when asked.
 */
public class VisibleToAdapter extends RecyclerView.Adapter<HorizontalDateListAdapter.DateViewHolder> {

    private final List<AccessLevelItem> items;
    private final Context context;

    public VisibleToAdapter(List<AccessLevelItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /** The chosen item's position (0 when none is marked). */
    public int getSelectedPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                return i;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public HorizontalDateListAdapter.DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HorizontalDateListAdapter.DateViewHolder(new HorizontalDateListView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalDateListAdapter.DateViewHolder holder, int position) {
        AccessLevelItem item = items.get(position);
        holder.dateView.bindDate(holder, position, item.getTitle(), item.isSelected(), holder.getAdapterPosition());
        holder.dateView.setOnClickListener(v -> {
            int selected = holder.getAdapterPosition();
            if (selected == RecyclerView.NO_POSITION) {
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(i == selected);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
