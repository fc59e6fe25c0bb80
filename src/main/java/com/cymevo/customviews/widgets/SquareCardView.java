/*
 * Makes a CardView measure square by passing its width constraint in as its height constraint too.
 */
package com.cymevo.customviews.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/** A card as tall as it is wide. */
public class SquareCardView extends CardView {

    public SquareCardView(Context context) {
        super(context);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec goes in twice, so an exact 300px width gives a 300px height, whatever
        // height the layout asked for.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
