/*
 * Clickable horizontal row that takes the theme's selectableItemBackground as its foreground, so
 * presses draw the ripple over its children.
 */
package com.cymevo.customviews.widgets.animationutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A row that shows the platform's touch ripple when pressed. */
public class RippleEffect extends LinearLayout {

    public RippleEffect(Context context) {
        this(context, null);
    }

    public RippleEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        // A foreground already set, for example from XML, is kept and the theme drawable is not
        // used.
        if (getForeground() == null) setForeground(a.getDrawable(0));
        // The TypedArray is recycled after its one drawable has been read.
        a.recycle();
        setClickable(true);
    }
}
