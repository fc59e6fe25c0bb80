/*
 * Scales a Glide bitmap so it fully covers a target box, then crops the overflow. The cropped
 * vertical band is chosen by CropType. The target is the configured width and height, or the
 * source's own size when either is 0. transform works out the scale and offsets and draws the
 * source once into a pooled bitmap. updateDiskCacheKey, equals and hashCode use width, height and
 * cropType, so Glide caches equal settings as one transformation.
 */
package com.cymevo.customviews.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A Glide transformation that scales the picture to fill width x height and crops what sticks
 * out, keeping the top, the centre or the bottom of a picture that is too tall.
 */
public class CropTransformation extends BitmapTransformation {

    public enum CropType {
        TOP, CENTER, BOTTOM
    }

    private static final String ID = "com.cymevo.customviews.transformations.CropTransformation";

    private final int width;
    private final int height;
    private final CropType cropType;

    public CropTransformation(int width, int height, CropType cropType) {
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A width or height of 0 or less keeps that dimension of the source.
        int targetWidth = width > 0 ? width : toTransform.getWidth();
        int targetHeight = height > 0 ? height : toTransform.getHeight();
        // getConfig can return null, so ARGB_8888 is used in that case.
        Bitmap result = pool.get(targetWidth, targetHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        // The larger of the two ratios makes the image cover both dimensions. For example, a
        // 200x100 source into 100x100 gives scale max(0.5, 1.0) = 1.0, a 200x100 drawn size, and
        // left = (100 - 200) / 2 = -50, so 50 px is cut from each side.
        float scale = Math.max((float) targetWidth / toTransform.getWidth(), (float) targetHeight / toTransform.getHeight());
        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        // Horizontal overflow is always split evenly; cropType only decides the vertical offset.
        float left = (targetWidth - scaledWidth) / 2;
        float top;
        switch (cropType) {
            case TOP:
                top = 0;
                break;
            case BOTTOM:
                // A negative top pushes the extra height above the box, so the bottom of the image
                // stays visible.
                top = targetHeight - scaledHeight;
                break;
            default:
                top = (targetHeight - scaledHeight) / 2;
        }
        new Canvas(result).drawBitmap(toTransform, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + width + "/" + height + "/" + cropType).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CropTransformation)) return false;
        CropTransformation other = (CropTransformation) o;
        return other.width == width && other.height == height && other.cropType == cropType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + width * 100000 + height * 10 + cropType.ordinal();
    }
}
