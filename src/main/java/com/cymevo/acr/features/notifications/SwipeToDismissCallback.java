/*
 * Connects swipe gestures to NotificationAdapter. The adapter decides which rows may be swiped,
 * and a finished swipe hands the row's adapter position back to it for deletion.
 */
package com.cymevo.acr.features.notifications;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.features.notifications.adapter.NotificationAdapter;

/**
 * Lets a notification row be swiped away to either side; headers and the loader stay put.
 */
public class SwipeToDismissCallback extends ItemTouchHelper.SimpleCallback {

    private final NotificationAdapter adapter;

    public SwipeToDismissCallback(NotificationAdapter adapter) {
        // No drag directions are set, only horizontal swipes.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A row with no position (-1) is below the header count, so getItemViewType treats it as a
        // header and it cannot be swiped.
        return adapter.isDismissible(viewHolder.getAdapterPosition()) ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Drags are disabled, and any reorder is refused as well.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismissed(viewHolder.getAdapterPosition());
    }
}
