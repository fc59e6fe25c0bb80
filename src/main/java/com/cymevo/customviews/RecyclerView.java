/*
 * A horizontal, non-reversed LinearLayoutManager whose smoothScrollToPosition scrolls until the
 * target item sits at the start edge of the list. Without it, the item would only scroll far
 * enough to become visible. Each call builds a TopSnappedSmoothScroller, which asks the outer
 * manager for scroll direction and always prefers snapping to the start.
 */
package com.cymevo.customviews;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class RecyclerView extends LinearLayoutManager {
    /**
     * Creates a horizontal LinearLayoutManager
     *
     * @param context Current context, will be used to access resources.
     */
    public RecyclerView(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL , false);
    }

    @Override
    public void smoothScrollToPosition(androidx.recyclerview.widget.RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.State state, int position) {
        // A fresh scroller is needed per call because a SmoothScroller's target is set once and it
        // is discarded after finishing.
        androidx.recyclerview.widget.RecyclerView.SmoothScroller smoothScroller = new  TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    private class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the outer manager's direction, so a target after the first visible item yields
            // a positive horizontal vector.
            return RecyclerView.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // SNAP_TO_START aligns the target's left edge with the list's start edge, even when
            // the item is already partly visible.
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }
}
