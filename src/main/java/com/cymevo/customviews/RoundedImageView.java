/*
 * Clips the image view's own drawing to a circle. On each draw it rebuilds a circle centred in the
 * view, with a radius of half the smaller side, clips the canvas to it, lets the image view draw,
 * and then restores the canvas. For example, a 200×100 view gets a circle centred at (100, 50)
 * with a radius of 50.
 */
package com.cymevo.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that shows its picture inside a circle. */
public class RoundedImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // The path field is reused on every draw, so it must be reset first; otherwise the circles
        // from earlier draws would pile up in it.
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // The save/restore pair limits the clip to the image's own drawing, so later drawing on
        // the same canvas is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
