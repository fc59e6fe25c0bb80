/*
 * Builds two image views in code: a centre-cropped banner filling the frame and a 40dp logo with
 * 8dp margins at the bottom-start corner. The whole frame, logo included, is clipped to a rounded
 * rectangle through its outline. setImages loads both URLs with Glide behind the placeholder. An
 * empty URL clears that view's Glide request and shows the placeholder, and an empty logo URL
 * hides the logo.
 */
package com.cymevo.acr.custom.widgets;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One offer in the offers slider: the offer's banner filling the view with rounded corners, and
 * the partner's logo in a small box at its lower left.
 */
public class OfferSliderImageView extends FrameLayout {

    private final ImageView banner;
    private final ImageView logo;
    private final Drawable placeholder;

    public OfferSliderImageView(Context context, AttributeSet attrs) {
        // XML inflation uses 6dp corners, no default style and no placeholder.
        this(context, attrs, 0, 6, null);
    }

    /**
     * @param cornerRadiusDp corner radius of the banner, in dp
     * @param placeholder    shown until the images have loaded (may be null)
     */
    public OfferSliderImageView(Context context, AttributeSet attrs, int defStyleAttr, int cornerRadiusDp, Drawable placeholder) {
        super(context, attrs, defStyleAttr);
        this.placeholder = placeholder;
        float density = getResources().getDisplayMetrics().density;
        // Corner radius in pixels, e.g. 6dp at density 3 gives 18 px.
        final float radius = cornerRadiusDp * density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is asked for with the current size, so the rounded rectangle follows
                // layout changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping to the outline also cuts the children, so the banner's corners are rounded.
        setClipToOutline(true);

        banner = new ImageView(context);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int logoSize = (int) (40 * density);
        int margin = (int) (8 * density);
        logo = new ImageView(context);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams lp = new LayoutParams(logoSize, logoSize, Gravity.BOTTOM | Gravity.START);
        lp.setMargins(margin, margin, margin, margin);
        addView(logo, lp);
    }

    public void setImages(String bannerUrl, String logoUrl) {
        load(banner, bannerUrl);
        load(logo, logoUrl);
        logo.setVisibility(TextUtils.isEmpty(logoUrl) ? GONE : VISIBLE);
    }

    private void load(ImageView target, String url) {
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels any earlier request into this view, so a late result cannot replace
            // the placeholder.
            Glide.with(getContext()).clear(target);
            target.setImageDrawable(placeholder);
            return;
        }
        Glide.with(getContext()).load(url).placeholder(placeholder).into(target);
    }

    /** Clears both images. */
    public void reset() {
        // Only the drawables are cleared; the logo's visibility stays as setImages left it.
        banner.setImageDrawable(null);
        logo.setImageDrawable(null);
    }
}
