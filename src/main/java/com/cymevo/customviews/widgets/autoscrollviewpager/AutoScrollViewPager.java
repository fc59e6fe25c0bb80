/*
 * The posted Runnable advances one page and posts itself again every INTERVAL_MS while running is
 * true. startAutoScroll and stopAutoScroll start and stop that chain. Setting an adapter, a
 * touch-down and a finger lift, and detaching from the window stop or restart it, so a pause never
 * leaves two chains posted.
 */
package com.cymevo.customviews.widgets.autoscrollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to the next page every few seconds (back to the first after the last)
 * while auto-scroll is enabled; a touch pauses it until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Four seconds between automatic page turns, counted from the moment scrolling was started or
     * restarted.
     */
    private static final long INTERVAL_MS = 4000;

    private boolean autoScrollEnabled = true;
    private boolean running;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // Checking running lets a callback that is already queued do nothing after a stop, and
            // fewer than two pages leaves nothing to turn to; returning without reposting ends the
            // chain.
            if (!running || adapter == null || adapter.getCount() < 2) return;
            // The modulo wraps past the last page: with 3 pages, item 2 goes to (2+1)%3 = 0.
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScrollEnabled(boolean enabled) {
        autoScrollEnabled = enabled;
        if (enabled) startAutoScroll();
        else stopAutoScroll();
    }

    public void startAutoScroll() {
        if (!autoScrollEnabled) return;
        // Removing any pending callback first keeps repeated starts, for example one for each
        // finger lift, from stacking up parallel chains.
        removeCallbacks(next);
        running = true;
        postDelayed(next, INTERVAL_MS);
    }

    public void stopAutoScroll() {
        running = false;
        removeCallbacks(next);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter restarts the countdown, so the first turn comes a full interval after the
        // pages appear.
        if (autoScrollEnabled) startAutoScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScrollEnabled) {
            int action = ev.getActionMasked();
            // Pausing happens before the touch reaches the pager, so an automatic turn cannot
            // fight a drag. Lift and cancel both resume, so the pager also resumes when a parent
            // takes over the gesture.
            if (action == MotionEvent.ACTION_DOWN) stopAutoScroll();
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so no callback runs against a detached view.
        running = false;
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
