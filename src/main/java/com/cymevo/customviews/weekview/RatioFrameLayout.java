/*
 * Forces its height to follow its width by measuring children against an exact height of 80% of
 * the width the parent offers, so a 500 px width gives 400 px of height.
 */
package com.cymevo.customviews.weekview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout {

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cast truncates, so a 333 px width yields 266 px (266.4 rounded down). The width spec
     * itself is passed through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Overwrite the height with 0.80 of the width to maintain the 1.25 ratio
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 0.8f), MeasureSpec.EXACTLY));
    }
}
