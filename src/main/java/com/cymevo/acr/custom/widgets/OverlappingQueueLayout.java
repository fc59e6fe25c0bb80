/*
 * Lays out its visible children in one horizontal row, each shifted back by overlap pixels so it
 * covers part of the one before, and centers each child vertically. The order runs left to right
 * unless gravity equalled END at construction or setReverseLayout(true) was called. onLayout walks
 * the children in index order and passes a running horizontal offset through layoutLeftToRight or
 * layoutRightToLeft. Children whose index is maxItemCount or more are made INVISIBLE but still
 * take their place in the row. onMeasure keeps the given width and sizes the height to the tallest
 * child.
 */
package com.cymevo.acr.custom.widgets;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class OverlappingQueueLayout extends RelativeLayout {
    /**
     * Children at this index or later are set INVISIBLE in onLayout, so the default shows indexes
     * 0 to 6.
     */
    private int maxItemCount = 7;
    /**
     * Pixels by which each child after the first is shifted back onto the previous one; 0 places
     * them edge to edge.
     */
    private int overlap = 0;
    private boolean reverseLayout;

    public OverlappingQueueLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public OverlappingQueueLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setupLayoutTransition();
    }

    private void setupLayoutTransition() {
        // Gravity is read once, after RelativeLayout has applied the XML attributes, and compared
        // with ==, so only a value equal to END by itself selects the reverse order.
        this.reverseLayout = getGravity() == Gravity.END;
        LayoutTransition layoutTransition = new LayoutTransition();
        // Index 2 is LayoutTransition.APPEARING, so only newly added children get this 500 ms fade
        // from transparent to opaque; the transition sets each appearing child as the animator's
        // target in place of the null.
        layoutTransition.setAnimator(2, ObjectAnimator.ofFloat(null, "alpha", 0.0f, 1.0f).setDuration(500L));
        setLayoutTransition(layoutTransition);
    }

    /**
     * Places one child at offset plus its left margin and returns the offset just past its right
     * margin; every child but index 0 has overlap subtracted from its left margin. Example: widths
     * 40, no margins or padding, overlap 10: child 0 spans 0..40 and returns 40, and child 1 spans
     * 30..70 and returns 70.
     */
    private int layoutLeftToRight(int parentTop, int parentBottom, int offset, int paddingTop, View child, int childWidth, int childHeight, int index) {
        int leftMargin;
        int rightMargin;
        int topMargin;
        int bottomMargin;
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Children without margin params get zero margins, but the overlap shift still applies to
        // them.
        if (params == null || !(child.getLayoutParams() instanceof MarginLayoutParams)) {
            leftMargin = index == 0 ? 0 : 0 - this.overlap;
            rightMargin = 0;
            topMargin = 0;
            bottomMargin = 0;
        } else {
            MarginLayoutParams params2 = (MarginLayoutParams) child.getLayoutParams();
            if (index == 0) {
                leftMargin = params2.leftMargin;
            } else {
                leftMargin = params2.leftMargin - this.overlap;
            }
            rightMargin = params2.rightMargin;
            topMargin = params2.topMargin;
            bottomMargin = params2.bottomMargin;
        }
        // b minus t from onLayout is this layout's own height, so this is the spare height split
        // evenly; height 100 with child height 40 gives 30, which is added on top of paddingTop
        // and topMargin.
        int noToCenter = (parentBottom - parentTop - childHeight) / 2;
        int left = offset + leftMargin;
        int top = paddingTop + topMargin;
        child.layout(left, top + noToCenter, left + childWidth, (top + childHeight) + noToCenter);
        return offset + leftMargin + childWidth + rightMargin;
    }

    /**
     * The returned offset falls by the child's full span less overlap, which moves the next child
     * rightward onto this one; this child's left margin only affects the children placed after it.
     */
    private int layoutRightToLeft(int parentTop, int parentBottom, int offset, int paddingTop, View child, int childWidth, int childHeight, int index) {
        int rightMargin = 0;
        int leftMargin = 0;
        int topMargin = 0;
        if (!(child.getLayoutParams() == null || !(child.getLayoutParams() instanceof MarginLayoutParams))) {
            MarginLayoutParams mparams = (MarginLayoutParams) child.getLayoutParams();
            rightMargin = mparams.rightMargin;
            leftMargin = mparams.leftMargin;
            topMargin = mparams.topMargin;
            int bottomMargin = mparams.bottomMargin;
        }
        int noToCenter = (parentBottom - parentTop - childHeight) / 2;
        // The offset starts at paddingLeft and goes down by (width - overlap) per child. For
        // example, with parent width 200, child width 40 and no padding or margins, the first child
        // spans 160..200; with overlap 10 the next child's right edge is 170.
        int right = getWidth() - getPaddingRight() - getPaddingLeft() + offset - rightMargin;
        int left = right - childWidth;
        int top = paddingTop + topMargin;
        child.layout(left, top + noToCenter, right, (top + childHeight) + noToCenter);
        return offset - (leftMargin + childWidth + rightMargin - this.overlap);
    }

    /**
     * Relies on measured heights from the super.onMeasure call that runs first in onMeasure;
     * returns the tallest non-GONE child including its top and bottom margins, plus padding, or
     * only the padding when no child counts.
     */
    private int computeContentHeight(int paddingTop, int paddingBottom) {
        int maxHeight = 0;
        for (int idx = 0; idx < getChildCount(); idx++) {
            View child = getChildAt(idx);
            if (child.getVisibility() != View.GONE) {
                int childHeight = child.getMeasuredHeight();
                int verticalMargin = 0;
                if (!(child.getLayoutParams() == null || !(child.getLayoutParams() instanceof MarginLayoutParams))) {
                    MarginLayoutParams mParams = (MarginLayoutParams) child.getLayoutParams();
                    verticalMargin = mParams.topMargin + mParams.bottomMargin;
                }
                maxHeight = Math.max(maxHeight, childHeight + verticalMargin);
            }
        }
        return maxHeight + paddingBottom + paddingTop;
    }

    /**
     * Index 0 makes the view the first in the row and raises every other child's index by one, so
     * if maxItemCount children were already present the last one becomes INVISIBLE on the next
     * layout.
     */
    public void addViewAtStart(View view) {
        addView(view, 0);
    }

    public int getMaxItemCount() {
        return this.maxItemCount;
    }

    @Override // android.widget.RelativeLayout
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int startOffset = getPaddingLeft();
        int i = getPaddingTop();
        for (int idx = 0; idx < getChildCount(); idx++) {
            View child = getChildAt(idx);
            if (child.getVisibility() != View.GONE) {
                int childW = child.getMeasuredWidth();
                int childH = child.getMeasuredHeight();
                if (reverseLayout) {
                    startOffset = layoutRightToLeft(t, b, startOffset, i, child, childW, childH, idx);
                } else {
                    startOffset = layoutLeftToRight(t, b, startOffset, i, child, childW, childH, idx);
                }
                // Visibility is set after the child is placed, so hidden children still advance
                // the offset; INVISIBLE is not GONE, so raising maxItemCount shows them again on a
                // later layout pass.
                child.setVisibility(idx < maxItemCount ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the children, which computeContentHeight needs, before the dimensions are
        // replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int tempHeight = computeContentHeight(getPaddingTop(), getPaddingBottom());
        // The content height is used when
        // unconstrained or when it fits under the limit; EXACTLY keeps the spec size. The width is
        // always the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && tempHeight < height)) {
            // Example: AT_MOST 300 with a tallest child of 80 and padding 8 top and bottom gives
            // 96, while content of 300 or more keeps 300.
            height = tempHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override // android.view.ViewGroup
    public void removeView(View view) {
        super.removeView(view);
    }

    /**
     * These setters only store the value and request no relayout, so the change appears on the
     * next layout pass.
     */
    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    public void setOverlap(int overlap) {
        this.overlap = overlap;
    }

    /**
     * Replaces the gravity-based direction chosen in the constructor.
     */
    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }
}
