package com.cymevo.acr.custom.widgets.hexagon;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Interlocks the rows of a vertical hexagon grid: from the second row on, each row moves up by a
 * quarter of a hexagon's height, so it sits in the gaps of the row above. Rows alternate between
 * rowSize - 1 and rowSize items (see HexagonRecyclerView); the paddings add space between items.
 */
public class HexagonVerticalItemDecoration extends RecyclerView.ItemDecoration {

    private final int rowSize;
    private final float verticalPadding;
    private final float horizontalPadding;

    public HexagonVerticalItemDecoration(int rowSize, float verticalPadding, float horizontalPadding) {
        this.rowSize = rowSize;
        this.verticalPadding = verticalPadding;
        this.horizontalPadding = horizontalPadding;
    }

    /** The row (or, in a horizontal grid, the column) of the item at this position. */
    static int lineOf(int position, int rowSize) {
        int cycle = rowSize * 2 - 1;
        return 2 * (position / cycle) + (position % cycle < rowSize - 1 ? 0 : 1);
    }

    /** A quarter of a hexagon's long side, for hexagons filling cells of this size. */
    static int overlap(int lineLength, int rowSize) {
        return (int) (lineLength / (rowSize * 2) / Math.sqrt(3));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int half = (int) (horizontalPadding / 2);
        outRect.left = half;
        outRect.right = half;
        if (lineOf(position, rowSize) > 0) {
            outRect.top = (int) verticalPadding - overlap(parent.getWidth(), rowSize);
        }
    }
}
