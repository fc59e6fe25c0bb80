// Stand-in for bosphere's FadingEdgeLayout (com.bosphere.fadingedgelayout; not served by any
// registry): a FrameLayout whose content fades out towards the edges chosen with setFadeEdges,
// over the lengths in pixels given with setFadeSizes (top, left, bottom, right).
package com.bosphere.fadingedgelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FadingEdgeLayout extends FrameLayout {

    private static final int TOP = 0;
    private static final int LEFT = 1;
    private static final int BOTTOM = 2;
    private static final int RIGHT = 3;

    private final boolean[] edges = new boolean[4];
    private final int[] sizes = new int[4];
    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The attributes go only to FrameLayout. The library's layout reads its fade edges and sizes
     * from XML attributes, but this stub fades no edge until setFadeEdges and setFadeSizes are
     * both called with a true edge and a size above zero.
     */
    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setFadeEdges(boolean top, boolean left, boolean bottom, boolean right) {
        edges[TOP] = top;
        edges[LEFT] = left;
        edges[BOTTOM] = bottom;
        edges[RIGHT] = right;
        invalidate();
    }

    public void setFadeSizes(int top, int left, int bottom, int right) {
        sizes[TOP] = top;
        sizes[LEFT] = left;
        sizes[BOTTOM] = bottom;
        sizes[RIGHT] = right;
        invalidate();
    }

    private boolean fades(int edge) {
        return edges[edge] && sizes[edge] > 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0 || !(fades(TOP) || fades(LEFT) || fades(BOTTOM) || fades(RIGHT))) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        if (fades(TOP)) fade(canvas, 0, 0, w, sizes[TOP], 0, 0, 0, sizes[TOP]);
        if (fades(BOTTOM)) fade(canvas, 0, h - sizes[BOTTOM], w, h, 0, h, 0, h - sizes[BOTTOM]);
        if (fades(LEFT)) fade(canvas, 0, 0, sizes[LEFT], h, 0, 0, sizes[LEFT], 0);
        if (fades(RIGHT)) fade(canvas, w - sizes[RIGHT], 0, w, h, w, 0, w - sizes[RIGHT], 0);
        canvas.restoreToCount(layer);
    }

    /** Erases the content from fully at (x0, y0) to not at all at (x1, y1), over the given box. */
    private void fade(Canvas canvas, float left, float top, float right, float bottom,
                                        float x0, float y0, float x1, float y1) {
        fadePaint.setShader(new LinearGradient(x0, y0, x1, y1, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, fadePaint);
    }
}
