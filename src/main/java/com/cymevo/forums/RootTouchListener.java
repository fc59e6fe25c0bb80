package com.cymevo.forums;

import android.content.Context;

/**
 * Swipe listener for a screen's root view (OnSwipeTouchListener). A swipe to the left is the
 * "go on" gesture and calls onGesture; a swipe to the right is left to onSwipeRight (go back).
 */
public class RootTouchListener extends OnSwipeTouchListener {

    public RootTouchListener(Context context) {
        super(context);
    }

    @Override
    public void onSwipeLeft() {
        onGesture();
    }

    /** The screen's "go on" action; nothing by default. */
    public void onGesture() {
    }
}
