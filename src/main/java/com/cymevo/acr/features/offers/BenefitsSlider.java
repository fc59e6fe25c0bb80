/*
 * Shows offers as swipeable cards in a pager and advances them on a timer. Attaching to a window
 * fetches page 1 of offers when none are held, and restarts the timer if startAutoSlide has been
 * called; detaching cancels the timer. The slide runnable and the adapter share the offers list.
 * Each usable fetch result replaces that list and rebuilds the cards.
 */
package com.cymevo.acr.features.offers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.acr.datamodel.OfferData;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * A row of offer cards (BenefitsSliderCardView) that loads the first page of offers when shown
 * and, once startAutoSlide is called, moves to the next card at the given interval, wrapping.
 */
public class BenefitsSlider extends ViewPager {

    private final List<OfferData> offers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long slideInterval;
    /**
     * Each run moves one card forward and wraps with the modulo, so with 3 offers card 2 goes to
     * card 0. It re-posts itself even while the list is empty, so the loop keeps running until its
     * callbacks are removed.
     */
    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (!offers.isEmpty()) {
                setCurrentItem((getCurrentItem() + 1) % offers.size(), true);
            }
            handler.postDelayed(this, slideInterval);
        }
    };

    public BenefitsSlider(@NonNull Context context) {
        this(context, null);
    }

    public BenefitsSlider(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new OfferPagerAdapter());
    }

    public void startAutoSlide(long intervalMs) {
        // Intervals below 500 ms are raised to 500, so 200 becomes 500. A positive slideInterval
        // also records that auto-slide was asked for, which onAttachedToWindow checks.
        slideInterval = Math.max(intervalMs, 500);
        // Removing first keeps a single chain of posts; without it, each call would start another
        // loop and the cards would move faster.
        handler.removeCallbacks(slide);
        handler.postDelayed(slide, slideInterval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fetching only while the list is empty means a re-attach after a successful load does not
        // fetch again.
        if (offers.isEmpty()) {
            loadOffers();
        }
        if (slideInterval > 0) {
            startAutoSlide(slideInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting runnable so it does not keep running after the view leaves the
        // window.
        handler.removeCallbacks(slide);
        super.onDetachedFromWindow();
    }

    private void loadOffers() {
        ApiClient.getService().getOffers(1).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement body, Response<JsonElement> response) {
                // A missing body, or one without an offers field, leaves the current list and the
                // visibility as they were.
                if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("offers")) {
                    return;
                }
                JsonArray list = body.getAsJsonObject().getAsJsonArray("offers");
                Gson gson = new Gson();
                offers.clear();
                for (JsonElement offer : list) {
                    offers.add(gson.fromJson(offer, OfferData.class));
                }
                // Because getItemPosition answers POSITION_NONE, this rebuilds every card instead
                // of leaving pages bound to old offers.
                getAdapter().notifyDataSetChanged();
                // An empty result hides the whole slider.
                setVisibility(offers.isEmpty() ? GONE : VISIBLE);
            }
        });
    }

    private class OfferPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return offers.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets a new card. The card is added to the container and also returned as
            // the page's key, which isViewFromObject compares by identity.
            BenefitsSliderCardView card = new BenefitsSliderCardView(container.getContext(), null, 0);
            card.bindModel(offers.get(position));
            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
