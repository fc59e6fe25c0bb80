/*
 * A ViewPager that can limit page swiping to one horizontal direction, or turn it off, while the
 * rest of the touch handling stays with ViewPager. Both the intercept and touch callbacks pass
 * each event through isTouchAllowed first, and return false without calling ViewPager for a
 * rejected event, so ViewPager never sees that drag step.
 */
package com.cymevo.acr.features.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.cymevo.acr.features.survey.model.SwipeDirection;

public class CustomSlidingViewPager extends ViewPager {

    /**
     * Starts as all, so the pager behaves like a plain ViewPager until setAllowedSwipeDirection is
     * called.
     */
    private SwipeDirection
            allowedDirection = SwipeDirection.all;

    /**
     * Set only on ACTION_DOWN, so every move is measured from where the finger first went down,
     * not from the previous move.
     */
    private float lastTouchX;

    public CustomSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Rejects horizontal drags that go against the allowed swipe direction
    private boolean isTouchAllowed(MotionEvent ev) {
        if (allowedDirection == SwipeDirection.all)
            return true;

        if (allowedDirection == SwipeDirection.none)
            return false;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.getX();
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float currentX = ev.getX(), dx = currentX - lastTouchX;
                // With right allowed, a finger moving rightwards is rejected: down at x=100, move
                // to x=130 gives dx=30 and returns false. Up, cancel and other actions fall
                // through to true.
                if (dx > 0 && allowedDirection == SwipeDirection.right)
                    return false;
                if (dx < 0 && allowedDirection == SwipeDirection.left)
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isTouchAllowed(ev))
            return super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isTouchAllowed(ev))
            return super.onTouchEvent(ev);
        return false;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        allowedDirection = direction;
    }

}
