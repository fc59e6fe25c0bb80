package com.cymevo.core.adapter.listener;

/** Follows a suggestion list as the user scrolls it, under the name this package's callers use: see com.cymevo.core.ui.listeners.ListScrollListener. */
public abstract class ListScrollListener extends com.cymevo.core.ui.listeners.ListScrollListener {
    @Override
    public abstract void onLoadMore(int page, int totalItemCount);

    @Override
    public abstract void onScrollUp();

    @Override
    public abstract void onScrollDown();

    @Override
    public abstract void onScrollStopped();
}
