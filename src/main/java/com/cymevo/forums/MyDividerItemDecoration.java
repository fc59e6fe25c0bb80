/*
 * Draws the theme's listDivider drawable after each visible row of a RecyclerView and reserves
 * room for it. getItemOffsets adds the divider's intrinsic height below each item, or its width to
 * the right when horizontal. onDraw paints the drawable into exactly that gap, inset by the margin
 * on the leading side. The dp margin is converted to pixels once, in the constructor.
 */
package com.cymevo.forums;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The theme's list divider between rows, indented by a margin (in dp) from the start of a vertical
 * list, or from the top of a horizontal one, e.g. to line up with the text after an avatar.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int margin;

    public MyDividerItemDecoration(Context context, int orientation, int marginDp) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // Without a listDivider in the theme this is null, and both onDraw and getItemOffsets then
        // do nothing, so rows get no gap.
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
        // For example, a margin of 72 dp on a screen with density 2.0 becomes 144 pixels.
        this.margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Any orientation value other than VERTICAL is drawn as horizontal.
            if (orientation == DividerItemDecoration.VERTICAL) {
                // Adding bottomMargin puts the divider below the child's own margin, inside the
                // space getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop() + margin,
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        if (orientation == DividerItemDecoration.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
