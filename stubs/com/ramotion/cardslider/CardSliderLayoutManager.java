// Stand-in for ramotion cardslider's CardSliderLayoutManager (com.ramotion.cardslider; not served
// by any registry). Lays the cards out left to right in one scrolling row, each as wide as the
// first card measures; the active card is the one that sits at the row's left edge.
package com.ramotion.cardslider;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CardSliderLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    private int scrollOffset;
    private int cardStep;
    private int pendingPosition = RecyclerView.NO_POSITION;

    /** Used when a layout names this class in app:layoutManager. */
    public CardSliderLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    /** The position of the card at the left edge, or RecyclerView.NO_POSITION with no cards. */
    public int getActiveCardPosition() {
        if (getItemCount() == 0 || cardStep <= 0) return getItemCount() == 0 ? RecyclerView.NO_POSITION : 0;
        return Math.min(getItemCount() - 1, Math.round(scrollOffset / (float) cardStep));
    }

    /** Left edge of the active card, in the RecyclerView's coordinates. */
    int getActiveCardLeft() {
        // Fixed at the left padding in this stub; the library takes the active card's left edge
        // from its activeCardLeft layout attribute instead.
        return getPaddingLeft();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) first.getLayoutParams();
        cardStep = Math.max(1, getDecoratedMeasuredWidth(first) + lp.leftMargin + lp.rightMargin);
        recycler.recycleView(first);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = pendingPosition * cardStep;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset(state.getItemCount())));
        fill(recycler, state.getItemCount());
    }

    private int maxOffset(int itemCount) {
        return Math.max(0, (itemCount - 1) * cardStep);
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        for (int position = Math.max(0, scrollOffset / cardStep - 1); position < itemCount; position++) {
            int left = getActiveCardLeft() + position * cardStep - scrollOffset;
            if (left >= right) break;
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int width = getDecoratedMeasuredWidth(card);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) card.getLayoutParams();
            int top = getPaddingTop();
            // Cards are placed flat side by side, with no scaling, fading or stacking, unlike the
            // library, whose cards to the left of the active one shrink and pile up.
            layoutDecoratedWithMargins(card, left, top, left + width + lp.leftMargin + lp.rightMargin,
                    top + getDecoratedMeasuredHeight(card) + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || cardStep <= 0) return 0;
        int target = Math.max(0, Math.min(scrollOffset + dx, maxOffset(state.getItemCount())));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return getActiveCardLeft() - (getDecoratedLeft(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).leftMargin);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) return null;
        return new PointF(targetPosition < getActiveCardPosition() ? -1f : 1f, 0f);
    }
}
