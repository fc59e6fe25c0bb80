/*
 * Each touch event goes to a GestureDetector first and then to ViewPager, so both see the whole
 * gesture. A confirmed single tap passes the index of the page on show to the listener.
 */
package com.cymevo.bazaar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that reports a tap on its current page to a listener; swipes still page as usual. */
public class ClickableViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    private final GestureDetector tapDetector;

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The listener is optional; with none set, a tap still ends here and nothing is
                // reported.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getCurrentItem());
                }
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so the return value always comes from ViewPager and
        // paging is unaffected.
        tapDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
