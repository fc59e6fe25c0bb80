package com.cymevo.core.ui.listeners;

import android.widget.AbsListView;

/**
 * Follows a suggestion list (such as the mention popup) as the user scrolls it: tells the
 * direction, when scrolling starts and stops, and asks for the next page (from page 2) once the
 * last row shows, then waits until the list has grown. A list that shrinks starts again at page 1.
 */
public abstract class ListScrollListener implements AbsListView.OnScrollListener {

    private int page = 1;
    private int previousTotalItemCount = 0;
    private int previousFirstVisibleItem = 0;
    private boolean loading = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            onScrollStopped();
            onScrollIdle();
        } else {
            onScrollStarted();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > previousFirstVisibleItem) {
            onScrollDown();
            onScrolledDown();
        } else if (firstVisibleItem < previousFirstVisibleItem) {
            onScrollUp();
            onScrolledUp();
        }
        previousFirstVisibleItem = firstVisibleItem;
        if (totalItemCount < previousTotalItemCount) {
            page = 1;
            loading = false;
        } else if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
        }
        previousTotalItemCount = totalItemCount;
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            page++;
            onListEnd();
            onScrollEnded();
            onLoadMore(page, totalItemCount);
            onScrolled(page, totalItemCount);
        }
    }

    // Hooks: each screen overrides the ones it needs.

    public void onLoadMore(int page, int totalItemCount) {
    }

    public void onScrolled(int page, int totalItemCount) {
    }

    public void onListEnd() {
    }

    public void onScrollEnded() {
    }

    public void onScrollStarted() {
    }

    public void onScrollStopped() {
    }

    public void onScrollIdle() {
    }

    public void onScrollUp() {
    }

    public void onScrollDown() {
    }

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }
}
