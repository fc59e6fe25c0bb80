/*
 * Keeps one header view pinned over the list's top. Every scroll and every layout call
 * configureHeaderView with the first visible position. It asks the adapter, when that adapter
 * implements PinnedHeaderAdapter, whether the header is gone, fully shown or being pushed up. The
 * adapter then fills it with a section title and an alpha, and the list places it at top 0 or
 * above it. The header is never added as a child. It is measured, laid out and drawn by hand after
 * the rows, so it paints over them.
 */
package com.cymevo.customviews.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose current section's header stays pinned at the top while the section scrolls under
 * it; the next section's header pushes it up. The adapter decides the header's state and fills it
 * (see {@link PinnedHeaderAdapter}).
 */
public class PinnedHeaderListView extends ListView {

    /** What the list asks of its adapter about the pinned header. */
    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        /** Fills the header for the section of this position; alpha 0..255. */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    /**
     * Measured and laid out by this list alone, at left 0 and its own measured size.
     */
    private View headerView;
    /**
     * Set only by configureHeaderView; dispatchDraw draws the header just while this is true.
     */
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private boolean enableHeaderTransparencyChanges = true;
    private PinnedHeaderAdapter pinnedAdapter;
    /**
     * The caller's listener; scrollRelay passes every event on to it.
     */
    private OnScrollListener scrollListener;

    public PinnedHeaderListView(Context context) {
        super(context);
        // The relay goes straight to the superclass because the overridden setOnScrollListener
        // only stores the caller's listener, which keeps the relay installed for good.
        super.setOnScrollListener(scrollRelay);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollRelay);
    }

    private final OnScrollListener scrollRelay = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            configureHeaderView(firstVisibleItem);
            if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };

    public void setPinnedHeaderView(View view) {
        headerView = view;
        // The list's fading edge is switched off whenever a pinned header is set.
        if (headerView != null) setFadingEdgeLength(0);
        requestLayout();
    }

    /** With false the pinned header keeps full opacity while being pushed up. */
    public void setEnableHeaderTransparencyChanges(boolean enable) {
        enableHeaderTransparencyChanges = enable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement PinnedHeaderAdapter leaves this null, so
        // configureHeaderView does nothing and no header is drawn.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is measured with the list's own specs, so it may be as wide as the list.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            // Re-pins the header after each layout, not only on scroll, so a data change or resize
            // leaves it in step.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Places and fills the pinned header for the list scrolled to this first position. */
    public void configureHeaderView(int position) {
        if (headerView == null || pinnedAdapter == null) return;
        switch (pinnedAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                pinnedAdapter.configurePinnedHeader(headerView, position, 255);
                if (headerView.getTop() != 0) headerView.layout(0, 0, headerWidth, headerHeight);
                headerVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int bottom = firstView == null ? headerHeight : firstView.getBottom();
                // When the first row's bottom rises above the header's height, the header's top
                // goes negative by the difference. For example, height 40 and bottom 30 give y =
                // -10; otherwise it stays at 0.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                // Fades in proportion to how much of the header is still on screen. In the example
                // above, 255 * 30 / 40 = 191. The headerHeight check keeps an unmeasured header
                // from dividing by zero.
                int alpha = enableHeaderTransparencyChanges && headerHeight > 0 ? 255 * (headerHeight + y) / headerHeight : 255;
                pinnedAdapter.configurePinnedHeader(headerView, position, alpha);
                // Re-lays out only when the top has changed, sparing a layout on every scroll
                // frame.
                if (headerView.getTop() != y) headerView.layout(0, y, headerWidth, headerHeight + y);
                headerVisible = true;
                break;
            default:
                headerVisible = false;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so the header covers them; the list's drawing time keeps any
        // animation on the header in step.
        if (headerVisible && headerView != null) drawChild(canvas, headerView, getDrawingTime());
    }
}
