package com.cymevo.acr.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cymevo.StyleableAttributes;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;
    /**
     * Sentinel meaning no cap. With it, onMeasure passes the parent's size through unchanged.
     */
    public static int NO_MAX_HEIGHT = -1;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = NO_MAX_HEIGHT;
        TypedArray a =
            context.getTheme()
                .obtainStyledAttributes(
                    attrs,
                    StyleableAttributes.MaxHeightScrollView,
                    0,
                    0
                );

        try {
            // Reads index 0 of the styleable array as a plain int. Without it there is no cap.
            setMaxHeight(a.getInt(0, NO_MAX_HEIGHT));
        }
        finally {
            a.recycle();
        }

    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            boolean unspecified = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
            if (maxHeight != NO_MAX_HEIGHT && (size > maxHeight || unspecified)) {
                size = maxHeight;
            }
            // The mode is forced to AT_MOST, unless the parent sets no bound and there is no cap.
            // Parent 900 with maxHeight 600 gives AT_MOST 600.
            if (maxHeight != NO_MAX_HEIGHT || !unspecified) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
                getLayoutParams().height = size;
            }
        }
        catch (Exception e) {
        }
        finally {
            // Runs in finally, so measuring still happens if the layout-params write throws. The
            // capped spec is already in place by then.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
