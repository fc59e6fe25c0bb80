/*
 * Wraps a Lottie animation and picks which bundled animation to play from a styleable layout
 * attribute. The animation plays while the view is attached and visible, and it is cancelled on
 * detach or when the view is hidden. setVisibilityWithAnim adds a 300 ms alpha fade around the
 * same play and cancel steps. setLoaderType swaps the animation source on the existing view after
 * construction.
 */
package com.cymevo.customviews.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.StyleableAttributes;

public class HexLoader extends FrameLayout {

    /**
     * The loaderType value is used as an index into this array, so the attribute value picks the
     * raw resource at that position. Indices 1 and 2 point at the same animation.
     */
    int[] rawResources = new int[] {R.raw.acr_entire_screen_loader,
    R.raw.acr_small_hex_buttons,
            R.raw.acr_small_hex_buttons,
            R.raw.acr_loader_below_a_list_during_endless_scrolling,
            R.raw.acr_loader_on_next_button_like_in_surveys,
            R.raw.acr_loaders_while_data_is_being_fetched_while_user_is_already_on_the_screen,
            R.raw.acr_cards_loader
    };

    private LottieAnimationView lottieView;

    private int loaderType;

    public HexLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0, context);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr, Context context) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                StyleableAttributes.HexLoader, defStyleAttr, 0);
        // Index 0 is the first attribute of the HexLoader styleable set, and its value is used
        // directly as the position in rawResources.
        loaderType = ta.getInt(0, -1);

        lottieView = new LottieAnimationView(context);
        lottieView.setAnimation(rawResources[loaderType]);
        lottieView.setRepeatCount(-1);
        addView(lottieView);

        // The TypedArray is recycled only after the value has been read and the view built, and it
        // must not be read after this.
        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(lottieView != null)
            lottieView.playAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(lottieView != null)
            lottieView.cancelAnimation();
    }

    public void setLoaderType(int type) {
        // This does nothing until lottieView exists, and type must be a valid position in
        // rawResources.
        if(lottieView != null)
            lottieView.setAnimation(rawResources[type]);
    }

    @Override
    public void setVisibility(int visibility) {
        if(lottieView != null) {
            if(visibility == VISIBLE)
                lottieView.playAnimation();
            else
                lottieView.cancelAnimation();

        }
        super.setVisibility(visibility);
    }

    public void setVisibilityWithAnim(int visibility) {
        if (lottieView == null) return;
        // For VISIBLE, the view is made INVISIBLE, started and set to alpha 0 before it turns
        // VISIBLE, so it appears fully transparent and then fades in to 1 over 300 ms. The
        // super.setVisibility calls bypass this class's override, so playback is driven only by
        // the lines here.
        if (visibility == VISIBLE) {
            super.setVisibility(INVISIBLE);
            lottieView.playAnimation();
            setAlpha(0f);
            super.setVisibility(VISIBLE);
            animate().alpha(1f).setDuration(300).start();
        } else if (visibility == GONE) {
            animate().alpha(0f).setDuration(300).start();
            lottieView.cancelAnimation();
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }
}
