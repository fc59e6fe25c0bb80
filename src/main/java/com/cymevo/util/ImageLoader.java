/*
 * Wraps Glide requests for image views and for bitmap targets not tied to a view. Each view method
 * starts a request through Glide.with(view), so the request follows the lifecycle of the screen
 * holding that view, and into(view) replaces any earlier request on the same view. The many
 * same-argument names only forward to a few core methods. The Context overloads decode to a
 * CustomTarget instead.
 */
package com.cymevo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Loads images into views through Glide. Avatars and profile pictures are cropped to a circle;
 * GIFs play animated. A null or empty source leaves the view cleared.
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadImage(ImageView view, String url) {
        load(view, url);
    }

    public static void loadUrl(ImageView view, String url) {
        load(view, url);
    }

    public static void loadImageUrl(ImageView view, String url) {
        load(view, url);
    }

    public static void loadImage(ImageView view, Uri uri) {
        Glide.with(view).load(uri).into(view);
    }

    public static void loadUri(ImageView view, Uri uri) {
        loadImage(view, uri);
    }

    public static void loadResource(ImageView view, Integer resId) {
        Glide.with(view).load(resId).into(view);
    }

    public static void showResource(ImageView view, Integer resId) {
        loadResource(view, resId);
    }

    public static void setImage(ImageView view, Integer resId) {
        loadResource(view, resId);
    }

    /**
     * asGif decodes to an animated drawable, so a source that is not a GIF makes this load fail
     * instead of showing a still image.
     */
    public static void loadGif(ImageView view, String url) {
        Glide.with(view).asGif().load(url).into(view);
    }

    public static void loadGif(ImageView view, Uri uri) {
        Glide.with(view).asGif().load(uri).into(view);
    }

    public static void loadAvatar(ImageView view, String url) {
        Glide.with(view).load(url).circleCrop().into(view);
    }

    public static void loadProfilePicture(ImageView view, String url) {
        loadAvatar(view, url);
    }

    /**
     * The caller's options (placeholder, crop and so on) are applied to this one request only.
     */
    public static void loadImage(ImageView view, String url, RequestOptions options) {
        Glide.with(view).load(url).apply(options).into(view);
    }

    public static void load(ImageView view, String url, RequestOptions options) {
        loadImage(view, url, options);
    }

    /**
     * The transformations run in the order given, each on the result of the previous one.
     */
    @SafeVarargs
    public static void loadImage(ImageView view, String url, Transformation<Bitmap>... transformations) {
        Glide.with(view).load(url).transform(transformations).into(view);
    }

    /** The listener sees the decoded bitmap before it is set on the view. */
    public static void loadWithListener(ImageView view, String url, RequestListener<Bitmap> listener) {
        // asBitmap makes the listener receive a Bitmap; if its onResourceReady returns true, Glide
        // does not set the bitmap on the view.
        Glide.with(view).asBitmap().load(url).listener(listener).into(view);
    }

    public static void loadBitmap(ImageView view, String url, RequestListener<Bitmap> listener) {
        loadWithListener(view, url, listener);
    }

    /** Decodes the image off the view, e.g. for a notification icon. */
    public static void load(Context context, String url, CustomTarget<Bitmap> target) {
        // The target must stop using the bitmap once its onLoadCleared is called, since Glide may
        // then reuse it.
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public static void load(Context context, String url, CustomTarget<Bitmap> target, RequestOptions options) {
        Glide.with(context).asBitmap().load(url).apply(options).into(target);
    }

    public static void loadBitmap(Context context, String url, CustomTarget<Bitmap> target) {
        load(context, url, target);
    }

    public static void clear(ImageView view) {
        // Cancels the view's pending load and releases its image, so an older request cannot land
        // on a recycled row.
        Glide.with(view).clear(view);
    }
}
