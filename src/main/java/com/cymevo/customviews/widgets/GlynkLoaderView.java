/*
 * Shows one spinning loader image inside a FrameLayout and ties the spin to the view's lifecycle.
 * The animator is built and started once at construction. After that, attaching to a window or
 * becoming visible starts it, and detaching or becoming GONE or INVISIBLE cancels it. After setup,
 * startSpinner and stopSpinner are the only places that change the animator's state.
 */
package com.cymevo.customviews.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cymevo.R;

public class GlynkLoaderView extends FrameLayout {

    ObjectAnimator rotationAnimator;
    ImageView loaderImage;

    public GlynkLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLoader(context);
    }

    private void setupLoader(Context context) {
        loaderImage = new ImageView(context);
        loaderImage.setImageResource(R.drawable.purple_loader_icon);
        addView(loaderImage);

        // The animator turns the image's rotation property through a full circle every 1200 ms,
        // eased at both ends, and repeats without end.
        rotationAnimator = ObjectAnimator.ofFloat(loaderImage, "rotation", 0f, 360f).setDuration(1200);
        rotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(-1);
        rotationAnimator.start();
    }

    public void startSpinner() {
        // The isRunning check stops a running spin from jumping back to 0 degrees when start is
        // requested again.
        if (rotationAnimator != null && !rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }

    public void stopSpinner() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSpinner();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpinner();
    }

    @Override
    public void setVisibility(int visibility) {
        // The spin is settled before the superclass changes visibility, so a hidden view is never
        // left spinning.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopSpinner();
        } else {
            startSpinner();
        }
        super.setVisibility(visibility);
    }
}
