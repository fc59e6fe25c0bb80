// Stand-in for ramotion cardslider's CardSnapHelper (com.ramotion.cardslider; not served by any
// registry). After a fling or drag the nearest card settles at the active place: the left edge for
// a CardSliderLayoutManager, the centre (as LinearSnapHelper does) for any other layout manager.
package com.ramotion.cardslider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardSnapHelper extends LinearSnapHelper {

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof CardSliderLayoutManager)) return super.findSnapView(layoutManager);
        CardSliderLayoutManager lm = (CardSliderLayoutManager) layoutManager;
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            int distance = Math.abs(cardLeft(lm, child) - lm.getActiveCardLeft());
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!(layoutManager instanceof CardSliderLayoutManager)) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        CardSliderLayoutManager lm = (CardSliderLayoutManager) layoutManager;
        return new int[] {cardLeft(lm, targetView) - lm.getActiveCardLeft(), 0};
    }

    private static int cardLeft(CardSliderLayoutManager lm, View card) {
        return lm.getDecoratedLeft(card) - ((RecyclerView.LayoutParams) card.getLayoutParams()).leftMargin;
    }
}
