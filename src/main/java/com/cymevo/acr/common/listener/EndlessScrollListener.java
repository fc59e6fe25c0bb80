package com.cymevo.acr.common.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's paging scroll listener (see com.cymevo.core.ui.listeners.EndlessScrollListener): it
 * calls onLoadMore(page, totalItemsCount) as the list nears its end.
 */
public abstract class EndlessScrollListener extends com.cymevo.core.ui.listeners.EndlessScrollListener {

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }
}
