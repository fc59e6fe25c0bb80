/*
 * Turns flings on a view into four direction callbacks. Touch events go to a GestureDetector,
 * whose listener compares the fling's horizontal and vertical travel and calls the right, left,
 * top or bottom hook. The hooks do nothing here, so a subclass overrides the ones it needs and is
 * set as the view's touch listener.
 */
package com.cymevo.forums;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public OnSwipeTouchListener (Context c){
        gestureDetector = new GestureDetector(c, new GestureListener());
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, so the view treats an event as consumed whenever the
        // detector does.
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture from its first touch, which the detector needs
            // before it will report a later fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // The larger axis wins. A fling moving 120 pixels right and 30 up has diffX 120
                // against an absolute diffY of 30, so onSwipeRight runs. Distance and speed only
                // need to exceed 1, and screen y grows downward, so a positive diffY means a swipe
                // toward the bottom.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 1 && Math.abs(velocityX) > 1) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > 1 && Math.abs(velocityY) > 1) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                    }
                }
                // True is returned for any fling that raised no exception, even one too small to
                // fire a callback.
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
