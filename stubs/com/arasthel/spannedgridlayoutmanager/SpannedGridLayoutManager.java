// Stand-in for arasthel's SpannedGridLayoutManager (com.arasthel.spannedgridlayoutmanager; not
// served by any registry). A vertically scrolling grid of square cells, `spans` across; each item
// covers the cells its SpanSize asks for and goes into the first free place, row by row, left to
// right (so a 2x2 tile and 1x1 tiles pack together).
package com.arasthel.spannedgridlayoutmanager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Only VERTICAL exists in this stub, unlike the library's Orientation, which also has
     * HORIZONTAL.
     */
    public enum Orientation {
        VERTICAL
    }

    /** Gives each position its SpanSize; 1x1 when no function is given. */
    public static class SpanSizeLookup {
        @Nullable private final Function1<Integer, SpanSize> lookupFunction;

        public SpanSizeLookup(@Nullable Function1<Integer, SpanSize> lookupFunction) {
            this.lookupFunction = lookupFunction;
        }

        public SpanSize getSpanSize(int position) {
            return lookupFunction != null ? lookupFunction.invoke(position) : new SpanSize(1, 1);
        }
    }

    private final int spans;
    @Nullable private SpanSizeLookup spanSizeLookup;
    private final List<Rect> itemCells = new ArrayList<>();
    private int cellSize;
    private int contentHeight;
    private int scrollOffset;

    /**
     * The orientation argument is ignored, and items are always laid out in vertically scrolling
     * rows. The library's manager instead lays out along the orientation it is given.
     */
    public SpannedGridLayoutManager(Orientation orientation, int spans) {
        if (spans < 1) throw new IllegalArgumentException("spans must be at least 1");
        this.spans = spans;
    }

    public void setSpanSizeLookup(@Nullable SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    public int getLastVisiblePosition() {
        int last = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getPosition(getChildAt(i)));
        }
        return last;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /** Places every item in cell units: left/top are column/row, right/bottom exclusive. */
    private void computeCells(int itemCount) {
        itemCells.clear();
        List<boolean[]> taken = new ArrayList<>();
        int rows = 0;
        int searchFrom = 0;
        for (int position = 0; position < itemCount; position++) {
            SpanSize size = spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : new SpanSize(1, 1);
            int w = Math.max(1, Math.min(spans, size.getWidth()));
            int h = Math.max(1, size.getHeight());
            Rect cell = null;
            for (int row = searchFrom; cell == null; row++) {
                for (int col = 0; col + w <= spans && cell == null; col++) {
                    if (fits(taken, row, col, w, h)) cell = new Rect(col, row, col + w, row + h);
                }
            }
            for (int row = cell.top; row < cell.bottom; row++) {
                while (taken.size() <= row) taken.add(new boolean[spans]);
                for (int col = cell.left; col < cell.right; col++) taken.get(row)[col] = true;
            }
            while (searchFrom < taken.size() && isFull(taken.get(searchFrom))) searchFrom++;
            rows = Math.max(rows, cell.bottom);
            itemCells.add(cell);
        }
        contentHeight = rows * cellSize + getPaddingTop() + getPaddingBottom();
    }

    private boolean fits(List<boolean[]> taken, int row, int col, int w, int h) {
        for (int r = row; r < row + h && r < taken.size(); r++) {
            for (int c = col; c < col + w; c++) {
                if (taken.get(r)[c]) return false;
            }
        }
        return true;
    }

    private static boolean isFull(boolean[] row) {
        for (boolean cell : row) {
            if (!cell) return false;
        }
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            itemCells.clear();
            scrollOffset = 0;
            return;
        }
        cellSize = Math.max(1, (getWidth() - getPaddingLeft() - getPaddingRight()) / spans);
        computeCells(state.getItemCount());
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset()));
        fill(recycler);
    }

    private int maxOffset() {
        return Math.max(0, contentHeight - getHeight());
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int top = scrollOffset;
        int bottom = scrollOffset + getHeight();
        for (int position = 0; position < itemCells.size(); position++) {
            Rect cell = itemCells.get(position);
            int itemTop = getPaddingTop() + cell.top * cellSize;
            int itemBottom = getPaddingTop() + cell.bottom * cellSize;
            if (itemBottom <= top || itemTop >= bottom) continue;
            View view = recycler.getViewForPosition(position);
            addView(view);
            int width = cell.width() * cellSize;
            int height = cell.height() * cellSize;
            Rect insets = new Rect();
            calculateItemDecorationsForChild(view, insets);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int horizontal = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int vertical = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontal), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, height - vertical), View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + cell.left * cellSize;
            layoutDecoratedWithMargins(view, left, itemTop - scrollOffset, left + width, itemBottom - scrollOffset);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (itemCells.isEmpty()) return 0;
        int target = Math.max(0, Math.min(scrollOffset + dy, maxOffset()));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < itemCells.size()) {
            scrollOffset = itemCells.get(position).top * cellSize;
            requestLayout();
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return Math.max(contentHeight, getHeight());
    }
}
