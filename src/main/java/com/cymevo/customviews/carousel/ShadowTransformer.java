package com.cymevo.customviews.carousel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Makes the centred card of the carousel larger and raised; the cards beside it shrink and lie
 * flatter the further they are from the centre.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    private final ViewPager viewPager;
    private final CarouselPagerAdapter adapter;

    public ShadowTransformer(ViewPager viewPager, CarouselPagerAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (page instanceof CardView) {
            float base = 4 * page.getResources().getDisplayMetrics().density;
            ((CardView) page).setCardElevation(base * (2f - distance));
        }
    }
}
