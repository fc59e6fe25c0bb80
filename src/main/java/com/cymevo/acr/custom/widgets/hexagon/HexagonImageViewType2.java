/*
 * Abstract shader image view that accepts touches only inside a circle centered in the view, and
 * turns a short, nearly still press into a click. dispatchTouchEvent stores the down time and
 * position in fields. A move of more than 15 dp clears tapPending. An up within 1000 ms of the
 * down, with the tap still pending, calls performClick if the up point is inside the circle.
 * Returning false for a down outside the circle lets the touch go to views beneath.
 */
package com.cymevo.acr.custom.widgets.hexagon;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.github.siyamed.shapeimageview.ShaderImageView;

public abstract class HexagonImageViewType2 extends ShaderImageView {
    /**
     * Touch state written on ACTION_DOWN and read by later MOVE and UP events of the same gesture.
     */
    private long lastTouchTime;
    private float downX;
    private float downY;
    private boolean tapPending;

    public HexagonImageViewType2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent event){
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //Start tracking touch event
                lastTouchTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                tapPending = true;
                //Return true if point inside circle
                return isPointInCircle(event.getX(), event.getY());
            case MotionEvent.ACTION_UP:
                //Fire on click if point inside circle and time between touches are small
                if (System.currentTimeMillis() - lastTouchTime < 1000 && tapPending) {
                    boolean isInCircle = isPointInCircle(event.getX(), event.getY());
                    if (isInCircle) {
                        performClick();
                    }
                    return isInCircle;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //Cancel performClick if moved too much
                if (tapPending && distanceDp(downX, downY, event.getX(), event.getY()) > 15) {
                    tapPending = false;
                }
                break;
        }
        return false;
    }

    private boolean isPointInCircle(float x, float y) {
        final int xRay = getWidth() / 2;
        final int yRay = getHeight() / 2;
        // The radius comes only from the width: a 200 x 240 view has center (100, 120) and r = 80
        // px, so a touch at (100, 30), 90 px away, is outside.
        final int r = xRay - 20;
        return Math.pow(x - xRay, 2) + Math.pow(y - yRay, 2) < Math.pow(r, 2);
    }
    /**
     * Pixel distance is converted to dp so the 15 dp threshold does not depend on density: 30 px
     * at density 2 is exactly 15 dp and does not cancel the tap.
     */
    private float distanceDp(float x1, float y1, float x2, float y2) {
        final float xLength = x1 - x2;
        final float yLength = y1 - y2;
        final float distance = (float) Math.sqrt(xLength * xLength + yLength * yLength);
        return pxToDp(distance);
    }

    private float pxToDp(float px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return px / (displayMetrics.density);
    }
}
