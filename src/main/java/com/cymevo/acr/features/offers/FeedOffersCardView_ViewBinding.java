/*
 * Connects FeedOffersCardView's view fields to the views inside its inflated card layout and later
 * releases them. The constructor looks up each view by id, casting it when the field's type is
 * more specific than View; ButterKnife's Utils throws if a view is missing. unbind runs once: it
 * clears its target reference and nulls every field, and a repeat call throws.
 */
package com.cymevo.acr.features.offers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.acr.custom.widgets.RandomDirectionImageSlider;

public class FeedOffersCardView_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind. That null is the signal that the bindings were already cleared.
     */
    private FeedOffersCardView target;

    public FeedOffersCardView_ViewBinding(FeedOffersCardView target, View source) {
        this.target = target;

        // rootView is declared as a plain View, so no type check or cast is needed and
        // findRequiredView is used.
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.offerBg = Utils.findRequiredViewAsType(source, R.id.offer_bg, "field 'offerBg'", ImageView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.drop_down_icon, "field 'ivArrow'", ImageView.class);
        target.offerLottie = Utils.findRequiredViewAsType(source, R.id.offer_lottie, "field 'offerLottie'", LottieAnimationView.class);
        target.offerTitle = Utils.findRequiredViewAsType(source, R.id.offer_title, "field 'offerTitle'", TextView.class);
        target.offerDesc = Utils.findRequiredViewAsType(source, R.id.offer_desc, "field 'offerDesc'", TextView.class);
        target.tviewNewOffersCount = Utils.findRequiredViewAsType(source, R.id.tview_new_offers_count, "field 'tviewNewOffersCount'", TextView.class);
        target.llNewOffersCount = Utils.findRequiredViewAsType(source, R.id.ll_new_offers_count, "field 'llNewOffersCount'", LinearLayout.class);
        target.randomDirectionImageSlider = Utils.findRequiredViewAsType(source, R.id.image_slider, "field 'randomDirectionImageSlider'", RandomDirectionImageSlider.class);
    }


    /**
     * The target is taken into a local variable before the reference is cleared, so all nine
     * fields can still be nulled.
     */
    public void unbind() {
        FeedOffersCardView target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.offerBg = null;
        target.ivArrow = null;
        target.offerLottie = null;
        target.offerTitle = null;
        target.offerDesc = null;
        target.tviewNewOffersCount = null;
        target.llNewOffersCount = null;
        target.randomDirectionImageSlider = null;
    }
}
