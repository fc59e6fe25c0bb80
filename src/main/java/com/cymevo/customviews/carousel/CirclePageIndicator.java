/*
 * Keeps both the pager and one forwarded listener, so the two setters can be called in either
 * order. A listener given first is attached when the pager arrives. A listener given after the
 * pager is attached at once, and the one it replaces is removed.
 */
package com.cymevo.customviews.carousel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.cymevo.customviews.widgets.CircleIndicator;

/** Page dots for the carousel that also pass the pager's page changes on to a listener. */
public class CirclePageIndicator extends CircleIndicator {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        this.viewPager = viewPager;
        if (listener != null) viewPager.addOnPageChangeListener(listener);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null) {
            // The old listener is removed first, so only one forwarded listener is registered on
            // the pager at a time.
            if (this.listener != null) viewPager.removeOnPageChangeListener(this.listener);
            viewPager.addOnPageChangeListener(listener);
        }
        this.listener = listener;
    }
}
