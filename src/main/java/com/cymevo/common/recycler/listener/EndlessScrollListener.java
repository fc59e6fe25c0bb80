package com.cymevo.common.recycler.listener;

import androidx.recyclerview.widget.RecyclerView;

/** Pages a RecyclerView as the user scrolls, under the name these callers use: see com.cymevo.core.ui.listeners.EndlessScrollListener. */
public abstract class EndlessScrollListener extends com.cymevo.core.ui.listeners.EndlessScrollListener {

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }
}
