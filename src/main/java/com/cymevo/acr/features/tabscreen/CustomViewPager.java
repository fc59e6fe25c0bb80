/*
 * A ViewPager whose swiping can be turned off through setSwipeable. It also reports one particular
 * photo list as always scrollable, so the pager leaves horizontal drags over that list to the list
 * itself.
 */
package com.cymevo.acr.features.tabscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;

public class CustomViewPager extends ViewPager {
    /**
     * True from construction. When false, the pager neither intercepts nor handles touches, but
     * page changes made from code still work.
     */
    private boolean swipeable;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.swipeable = true;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning true tells ViewPager that this child can scroll by dx, so the pager does not
        // start a page drag over it.
        if(v.getId() ==  R.id.rv_user_photos_listview){
            return  true;
        }else if(v.getId() == R.id.view_pager){
            return super.canScroll(v, checkV, dx, x, y);
        }else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeable) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Returning false lets every touch event pass through to the children.
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not swipeable, the pager does not handle drags itself either.
        if (swipeable) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setSwipeable(boolean enable){
        swipeable = enable;
    }
}
