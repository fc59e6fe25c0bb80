// Stand-in for warkiz's IndicatorSeekBar (com.warkiz.widget; not served by any registry): a seek
// bar drawn on a plain View (0 to 100, dragged with a finger) with tick marks at both ends and at
// the middle, the tick values written under them, and a thumb; the app sets the three colours.
package com.warkiz.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {

    private static final int MAX = 100;
    private static final int[] TICKS = {0, MAX / 2, MAX};

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Nothing outside can read or follow this value: the library's getProgress() and
     * setOnSeekChangeListener have no counterpart in this stub.
     */
    private int progress;

    /**
     * Attributes go only to View: the range is fixed at 0 to 100 with ticks at 0, 50 and 100,
     * whereas the library reads the range, tick count and colours from its own attributes.
     */
    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFFD7D7D7);
        trackPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(0xFF009688);
        tickPaint.setColor(0xFF999999);
        tickTextPaint.setColor(0xFF009688);
        tickTextPaint.setTextSize(12 * density);
        tickTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void thumbColor(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    public void tickMarksColor(int color) {
        tickPaint.setColor(color);
        invalidate();
    }

    public void tickTextsColor(int color) {
        tickTextPaint.setColor(color);
        invalidate();
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float xFor(int value) {
        float inset = Math.max(thumbRadius(), tickTextPaint.measureText(String.valueOf(MAX)) / 2f);
        float start = getPaddingLeft() + inset;
        float end = getWidth() - getPaddingRight() - inset;
        return start + (end - start) * value / MAX;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (2 * thumbRadius() + 20 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + thumbRadius();
        canvas.drawLine(xFor(0), y, xFor(MAX), y, trackPaint);
        for (int tick : TICKS) {
            canvas.drawCircle(xFor(tick), y, 3 * density, tickPaint);
            canvas.drawText(String.valueOf(tick), xFor(tick), y + thumbRadius() + 14 * density, tickTextPaint);
        }
        canvas.drawCircle(xFor(progress), y, thumbRadius(), thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float start = xFor(0);
        float end = xFor(MAX);
        if (end > start) {
            float share = Math.max(0f, Math.min(1f, (event.getX() - start) / (end - start)));
            progress = Math.round(share * MAX);
            invalidate();
        }
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
        return true;
    }
}
