/*
 * Arranges children in rows from left to right, starting a new row whenever the next child plus
 * its horizontal margins and the right padding would pass the available width. onMeasure lets the
 * superclass measure the children, then asks computeContentHeight for the sum of row heights plus
 * vertical padding to size itself. onLayout repeats the same wrapping walk to place children. With
 * centre gravity it only collects each row's index range and hands it to layoutRow, which centres
 * the row and counts it in rows. GONE children take no space in either walk.
 */
package com.cymevo.acr.features.custom.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

public class HorizontalFlowLayout extends RelativeLayout {

    /**
     * Number of rows with visible children placed by the last onLayout; it is reset there and
     * incremented only by layoutRow, so it stays 0 unless centre gravity is in effect.
     */
    private int rows;

    public HorizontalFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Centres one row horizontally: the row ends at index end and spans count children.
    private void layoutRow(int count, int end, int width, int top) {
        float contentWidth = 0;
        int i = 0;
        // The range start..end is contiguous and may include GONE children, since onLayout counts
        // them in count; they are skipped below.
        int start = end - count + 1;

        // contentWidth sums both paddings, visible widths and horizontal margins, so (width -
        // contentWidth) / 2 is the free space left on each side.
        contentWidth += getPaddingLeft() + getPaddingRight();
        for (int j = start; j <= end; j++) {
            View child = getChildAt(j);
            if (child.getVisibility() == GONE)
                continue;
            contentWidth += child.getMeasuredWidth();
            if (child.getLayoutParams() != null && child.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentWidth += lp.leftMargin + lp.rightMargin;
            }
            // Marks that the row holds at least one visible child; a range of only GONE children,
            // or count 0 with end -1, adds no row.
            i = 1;
        }

        if (i != 0)
            rows++;

        // Example: width 300, padding 10 on each side and visible widths 100 and 80 with no
        // margins give contentWidth 200 and x = 10 + 50 = 60, so the row covers 60..240 and leaves
        // 60 on each outer edge.
        int x = (int) (getPaddingLeft() + (width - contentWidth) / 2f);

        for (int j = start; j <= end; j++) {
            View child = getChildAt(j);
            if (child.getVisibility() == GONE)
                continue;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int lm = 0, rm = 0, tm = 0, bm = 0;

            if (child.getLayoutParams() != null && child.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                lm = lp.leftMargin;
                rm = lp.rightMargin;
                tm = lp.topMargin;
                bm = lp.bottomMargin;
            }

            // Each child's top is the row top plus its own top margin, while x advances by the
            // child's full horizontal margin box.
            child.layout(x + lm, tm + top, x + lm + childWidth, tm + top + childHeight);
            x += lm + childWidth + rm;
        }

    }

    /**
     * Returns the height that onLayout's wrapping will need for a given width: the tallest margin
     * box of each row summed, plus top and bottom. It repeats onLayout's wrap test, with left and
     * right standing for the horizontal paddings.
     */
    int computeContentHeight(int widthSize, int top, int bottom, int left, int right) {
        int contentHeight;
        int contentWidth;

        contentHeight = 0;
        contentWidth = left;

        int rowHeight = 0;
        int maxRowHeight = 0;

        int i = 0;
        while (i < getChildCount()) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                i++;
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int lm = 0, rm = 0, tm = 0, bm = 0;

            if (child.getLayoutParams() != null && child.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                lm = lp.leftMargin;
                rm = lp.rightMargin;
                tm = lp.topMargin;
                bm = lp.bottomMargin;
            }
            // A child that would overflow closes the current row. Example: widthSize 200, no
            // padding, widths 120 and 100 with heights 40 and 30: 120 fits but 220 does not, so 40
            // is added and the second row starts at 30, giving 70. A child too wide even for an
            // empty row still takes a row of its own.
            if (contentWidth + lm + childWidth + rm + right > widthSize) {
                contentHeight += rowHeight;

                rowHeight = 0;

                contentWidth = left;
                maxRowHeight = 0;
            }

            maxRowHeight = Math.max(rowHeight, tm + childHeight + bm);
            rowHeight = maxRowHeight;
            contentWidth += lm + childWidth + rm;
            i++;
        }
        // The loop never closes the last row, so its height is added here; with no visible
        // children the result is just top + bottom.
        contentHeight += rowHeight;
        contentHeight += top + bottom;
        return contentHeight;
    }

    /**
     * Reflects only the most recent layout pass, so it is meaningful only after onLayout has run.
     */
    public int getRows() {
        return rows;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int count = 0;
        rows = 0;
        int gravity = 0;
        // getGravity is read only on API 16 and above; below that gravity stays 0 and children are
        // always left-aligned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gravity = getGravity();
        }
        // Only the exact values CENTER_HORIZONTAL or CENTER select centring; a combined value such
        // as CENTER_HORIZONTAL | TOP leaves rows left-aligned.
        boolean isCenterGravity = (gravity == Gravity.CENTER_HORIZONTAL) || (gravity == Gravity.CENTER);

        int contentWidth = paddingLeft;
        int rowHeight = 0;
        int maxRowHeight = 0;

        int i = 0;
        while (i < getChildCount()) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // GONE children still join the current row's count so layoutRow's index range
                // stays contiguous; if the last child is GONE, the final row is flushed here
                // because the code after continue never runs.
                count = count + 1;
                i = i + 1;

                if (isCenterGravity) {
                    if (i == getChildCount())
                        layoutRow(count, i - 1, r - l, paddingTop);
                }

                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int lm = 0, rm = 0, tm = 0, bm = 0;

            if (child.getLayoutParams() != null && child.getLayoutParams() instanceof MarginLayoutParams) {

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                lm = lp.leftMargin;
                rm = lp.rightMargin;
                tm = lp.topMargin;
                bm = lp.bottomMargin;
            }

            // pl is the right edge this child's margin box would reach plus the right padding,
            // compared with the view's own width r - l.
            int pl = contentWidth + lm + childWidth + rm + getPaddingRight();
            if (pl > r - l) { // Row is full: lay out the finished row and start a new one

                // The finished row ends at i - 1 and is laid out at the old top before paddingTop
                // advances; if the very first child overflows, count is 0 and layoutRow does
                // nothing.
                if (isCenterGravity)
                    layoutRow(count, i - 1, r - l, paddingTop);

                contentWidth = getPaddingLeft();
                // From here on paddingTop serves as the running top of the current row.
                paddingTop = paddingTop + rowHeight;

                // The overflowing child opens the new row, so its margin box is the starting
                // height and count restarts at 1.
                rowHeight = childHeight + tm + bm;
                maxRowHeight = 0;

                count = 1;
            } else {
                maxRowHeight = Math.max(rowHeight, tm + childHeight + bm);
                rowHeight = maxRowHeight;
                count = count + 1;
            }

            // Left-aligned mode places each child at once; in centre mode children are positioned
            // only later by layoutRow.
            if (!isCenterGravity)
                child.layout(contentWidth + lm, paddingTop + tm, contentWidth + lm + childWidth, paddingTop + tm + childHeight);

            contentWidth += lm + childWidth + rm;
            i++;

            // After the last child, the open row has not been flushed by an overflow, so it is
            // laid out here.
            if (isCenterGravity) {
                if (i == getChildCount())
                    layoutRow(count, i - 1, r - l, paddingTop);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int contentHeight;
        contentHeight = computeContentHeight(widthSize, getPaddingTop(), getPaddingBottom(), getPaddingLeft(), getPaddingRight());

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;

        // UNSPECIFIED, or AT_MOST with room to spare, takes the content height; EXACTLY, or
        // AT_MOST when the content reaches the limit, takes the spec size. Width is always the
        // spec size, whatever its mode.
        if (heightMode == MeasureSpec.UNSPECIFIED || (heightMode == MeasureSpec.AT_MOST && contentHeight < heightSize))
            height = contentHeight;
        else
            height = heightSize;

        setMeasuredDimension(widthSize, height);
    }
}
