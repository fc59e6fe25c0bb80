/*
 * Keeps one rating value that every change passes through the private setRating. That method
 * clamps the value, rounds it up to the step size, redraws the view and calls the listener.
 * onMeasure sizes the view to five stars with gaps between them. onDraw rebuilds one shared path
 * for each star and fills it partly through a clip. Touches turn the x position into a rating
 * through the same setRating.
 */
package com.cymevo.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars drawn as paths. The rating (0..5, in steps of the step size, whole stars
 * unless set otherwise, as the screens' labels read it) fills the stars from the left; touching or
 * dragging across the row sets it and tells the listener.
 */
public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int NUMBER_OF_STARS = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float rating;
    private float stepSize = 1f;
    private float starSize;
    private float starSpacing;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        starSize = 32 * density;
        starSpacing = 4 * density;
        fillPaint.setColor(0xFFFFC107);
        emptyPaint.setColor(Color.TRANSPARENT);
        borderPaint.setColor(0xFFFFC107);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float value, boolean fromUser) {
        // Example with stepSize 1: 2.3 gives ceil(2.2999) = 3, and 3.0 gives ceil(2.9999) = 3. The
        // small subtraction keeps exact multiples from rising a step because of float error. With
        // stepSize 0.5, 2.3 gives ceil(4.5999) × 0.5 = 2.5. A step size of zero or below skips
        // rounding.
        float r = Math.max(0, Math.min(NUMBER_OF_STARS, value));
        if (stepSize > 0) r = (float) Math.ceil(r / stepSize - 0.0001f) * stepSize;
        // Rounding up can pass five (stepSize 2 and value 5 give 6), so the value is clamped
        // again.
        r = Math.min(NUMBER_OF_STARS, r);
        this.rating = r;
        invalidate();
        // The listener is called on every set, even when the value has not changed, and for calls
        // from code too, with fromUser false.
        if (listener != null) listener.onRatingChanged(this, r, fromUser);
    }

    public void setStepSize(float stepSize) {
        // The new step only affects later setRating calls; the current rating is not rounded
        // again.
        this.stepSize = stepSize;
    }

    /** Star size in the given TypedValue unit (e.g. TypedValue.COMPLEX_UNIT_DIP). */
    public void setStarSize(float size, int unit) {
        starSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 32dp stars at density 2 are 64px each, and the gaps are 8px, so 5 × 64 + 4 × 8
        // = 352px plus padding. resolveSize lets an exact or at-most spec from the parent override
        // this size.
        int w = (int) (NUMBER_OF_STARS * starSize + (NUMBER_OF_STARS - 1) * starSpacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        for (int i = 0; i < NUMBER_OF_STARS; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(left, top, starSize);
            // The fill fraction of star i: a rating of 2.5 gives 1 for stars 0 and 1, 0.5 for star
            // 2 (the clip covers its left half) and 0 for the rest, which get no fill.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
            // The outline is drawn for every star after any fill, so empty stars still show their
            // shape.
            canvas.drawPath(starPath, borderPaint);
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f, cy = top + size / 2f;
        // Ten points 36° apart alternate between the outer radius and an inner radius of 0.4 of
        // it. This gives five tips and five notches.
        float outer = size / 2f, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Subtracting π/2 puts the first point (k = 0) straight above the centre, because
            // canvas y grows downward and sin(−π/2) = −1.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float rad = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (rad * Math.cos(angle));
            float y = cy + (float) (rad * Math.sin(angle));
            if (k == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so it does not take the touch and the event goes on to
        // other views.
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Each pitch (one star plus the gap after it) counts as one unit, then setRating
                // rounds up. Example: with a 72px pitch, a touch at x = 100 gives 1.39, which
                // becomes 2, so a touch anywhere on the second star selects it. Touches left of
                // the padding clamp to 0.
                setRating(x / (starSize + starSpacing) + 0.0001f, true);
                // The click is reported once per gesture, on the lift, so click listeners and
                // accessibility events fire then and not on every move.
                if (event.getAction() == MotionEvent.ACTION_UP) performClick();
                return true;
            default:
                // Other actions, such as a cancel, go to the default View handling, and the rating
                // from the last move stays.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
