/*
 * Draws a rectangle in colorPrimary from the left edge whose width is the progress share of the
 * view's width. setProgress clamps and invalidates, and onMeasure asks for 3dp of height unless
 * the parent fixes it.
 */
package com.cymevo.acr.custom.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cymevo.R;

/** A thin line across the top of a page that fills from the left as the page loads (0..100). */
public class LineProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint();
    private int progress;

    public LineProgressBar(Context context) {
        this(context, null);
    }

    public LineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (3 * getResources().getDisplayMetrics().density);
        // resolveSize keeps an exact parent height and caps 3dp at an at-most limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The float divisor avoids integer truncation, e.g. width 1080 and progress 40 draw 432
        // px.
        canvas.drawRect(0, 0, getWidth() * progress / (float) MAX, getHeight(), paint);
    }
}
