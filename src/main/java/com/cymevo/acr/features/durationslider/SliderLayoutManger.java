/*
 * A horizontal LinearLayoutManager that snaps items to the middle and reports which adapter
 * position ends up there. When it is attached, it keeps the RecyclerView and hooks a
 * LinearSnapHelper onto it. Each time scrolling goes idle, it measures every visible child against
 * the RecyclerView's horizontal center and passes the closest child's position to
 * itemSelectedListener, if one is set.
 */
package com.cymevo.acr.features.durationslider;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class SliderLayoutManger extends LinearLayoutManager{
    private RecyclerView recyclerView;
    /**
     * LinearSnapHelper that settles scrolling on the child nearest the center; it is bound to the
     * list in onAttachedToWindow.
     */
    private final LinearSnapHelper smoothScroller = new LinearSnapHelper();

    public SliderLayoutManger(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Horizontal middle of the RecyclerView in its own coordinates. With a width of
     * 1080 this gives 540.
     */
    private int getCenterX() {
        return recyclerView.getWidth()/2;
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler,
                  RecyclerView.State state) {
        // 0 is HORIZONTAL, the orientation set in the constructor, so scrolling is passed to
        // LinearLayoutManager; in any other orientation nothing scrolls and 0 is reported as
        // consumed.
        if (getOrientation() == 0) {

            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            return scrolled;
        } else {
            return 0;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;

        smoothScroller.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            final int centerX = getCenterX();
            // Starting at the width means a child counts only if its center is less than one width
            // away; with no such child the reported position stays -1, and ties keep the earlier
            // child. Example: width 1080, a child spanning 400 to 700 has center 550 and distance
            // 10.
            int nearestToCenter = recyclerView.getWidth();

            int scrollNeeded = -1;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);

                int childCenterX = getDecoratedLeft(view) + (getDecoratedRight(view) - getDecoratedLeft(view)) / 2;
                int newDistance = Math.abs(childCenterX - centerX);
                if (newDistance < nearestToCenter) {
                    nearestToCenter = newDistance;
                    scrollNeeded = recyclerView.getChildAdapterPosition(view);
                }
            }
            // The listener is an optional public field, and a result of -1 is passed on too.
            if(itemSelectedListener != null){
                itemSelectedListener.onItemSelected(scrollNeeded);
            }
        }
    }


    public interface OnItemSelectedListener{
        void onItemSelected(int position);
    }


    public OnItemSelectedListener itemSelectedListener;
}
