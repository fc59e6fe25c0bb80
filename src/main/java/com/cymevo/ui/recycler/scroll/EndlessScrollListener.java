package com.cymevo.ui.recycler.scroll;

import androidx.recyclerview.widget.RecyclerView;

/** Pages a RecyclerView as the user scrolls, under the name this package's callers use: see com.cymevo.core.ui.listeners.EndlessScrollListener. */
public abstract class EndlessScrollListener extends com.cymevo.core.ui.listeners.EndlessScrollListener {

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public abstract void onLoadMore(int page, int totalItemsCount);
}
