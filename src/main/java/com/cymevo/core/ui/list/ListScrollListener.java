package com.cymevo.core.ui.list;

/** Follows a suggestion list as the user scrolls it, under the name this package's callers use: see com.cymevo.core.ui.listeners.ListScrollListener. */
public abstract class ListScrollListener extends com.cymevo.core.ui.listeners.ListScrollListener {
    @Override
    public abstract void onScrollStarted();

    @Override
    public abstract void onScrollEnded();

    @Override
    public abstract void onScrollIdle();

    @Override
    public abstract void onScrolled(int page, int totalItemCount);
}
