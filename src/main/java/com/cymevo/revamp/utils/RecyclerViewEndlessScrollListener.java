package com.cymevo.revamp.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;
import com.ramotion.cardslider.CardSliderLayoutManager;

/**
 * Pages a list by calling onLoadMore once the last visible position comes within visibleThreshold
 * items of the end. The loading flag allows only one request for each growth of the item count.
 */
public abstract class RecyclerViewEndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;

    private int currentPage = 1;

    private int previousTotalItemCount = 0;

    /**
     * Starts true, so nothing is requested until the item count first grows past
     * previousTotalItemCount.
     */
    private boolean loading = true;

    private int startingPageIndex = 1;

    RecyclerView.LayoutManager mLayoutManager;

    public RecyclerViewEndlessScrollListener(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;

    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int totalItemCount = mLayoutManager.getItemCount();
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof SpannedGridLayoutManager) {
            lastVisibleItemPosition = ((SpannedGridLayoutManager) mLayoutManager).getLastVisiblePosition();
        } else if (mLayoutManager instanceof CardSliderLayoutManager) {
            lastVisibleItemPosition = ((CardSliderLayoutManager) mLayoutManager).getActiveCardPosition();
        }
        // A smaller count means the data was cleared or replaced, so paging restarts from
        // startingPageIndex. If the list is now empty, loading is set so no page is requested
        // until items arrive.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // Example: with threshold 5 and 20 items, last visible position 16 gives 21 > 20 and
            // requests the next page. Position 15 gives 20 and does not.
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            // Stays true until the item count grows past totalItemCount, so further scrolls near
            // the end do not repeat the request.
            loading = true;
        }
        // Forwarded on every scroll, whether or not a page was requested.
        onScrolled(dx, dy);
    }

    // Calling this method do not loadmore. Used in scroller onscrolled method
    protected void onScrolled(int dx, int dy) {

    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);

    // Method for getting maximum of elements of the given array
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        // Returns the largest position across spans, e.g. [7, 9, 8] gives 9. An empty array gives
        // 0.
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

}
