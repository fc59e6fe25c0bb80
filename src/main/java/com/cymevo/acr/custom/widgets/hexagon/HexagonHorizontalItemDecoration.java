package com.cymevo.acr.custom.widgets.hexagon;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Interlocks the columns of a horizontal hexagon grid: from the second column on, each column
 * moves left by a quarter of a hexagon's width, so it sits in the gaps of the column before.
 * Columns alternate between rowSize - 1 and rowSize items; the paddings add space between items.
 */
public class HexagonHorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int rowSize;
    private final float verticalPadding;
    private final float horizontalPadding;

    public HexagonHorizontalItemDecoration(int rowSize, float verticalPadding, float horizontalPadding) {
        this.rowSize = rowSize;
        this.verticalPadding = verticalPadding;
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int half = (int) (verticalPadding / 2);
        outRect.top = half;
        outRect.bottom = half;
        if (HexagonVerticalItemDecoration.lineOf(position, rowSize) > 0) {
            outRect.left = (int) horizontalPadding - HexagonVerticalItemDecoration.overlap(parent.getHeight(), rowSize);
        }
    }
}
