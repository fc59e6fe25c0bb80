/*
 * Shows one TextView chip per interest in the caller's list, coloured by its following flag. A tap
 * flips that flag on the item itself, redraws only that row, and then calls the listener with the
 * item in its new state. setItems swaps in a new list and redraws everything.
 */
package com.cymevo.acr.features.profile.interestselection;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.SearchHistoryItem;

import java.util.List;

/**
 * The interests a user can follow, one chip each; a tap follows or unfollows the interest and
 * tells the listener.
 */
public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.InterestViewHolder> {

    public interface InterestSelectionListener {
        void onInterestSelected(View view, int position, SearchHistoryItem item);
    }

    /**
     * The caller's list is used directly, so changes on either side are shared.
     */
    private List<SearchHistoryItem> items;
    private final InterestSelectionListener listener;

    public InterestAdapter(List<SearchHistoryItem> items, InterestSelectionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<SearchHistoryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InterestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        // 12 dp of padding on every side; at density 3.0 this is 36 px.
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        chip.setPadding(padding, padding, padding, padding);
        chip.setGravity(Gravity.CENTER);
        chip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new InterestViewHolder(chip);
    }

    @Override
    public void onBindViewHolder(@NonNull InterestViewHolder holder, int position) {
        SearchHistoryItem item = items.get(position);
        holder.chip.setText(item.getName());
        // A followed interest shows white text on dark gray; an unfollowed one shows dark gray on
        // light gray.
        holder.chip.setTextColor(item.isFollowing() ? Color.WHITE : Color.DKGRAY);
        holder.chip.setBackgroundColor(item.isFollowing() ? Color.DKGRAY : Color.LTGRAY);
        // The listener is set again on every bind, so a reused chip always acts for its current
        // row.
        holder.chip.setOnClickListener(v -> {
            // The position is read at tap time because the row may have moved since it was bound;
            // NO_POSITION means the row is no longer in the adapter.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            SearchHistoryItem clicked = items.get(index);
            // The flag flips before the redraw and the callback, so both see the new state.
            clicked.setFollowing(!clicked.isFollowing());
            notifyItemChanged(index);
            if (listener != null) {
                listener.onInterestSelected(v, index, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class InterestViewHolder extends RecyclerView.ViewHolder {

        final TextView chip;

        InterestViewHolder(TextView chip) {
            super(chip);
            this.chip = chip;
        }
    }
}
