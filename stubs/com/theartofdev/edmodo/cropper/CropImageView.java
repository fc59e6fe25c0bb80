// Stand-in for the Android Image Cropper's CropImageView (com.theartofdev.edmodo.cropper; not
// served by any registry). Shows an image loaded from a Uri with a crop window over it (a
// rectangle or an oval outline, optionally held to an aspect ratio) that the user drags to move,
// or drags by its lower-right corner to resize; getCroppedImageAsync() hands back a bitmap of the
// area inside the window. Loading and cropping run off the main thread; results come on it.
package com.theartofdev.edmodo.cropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends FrameLayout {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of getCroppedImageAsync(): the cropped bitmap, or the error that stopped it. */
    public static class CropResult {
        @Nullable private final Bitmap bitmap;
        @Nullable private final Exception error;

        CropResult(@Nullable Bitmap bitmap, @Nullable Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        @Nullable public Bitmap getBitmap() {
            return bitmap;
        }

        @Nullable public Exception getError() {
            return error;
        }
    }

    private static final int MAX_DECODE_SIDE = 2048;

    private final ImageView imageView;
    private final CropOverlay overlay;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    @Nullable private OnCropImageCompleteListener onCropImageCompleteListener;

    @Nullable private Bitmap bitmap;
    /** The crop window in the bitmap's pixels. */
    private final RectF cropRect = new RectF();
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private CropShape cropShape = CropShape.RECTANGLE;

    /**
     * The attrs go only to FrameLayout here; the library's CropImageView reads its crop settings
     * (shape, aspect ratio, guidelines and the like) from these attributes, so XML settings have
     * no effect in this stub.
     */
    public CropImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new CropOverlay(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSetImageUriCompleteListener(@Nullable OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(@Nullable OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** The ratio of the crop window's width to its height, kept while setFixedAspectRatio(true). */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // Unlike the library, whose setAspectRatio also turns the fixed aspect ratio on, this stub
        // only stores the ratio, and the window keeps to it only after setFixedAspectRatio(true).
        if (aspectRatioX <= 0 || aspectRatioY <= 0) throw new IllegalArgumentException("Aspect ratio must be positive");
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        if (fixedAspectRatio) resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCropRect();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        overlay.invalidate();
    }

    /** Loads the image off the main thread, then tells the OnSetImageUriCompleteListener. */
    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext().getApplicationContext();
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            try {
                // Pixels are decoded as stored; the library also turns the image by its EXIF
                // orientation, which this stub does not, so a photo saved sideways shows and crops
                // sideways.
                decoded = decode(context, uri);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final Exception failure = error;
            mainHandler.post(() -> {
                if (result != null) {
                    bitmap = result;
                    imageView.setImageBitmap(result);
                    resetCropRect();
                }
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        }, "CropImageView-load").start();
    }

    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("No content at " + uri);
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap decoded = in != null ? BitmapFactory.decodeStream(in, null, options) : null;
            if (decoded == null) throw new IOException("Not an image: " + uri);
            return decoded;
        }
    }

    /** Crops off the main thread, then tells the OnCropImageCompleteListener. */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final RectF area = new RectF(cropRect);
        new Thread(() -> {
            CropResult result;
            try {
                if (source == null) throw new IllegalStateException("No image is loaded");
                int left = Math.max(0, Math.round(area.left));
                int top = Math.max(0, Math.round(area.top));
                int width = Math.max(1, Math.min(source.getWidth() - left, Math.round(area.width())));
                int height = Math.max(1, Math.min(source.getHeight() - top, Math.round(area.height())));
                // The cut comes from the decoded bitmap, which decode() has halved until no side
                // exceeds 2048 pixels, so the crop can be smaller than the source image; the
                // library crops from the image at the Uri instead.
                result = new CropResult(Bitmap.createBitmap(source, left, top, width, height), null);
            } catch (Exception e) {
                result = new CropResult(null, e);
            }
            final CropResult done = result;
            mainHandler.post(() -> {
                // With no listener set, the result is dropped here; the library's
                // getCroppedImageAsync throws IllegalArgumentException instead when no
                // OnCropImageCompleteListener is set.
                if (onCropImageCompleteListener != null) onCropImageCompleteListener.onCropImageComplete(this, done);
            });
        }, "CropImageView-crop").start();
    }

    /** The biggest window of the ratio (or 90% of the image when free), centred on the image. */
    private void resetCropRect() {
        if (bitmap == null) return;
        float w = bitmap.getWidth() * 0.9f;
        float h = bitmap.getHeight() * 0.9f;
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (w / h > ratio) w = h * ratio;
            else h = w / ratio;
        }
        float cx = bitmap.getWidth() / 2f;
        float cy = bitmap.getHeight() / 2f;
        cropRect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        overlay.invalidate();
    }

    /** Where the bitmap shows inside the view (FIT_CENTER), as scale and offsets. */
    private float[] imageToView() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return null;
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2f;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2f;
        return new float[] {scale, dx, dy};
    }

    /** Draws the window over the image and moves or resizes it under the finger. */
    private final class CropOverlay extends View {
        private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF window = new RectF();
        private float lastX;
        private float lastY;
        private boolean resizing;

        CropOverlay(Context context) {
            super(context);
            shade.setColor(0xAA000000);
            border.setColor(0xFFFFFFFF);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        private boolean windowInView() {
            float[] m = imageToView();
            if (m == null) return false;
            window.set(m[1] + cropRect.left * m[0], m[2] + cropRect.top * m[0],
                    m[1] + cropRect.right * m[0], m[2] + cropRect.bottom * m[0]);
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!windowInView()) return;
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (cropShape == CropShape.OVAL) path.addOval(window, Path.Direction.CW);
            else path.addRect(window, Path.Direction.CW);
            canvas.drawPath(path, shade);
            if (cropShape == CropShape.OVAL) canvas.drawOval(window, border);
            else canvas.drawRect(window, border);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] m = imageToView();
            if (m == null || !windowInView()) return false;
            float corner = 32 * getResources().getDisplayMetrics().density;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the lower-right corner resizes in this stub; the library lets any
                    // corner or edge of the window be dragged.
                    resizing = Math.hypot(event.getX() - window.right, event.getY() - window.bottom) < corner;
                    lastX = event.getX();
                    lastY = event.getY();
                    return resizing || window.contains(lastX, lastY);
                case MotionEvent.ACTION_MOVE:
                    float dx = (event.getX() - lastX) / m[0];
                    float dy = (event.getY() - lastY) / m[0];
                    lastX = event.getX();
                    lastY = event.getY();
                    if (resizing) resizeBy(dx, dy);
                    else moveBy(dx, dy);
                    invalidate();
                    return true;
                default:
                    return true;
            }
        }

        private void moveBy(float dx, float dy) {
            dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
            dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
        }

        private void resizeBy(float dx, float dy) {
            float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
            float w = Math.max(min, Math.min(bitmap.getWidth() - cropRect.left, cropRect.width() + dx));
            float h = Math.max(min, Math.min(bitmap.getHeight() - cropRect.top, cropRect.height() + dy));
            if (fixedAspectRatio) {
                float ratio = aspectRatioX / (float) aspectRatioY;
                if (w / h > ratio) w = h * ratio;
                else h = w / ratio;
            }
            cropRect.right = cropRect.left + w;
            cropRect.bottom = cropRect.top + h;
        }
    }
}
