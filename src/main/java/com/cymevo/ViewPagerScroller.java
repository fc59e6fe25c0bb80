/*
 * Gives every scroll it starts the length in milliseconds held in scrollDuration, whatever
 * duration the caller passes, so a pager using it changes pages at one set pace.
 */
package com.cymevo;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller for a ViewPager whose page changes take a set duration, so automatic slides move
 * slowly.
 */
public class ViewPagerScroller extends Scroller {

    /**
     * Milliseconds; setScrollDuration affects only scrolls started afterwards.
     */
    private int scrollDuration = 600;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Overridden too, because this form would otherwise use Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
