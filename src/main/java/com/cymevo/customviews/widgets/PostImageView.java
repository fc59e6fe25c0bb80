/*
 * Sizes an image view from a post image's original dimensions and loads the image with Glide once
 * the view's own size is known. setImageWithStyle waits for a measured size through
 * notifySizeReady. When imageRatio is 21, loadImage then sets the height and loads the image,
 * possibly cropped from the top. Otherwise applyHeightLimit only caps the layout height. The
 * multiplier, 1.25 by default, sets both the tallest shape kept uncropped and the height cap, and
 * loadImage recomputes maxRatio before computeSize reads it.
 */
package com.cymevo.customviews.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Pair;

import com.cymevo.R;
import com.cymevo.customviews.transformations.CropTransformation;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;

public final class PostImageView extends AppCompatImageView {

    private float maxRatio;

    public PostImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifySizeReady(final SizeReadyCallback sizeReadyCallback) {
        // A view with either side already measured reports at once. Otherwise it waits for the
        // next pre-draw and removes the listener first, so the callback runs once.
        if (getWidth() > 0 || getHeight() > 0) {
            sizeReadyCallback.onSizeReady(getWidth(), getHeight());
        } else {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    if (sizeReadyCallback != null)
                        sizeReadyCallback.onSizeReady(getWidth(), getHeight());
                    return true;
                }
            });
        }
    }

    private float multiplier = 1.25f;

    private Pair<Integer, Integer> computeSize(
            float ratio, Integer width, Integer height, int viewWidth, int viewHeight) {
        // An image wider than maxRatio keeps its width-scaled size. A taller one gets the view
        // width and a height of view width × multiplier, so a 400 px width with 1.25 gives
        // 400×500.
        if (ratio > maxRatio)
            return Pair.create(width, height);
        int imageHeight = (int) (viewWidth * this.multiplier);
        return Pair.create(viewWidth, imageHeight);
    }

    private void applyHeightLimit(int originalWidth, int originalHeight, String imageUrl, int viewHeight) {
        // The caller passes the reported view width in as viewHeight. With width 400 and
        // multiplier 1.25 the cap is 500, so an 800 px tall original gets a 500 px layout height
        // while a 300 px one keeps 300.
        float maxHeight = this.multiplier * viewHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = (int) Math.min(originalHeight, maxHeight);
        setLayoutParams(layoutParams);
        if(originalHeight > maxHeight) {

        }
    }

    private void loadImage(int originalWidth, int originalHeight, String imageUrl, int imageWidth, RequestListener cacheKey) {
        float ratio = (float)originalWidth / originalHeight;
        int viewWidth = getWidth();
        int viewheight = getHeight();
        // rescaled height and width according to the view width
        int newWidth = Math.round(originalWidth * ((float) viewWidth / originalWidth));
        int newHeight = Math.round(originalHeight * ((float) viewWidth / originalWidth));
        // For any nonzero imageWidth this cancels to 1 / multiplier, which is 0.8 by default.
        this.maxRatio = (float) imageWidth / (imageWidth * this.multiplier);
        Pair<Integer, Integer> dimension = computeSize(ratio, newWidth, newHeight, viewWidth, viewheight);
        int minPostHeight = (int) getResources().getDimension(R.dimen.min_post_image_height);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The layout height never drops below the min_post_image_height dimension.
        layoutParams.height = Math.max(minPostHeight, dimension.second);
        setLayoutParams(layoutParams);
        // An image wide enough loads at the scaled size with a corner rounding of 1. A taller one
        // loads as a bitmap at the scaled size and is then cropped from the top to viewWidth ×
        // viewWidth·multiplier. For example, 600×1200 in a 400 px view loads at 400×800 and is
        // cropped to 400×500.
        if (ratio >= this.maxRatio) {
            com.bumptech.glide.RequestBuilder requestBuilder = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getContext()).load(imageUrl).dontAnimate();
            requestBuilder.listener(cacheKey);

            requestBuilder.apply(new RequestOptions().override(newWidth, newHeight).transform(new RoundedCorners(1))).into(this);
        } else {

            int imageWViewth = (int) (viewWidth * this.multiplier);
            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(getContext()).asBitmap();
            requestBuilder.load(imageUrl);
            requestBuilder.listener(cacheKey);
            requestBuilder.apply(new RequestOptions()
                    .override(newWidth, newHeight)
                    .transform(new MultiTransformation<Bitmap>(
                            new CropTransformation(viewWidth, imageWViewth, CropTransformation.CropType.TOP),
                            new RoundedCorners(1)))).into(this);
        }
    }

    public void setImage(final byte imageRatio, final int originalWidth,
                         final int originalHeight, final String imageUrl) {
        this.setImageWithStyle(imageRatio, originalWidth, originalHeight, imageUrl, null);
    }

    public void setImageWithStyle(final byte imageRatio, final int originalWidth,
                                  final int originalHeight, final String imageUrl,
                                  final RequestListener cacheKey) {
        // setImage passes a null RequestListener. Any imageRatio other than 21 only applies the
        // height cap and loads no image.
        SizeReadyCallback sizeReadyCallback = imageRatio == 21 ? (imageWidth, imageHeight) ->
                loadImage(originalWidth, originalHeight, imageUrl, imageWidth, cacheKey)
                : (imageWidth, imageHeight) -> applyHeightLimit(originalWidth, originalHeight, imageUrl, imageWidth);
        notifySizeReady(sizeReadyCallback);
    }

    public void setMultiplier(float val) {
        this.multiplier = val;
    }
}
