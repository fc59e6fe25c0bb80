/*
 * Intercepts touches at the activity level to drag the first child of the content frame up or
 * down. Multi-finger touches and small moves reach the views as usual; once a move passes the
 * slop, the children get a cancel and the content follows the finger, reporting each offset to
 * onSwipe. A release beyond a quarter of the content height calls onBackPressed; a shorter one
 * animates the content back.
 */
package com.cymevo.acr.common.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.R;

/**
 * A screen whose content can be dragged up or down to close it. onSwipe hears the content's
 * offset and the offset at which a release closes the screen; a shorter drag springs back.
 */
public abstract class SwipeableActivity extends BaseActivity {

    /**
     * Raw screen Y of the down event; every drag offset is measured from it.
     */
    private float downY;
    private boolean dragging;

    /** top: the content's vertical offset (0 at rest); dismiss: the offset that closes on release. */
    public abstract void onSwipe(float top, float dismiss);

    private View swipeContent() {
        ViewGroup content = findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = swipeContent();
        if (content == null || event.getPointerCount() > 1) {
            return super.dispatchTouchEvent(event);
        }
        // For content 1200 px tall, dismiss is 300 px.
        float dismiss = content.getHeight() / 4f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                // The slop is 24 dp: at density 2.5 that is 60 px, so a 50 px move still reaches
                // the children as a tap or scroll.
                if (!dragging && Math.abs(dy) > content.getResources().getDisplayMetrics().density * 24) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    // The children see a cancel instead of an up, so a press in progress does not
                    // end as a click.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    content.setTranslationY(dy);
                    onSwipe(dy, dismiss);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (Math.abs(content.getTranslationY()) > dismiss) {
                        // The content keeps its offset here; what follows depends on the screen's
                        // back handling.
                        onBackPressed();
                    } else {
                        content.animate().translationY(0).setDuration(200).start();
                        onSwipe(0f, dismiss);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void showProgress() {
        // Does nothing on a layout without a progress_bar view.
        View progress = findViewById(R.id.progress_bar);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        View progress = findViewById(R.id.progress_bar);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
