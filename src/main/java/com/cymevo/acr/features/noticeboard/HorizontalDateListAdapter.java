/*
 * Shows the expiry options as a horizontal single-choice row. selectedPosition is what the chips
 * are drawn from, and each tap rewrites both it and every option's selected flag so the two agree.
 * The chosen index is read back through getSelectedPosition.
 */
package com.cymevo.acr.features.noticeboard;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A single-choice row of chips (HorizontalDateListView), one per expiry option. A tap selects the
 * chip and clears the others; the options' selected flags follow.
 */
public class HorizontalDateListAdapter extends RecyclerView.Adapter<HorizontalDateListAdapter.DateViewHolder> {

    protected final List<ExpiryOption> options;
    protected final Context context;
    /**
     * Index of the highlighted chip. It starts at the first option flagged selected, else 0, which
     * is also the value for an empty list.
     */
    private int selectedPosition;

    public HorizontalDateListAdapter(List<ExpiryOption> options, Context context) {
        this.options = options;
        this.context = context;
        selectedPosition = 0;
        // Only the first flagged option is taken: flags [false, true, true] give 1.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isSelected()) {
                selectedPosition = i;
                break;
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateViewHolder(new HorizontalDateListView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull DateViewHolder holder, int position) {
        boolean selected = position == selectedPosition;
        holder.dateView.bindDate(holder, position, options.get(position).getLabel(), selected, holder.getAdapterPosition());
        // The position is read at tap time, not captured from this bind, so a chip that has moved
        // since binding still selects its current row.
        holder.dateView.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    private void select(int position) {
        // A tapped holder that no longer has an adapter position is ignored rather than used as an
        // index.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setSelected(i == position);
        }
        selectedPosition = position;
        // Rebinds every chip so that the previously highlighted one is drawn unselected too.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {

        public final HorizontalDateListView dateView;

        public DateViewHolder(HorizontalDateListView dateView) {
            super(dateView);
            this.dateView = dateView;
        }
    }
}
