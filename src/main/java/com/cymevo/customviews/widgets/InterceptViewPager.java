/*
 * A ViewPager whose page scrolls all run for one settable duration and whose touch handling
 * survives IllegalArgumentException from the base class. At construction, a DurationScroller is
 * stored by reflection in ViewPager's declared field p. setScrollDuration then changes the time
 * that scroller uses. Both touch entry points catch the exception, print it and report the event
 * as not handled.
 */
package com.cymevo.customviews.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class InterceptViewPager extends ViewPager {

    private DurationScroller scroller = null;

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);


        setupScroller();
    }

    private void setupScroller() {
        try {
            // If the field lookup or the access change throws, the catch leaves the pager
            // unchanged and this.scroller stays null, so setScrollDuration does nothing.
            Field scroller = ViewPager.class.getDeclaredField("p");
            scroller.setAccessible(true);

            this.scroller = new DurationScroller(this.getContext(), new DecelerateInterpolator());
            scroller.set(this, this.scroller);
        } catch (Exception e) {
            // keep the default scroller if it can't be replaced
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false means the pager neither intercepts this event from its children nor
            // claims it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Set the duration used for every page scroll
     */
    public void setScrollDuration(int duration) {
        if (scroller != null) {
            scroller.setDuration(duration);
        }
    }

    private static class DurationScroller extends Scroller {
        /**
         * This is the duration in milliseconds for every scroll until setDuration changes it.
         */
        private int duration = 240;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int time) {
            duration = time;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use the configured one
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }


    }
}
