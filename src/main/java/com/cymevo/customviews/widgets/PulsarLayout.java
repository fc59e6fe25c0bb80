/*
 * Draws RINGS concentric circles in the primary colour around the centre while an animator runs.
 * Each ring grows from 0 to half the smaller side and fades as it grows. start() creates an
 * endlessly repeating 0-to-1 animator whose updates set phase and redraw. stop() cancels it and
 * clears the rings. Rings are drawn in onDraw, which runs before the children are drawn, so they
 * appear behind the content.
 */
package com.cymevo.customviews.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.cymevo.R;

import androidx.core.content.ContextCompat;

/**
 * A frame that, while started, draws rings growing out of its centre and fading (a "searching"
 * pulse behind its content).
 */
public class PulsarLayout extends FrameLayout {

    private static final int RINGS = 3;
    private static final long DURATION_MS = 2400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public PulsarLayout(Context context) {
        this(context, null);
    }

    public PulsarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw unless this flag is cleared, so without this line no rings
        // would be drawn.
        setWillNotDraw(false);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void start() {
        // A second start() while running does nothing, so listeners do not pile up.
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null animator means the layout is stopped, so only the content is drawn.
        if (animator == null) return;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // The rings are offset by 1/RINGS of a cycle each. With phase 0.5, ring 1 has p =
            // 0.833: radius 0.833 x maxRadius and alpha (int)(120 x 0.167) = 19.
            float p = (phase + (float) i / RINGS) % 1f;
            paint.setAlpha((int) (120 * (1f - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * p, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The infinite animator is cancelled when the view leaves the window, so it does not keep
        // running.
        stop();
        super.onDetachedFromWindow();
    }
}
