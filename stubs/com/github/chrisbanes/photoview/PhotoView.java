// Stand-in for chrisbanes PhotoView (com.github.chrisbanes.photoview; not served by any registry):
// an ImageView that zooms with a pinch (1x to 3x) or a double tap, pans while zoomed, and reports
// touches to a PhotoViewActionListener.
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zooms by scaling and translating the whole view, not its image matrix as the library does. A
 * double tap goes to 2x, or back to 1x when already zoomed, where the library steps through its
 * medium and maximum scales. Panning is clamped so the scaled view still covers its bounds: a
 * width of 400 at 2x allows ±200.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    @Nullable private PhotoViewActionListener actionListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;
    private float panX;
    private float panY;

    public PhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (actionListener != null && getWidth() > 0 && getHeight() > 0) {
                    actionListener.onTap(e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) return false;
                panX -= dx;
                panY -= dy;
                applyTransform();
                return true;
            }
        });
    }

    public void setPhotoViewActionListener(@Nullable PhotoViewActionListener listener) {
        this.actionListener = listener;
    }

    private void zoomTo(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        if (scale == 1f) {
            panX = 0f;
            panY = 0f;
        }
        applyTransform();
    }

    /** Keeps the zoomed photo covering the view while it is panned. */
    private void applyTransform() {
        float maxX = getWidth() * (scale - 1f) / 2f;
        float maxY = getHeight() * (scale - 1f) / 2f;
        panX = Math.max(-maxX, Math.min(maxX, panX));
        panY = Math.max(-maxY, Math.min(maxY, panY));
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(panX);
        setTranslationY(panY);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (actionListener != null) {
            if (action == MotionEvent.ACTION_DOWN) actionListener.onActionDown();
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) actionListener.onActionUp();
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        return true;
    }
}
