/*
 * Clips the image to a rectangle whose chosen corners are rounded. The radius and a corner bitmask
 * come from styled attributes or from the setters. updateCornerPath rebuilds a clip path from them
 * whenever the size or either value changes, and onDraw clips to that path before ImageView draws.
 * A radius under 1 or an empty mask leaves the path empty, and then nothing is clipped.
 */
package com.cymevo.acr.custom.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cymevo.StyleableAttributes;

public class RoundishImageView extends AppCompatImageView {
    /**
     * Reused square, 2 × radius on each side, moved to each rounded corner to hold that corner's
     * arc.
     */
    private final RectF cornerBounds = new RectF();
    private final Path cornerPath = new Path();
    private int cornerRadius;
    /**
     * Bitmask read in updateCornerPath: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left.
     */
    private int roundedCorners;

    public RoundishImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundishImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttributes.RoundishImageView);
        // Index 0 of the styleable array is read as a pixel size for the radius and index 1 as the
        // corner mask; both default to 0, which means no clipping.
        this.cornerRadius = styledAttributes.getDimensionPixelSize(0, 0);
        this.roundedCorners = styledAttributes.getInt(1, 0);
        styledAttributes.recycle();
    }

    private boolean hasCorner(int i) {
        // True only when every bit of i is set in the mask.
        return (this.roundedCorners & i) == i;
    }

    private void updateCornerPath() {
        // Rewinding first means the early exit leaves an empty path, so onDraw skips clipping.
        this.cornerPath.rewind();
        if (this.cornerRadius >= 1.0f && this.roundedCorners != 0) {
            float width = (float) getWidth();
            float height = (float) getHeight();
            float f = (float) this.cornerRadius;
            float f2 = f * 2.0f;
            // Only the size matters here; offsetTo below places the square's top-left corner.
            this.cornerBounds.set(-f, -f, f, f);
            // The outline runs clockwise from the top-left; a rounded corner is a 90-degree arc
            // joined to the previous point by a straight line, and a square corner is a line to
            // that point. Example: 100 × 60, radius 10, mask 2: move to (0,0), line to (90,0), arc
            // to (100,10), then lines to (100,60) and (0,60), then close.
            if (hasCorner(1)) {
                this.cornerBounds.offsetTo(0.0f, 0.0f);
                this.cornerPath.arcTo(this.cornerBounds, 180.0f, 90.0f);
            } else {
                this.cornerPath.moveTo(0.0f, 0.0f);
            }
            if (hasCorner(2)) {
                this.cornerBounds.offsetTo(width - f2, 0.0f);
                this.cornerPath.arcTo(this.cornerBounds, 270.0f, 90.0f);
            } else {
                this.cornerPath.lineTo(width, 0.0f);
            }
            if (hasCorner(4)) {
                this.cornerBounds.offsetTo(width - f2, height - f2);
                this.cornerPath.arcTo(this.cornerBounds, 0.0f, 90.0f);
            } else {
                this.cornerPath.lineTo(width, height);
            }
            if (hasCorner(8)) {
                this.cornerBounds.offsetTo(0.0f, height - f2);
                this.cornerPath.arcTo(this.cornerBounds, 90.0f, 90.0f);
            } else {
                this.cornerPath.lineTo(0.0f, height);
            }
            this.cornerPath.close();
        }
    }

    public int getRadius() {
        return this.cornerRadius;
    }

    public int getRoundedCorners() {
        return this.roundedCorners;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is set before super.onDraw so the image is drawn only inside the path.
        if (!this.cornerPath.isEmpty()) {
            canvas.clipPath(this.cornerPath);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        // getWidth and getHeight already report the new size here, so the path matches the new
        // bounds.
        super.onSizeChanged(i, i2, i3, i4);
        updateCornerPath();
    }

    /**
     * Before the first layout the size is 0, so onSizeChanged later replaces the path built here.
     */
    public void setCornerRadius(int i) {
        this.cornerRadius = i;
        updateCornerPath();
        invalidate();
    }

    public void setRoundedCorners(int i) {
        this.roundedCorners = i;
        updateCornerPath();
        invalidate();
    }
}
