/*
 * Clips a Glide-loaded bitmap to a rounded rectangle inset by a transparent margin, with corners
 * rounded on all sides or on one chosen side. transform paints the source through a shader into a
 * cleared bitmap of the same size, then squares off the corners that should stay sharp.
 * updateDiskCacheKey, equals and hashCode all use radius, margin and side, so the cache treats two
 * instances with the same settings as one transformation.
 */
package com.cymevo.customviews.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A Glide transformation that rounds the corners of one side of the picture (or all of them)
 * and leaves a margin of transparent pixels around it.
 */
public class RoundedBorderTransform extends BitmapTransformation {

    public enum Side {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private static final String ID = "com.cymevo.customviews.transform.RoundedBorderTransform";

    private final int radius;
    private final int margin;
    private final Side side;

    public RoundedBorderTransform(int radius, int margin, Side side) {
        this.radius = radius;
        this.margin = margin;
        this.side = side;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth(), height = toTransform.getHeight();
        // The result has the source's size, not outWidth x outHeight; the bitmap comes from
        // Glide's pool, which can hand back a used bitmap.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        // The pooled bitmap may hold old pixels, so it is cleared to fully transparent; the margin
        // strips keep this transparency.
        result.eraseColor(0);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader draws source pixels at their own coordinates, with no scaling, so the rounded
        // shape only masks the image.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float left = margin, top = margin, right = width - margin, bottom = height - margin;
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, paint);
        // The corners of the other sides are squared off again.
        switch (side) {
            case TOP:
                // For TOP, a band of height radius along the bottom edge repaints the bottom
                // corners square; each other case squares the two corners opposite its side in the
                // same way.
                canvas.drawRect(left, bottom - radius, right, bottom, paint);
                break;
            case BOTTOM:
                canvas.drawRect(left, top, right, top + radius, paint);
                break;
            case LEFT:
                canvas.drawRect(right - radius, top, right, bottom, paint);
                break;
            case RIGHT:
                canvas.drawRect(left, top, left + radius, bottom, paint);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "/" + margin + "/" + side).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedBorderTransform)) return false;
        RoundedBorderTransform other = (RoundedBorderTransform) o;
        return other.radius == radius && other.margin == margin && other.side == side;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + margin * 10 + side.ordinal();
    }
}
