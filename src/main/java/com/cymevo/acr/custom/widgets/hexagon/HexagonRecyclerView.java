/*
 * Builds the hexagon grid entirely at construction. Styled attributes give the row size, two
 * paddings and the orientation. These configure a GridLayoutManager whose span lookup alternates
 * short and long lines, plus an item decoration chosen by orientation. After the first global
 * layout, a listener sets a trailing padding from the measured height and removes itself, so that
 * padding is computed once. The padding offset overrides report the top and bottom padding to View
 * as offsets.
 */
package com.cymevo.acr.custom.widgets.hexagon;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.StyleableAttributes;

/**
 * HexagonRecyclerView extends the RecyclerView to arrange its child items in a hexagonal grid.
 * <br>
 * Usage : Make sure to assign the {@link RecyclerView.Adapter} to
 * HexagonRecyclerView as any other recycler view.
 */
public class HexagonRecyclerView extends RecyclerView {


    public HexagonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }


    private void applyAttributes(AttributeSet attrs) {
        Theme theme = getContext().getTheme();
        TypedArray obtainedAttributes =
                theme.obtainStyledAttributes(attrs, StyleableAttributes.HexagonRecyclerView, 0, 0);

        float hexa_verticalPadding =
                obtainedAttributes.getDimension(1, 0);
        float hexa_horizontalPadding =
                obtainedAttributes.getDimension(2, 0);
        final int rowSize =
                obtainedAttributes.getInt(0, 2);
        final int orientation =
                obtainedAttributes.getInt(3, 0);
        obtainedAttributes.recycle();

        // A rowSize of 1 would make altSpan 0 and so a span count of 0, which GridLayoutManager
        // does not accept.
        if (rowSize < 2)
            throw new RuntimeException("Hexagon RecyclerView row_size can't be smaller than 2");

        // The span count rowSize*(rowSize-1) is filled exactly either by rowSize-1 items of span
        // rowSize or by rowSize items of span rowSize-1. For rowSize 3 there are 6 spans and a
        // cycle of 5: positions 0-1 take 3 spans each and positions 2-4 take 2 each.
        final int cycleLength = (rowSize * 2) - 1;
        final int altSpan = rowSize - 1;
        //Initialize grid layout here
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), rowSize * altSpan);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position % cycleLength >= 0 && position % cycleLength <= altSpan - 1 ? rowSize : altSpan;
            }
        });

        setLayoutManager(gridLayoutManager);
        // Padding set later stays scrollable space that children draw into rather than a clipped
        // border.
        setClipToPadding(false);
        if (orientation == 0) {
            gridLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
            addItemDecoration(new HexagonHorizontalItemDecoration(rowSize, hexa_verticalPadding, hexa_horizontalPadding));
        } else {
            gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            addItemDecoration(new HexagonVerticalItemDecoration(rowSize, hexa_verticalPadding, hexa_horizontalPadding));
        }

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Integer division happens before the square root: height 600 and rowSize 3 give
                // 600/6 = 100, then 100/1.732 = 57.7, cast to 57 px.
                int padding = (int) (getHeight() / (rowSize * 2) / Math.sqrt(3));

                if (orientation == 0)
                    setPadding(0, 0, padding, 0);
                else
                    setPadding(0, 0, 0, padding);
                // Removing the listener means this runs only after the first layout, and later
                // size changes keep the old padding. Before API 16 only the older method name
                // exists.
                ViewTreeObserver rvTreeObserver = getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rvTreeObserver.removeOnGlobalLayoutListener(this);
                } else {
                    rvTreeObserver.removeGlobalOnLayoutListener(this);
                }
            }

        });


    }

    @Override
    protected int getBottomPaddingOffset() {
        return getPaddingBottom();
    }

    @Override
    protected int getTopPaddingOffset() {
        return -getPaddingTop();
    }

    @Override
    protected boolean isPaddingOffsetRequired() {
        return true;
    }
}
