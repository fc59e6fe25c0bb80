/*
 * Decelerating scroller whose every scroll runs for one fixed duration, set through
 * setScrollDuration, in place of the length a caller passes or the platform default.
 */
package com.cymevo.customviews.widgets;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/** A pager scroller whose page turns take a set time instead of the default. */
public class ViewPagerScroller extends Scroller {

    /**
     * Milliseconds each page turn lasts until setScrollDuration changes it.
     */
    private int scrollDuration = 600;

    public ViewPagerScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored, so even a caller asking for its own length gets
        // scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
