package com.cymevo.core.ui.listeners;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list as the user scrolls. On a RecyclerView (built with its layout manager) it calls
 * onLoadMore(page, totalItemsCount) once the last row is within visibleThreshold rows of the end,
 * then waits until the list has grown (or setLoading(false)) before asking again. On a ListView
 * (built with the threshold) it calls onScrollDirectionChanged and onLoadMore(loadingNewer) when
 * a scroll reaches either end (true for the bottom), then waits for onPageLoaded() or reset().
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {

    private RecyclerView.LayoutManager layoutManager;
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = false;
    private int previousFirstVisibleItem = -1;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Starts paging over, as for a new list. */
    public void reset() {
        currentPage = 0;
        previousTotalItemCount = 0;
        previousFirstVisibleItem = -1;
        loading = false;
        onReset();
    }

    /** The requested page has arrived: the next one may be asked for. */
    public void onPageLoaded() {
        loading = false;
        onFetchEnabled();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        onScrolled(dx, dy);
        onScrollChanged(dx, dy);
        onScrollDelta(dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        onListScrolled(totalItemCount, dy);
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            loading = false;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
        }
        previousTotalItemCount = totalItemCount;
        View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        int lastVisibleItem = lastChild == null ? -1 : layoutManager.getPosition(lastChild);
        if (!loading && lastChild != null && lastVisibleItem + visibleThreshold >= totalItemCount - 1) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            onScrollEnd();
        } else {
            onScrollStart();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0 || firstVisibleItem == previousFirstVisibleItem) {
            return;
        }
        boolean scrollingDown = firstVisibleItem > previousFirstVisibleItem;
        boolean firstCall = previousFirstVisibleItem == -1;
        previousFirstVisibleItem = firstVisibleItem;
        if (firstVisibleItem == 0) {
            onScrolledToTop();
        }
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            onScrolledToBottom();
        }
        if (firstCall || loading) {
            return;
        }
        boolean nearEnd = scrollingDown
                ? firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount
                : firstVisibleItem <= visibleThreshold;
        if (nearEnd) {
            loading = true;
            onScrollDirectionChanged(scrollingDown);
            onLoadMore(scrollingDown);
        }
    }

    // Hooks: each screen overrides the ones it needs.

    public void onLoadMore(int page, int totalItemsCount) {
    }

    public void onLoadMore(Boolean loadingNewer) {
    }

    public void onScrollDirectionChanged(Boolean isScrollingDownNow) {
    }

    public void onFetchEnabled() {
    }

    public void onReset() {
    }

    public void onScrollStart() {
    }

    public void onScrollEnd() {
    }

    public void onScrolledToTop() {
    }

    public void onScrolledToBottom() {
    }

    protected void onListScrolled(int totalItemsCount, int dy) {
    }

    protected void onScrolled(int dx, int dy) {
    }

    protected void onScrollChanged(int dx, int dy) {
    }

    protected void onScrollDelta(int dx, int dy) {
    }
}
