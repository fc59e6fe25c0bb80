/*
 * Draws a divider drawable under each attached child of a RecyclerView, across the list's width
 * inside its left and right padding. The drawable is loaded once in the constructor and painted in
 * onDrawOver, so it is drawn on top of item content. A null context leaves no drawable, and then
 * nothing is drawn.
 */
package com.cymevo.revamp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        if (context != null) {
            mDivider = context.getResources().getDrawable(R.drawable.recyclerview_horizontal_divider);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider != null) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Each divider starts below the child's bottom margin. For example, a bottom of
                // 200, a margin of 8 and an intrinsic height of 2 give bounds from 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
