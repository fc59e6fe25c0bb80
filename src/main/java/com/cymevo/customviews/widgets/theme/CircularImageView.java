/*
 * Draws the image clipped to a circle inside a stroked ring. When backgroundColor is set, it draws
 * them over a grey disc with a filled wedge that starts at the top. Each image setter turns the
 * new content into a Bitmap and calls updateShader. updateShader builds a BitmapShader, sizes the
 * ring and image circles from the view size and borderWidth, and lets updateMatrix scale the
 * bitmap to cover the inner rectangle. onSizeChanged reruns the same step because the geometry
 * reads getWidth and getHeight. While ready is false, updateShader only sets pendingUpdate, and
 * initAttributes replays it once the border attributes are read.
 */
package com.cymevo.customviews.widgets.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.cymevo.StyleableAttributes;

public class CircularImageView extends ThemeImageView {
    private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    protected Bitmap image;
    private final Matrix shaderMatrix = new Matrix();
    private final RectF innerRect = new RectF();
    private final RectF outerRect = new RectF();
    private int borderWidth = 2;
    private int imageWidth;
    private int imageHeight;
    private int borderColor = Color.WHITE;
    /**
     * Turns true at the end of initAttributes. Until then updateShader defers through
     * pendingUpdate, so the geometry uses the border values read from the attributes.
     */
    private boolean ready;
    private boolean pendingUpdate;
    /**
     * Degrees of the wedge that onDraw fills clockwise from the top when backgroundColor is set;
     * 180 covers the right half.
     */
    private float sweepAngle = 180f;
    /**
     * When non-null, onDraw parses it with Color.parseColor on every draw, which throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private String backgroundColor = null;
    private Paint imagePaint = new Paint();
    private Paint borderPaint = new Paint();
    private BitmapShader shader;
    private float outerRadius;
    private float innerRadius;

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs){
        // Goes to super directly, so the image view's own scale type is center-crop; the circle's
        // content is positioned by updateMatrix.
        super.setScaleType(defaultScaleType);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttributes.CircularImageView,0,0);

        try {
            // Indexes are positions in the styleable array. getDimension returns pixels as a
            // float, which is truncated to int here, and 2 is the fallback width.
            borderColor = typedArray.getColor(0, Color.WHITE);
            borderWidth = (int) typedArray.getDimension(1, 2);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            typedArray.recycle();
        }

        // Replays an updateShader call that arrived before the attributes were read, now with the
        // final borderColor and borderWidth.
        ready = true;

        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }

    }

    /**
     * Returns null for a null drawable, a drawable with no intrinsic size, or when memory runs out,
     * and a null image makes onDraw draw
     * nothing. A ColorDrawable has no intrinsic size, so it is rendered into a 2x2 bitmap.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Rebuilds the paints and geometry from image, borderWidth and the current size. For a 100x100
     * view with borderWidth 2, outerRadius = min(98/2, 98/2) = 49, innerRect = (2, 2, 98, 98) and
     * innerRadius = 96/2 = 48.
     */
    private void updateShader() {
        if (!ready) {
            pendingUpdate = true;
            return;
        }

        // A null image returns before the shader is touched, so updateMatrix, which needs shader,
        // is not reached, and onDraw draws nothing.
        if (image == null) {
            return;
        }

        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        imageHeight = image.getHeight();
        imageWidth = image.getWidth();

        // Before layout the width and height are 0, which gives negative radii; onSizeChanged
        // reruns this once the real size is known.
        outerRect.set(0, 0, getWidth(), getHeight());
        outerRadius = Math.min((outerRect.height() - borderWidth) / 2, (outerRect.width() - borderWidth) / 2);

        innerRect.set(borderWidth, borderWidth, outerRect.width() - borderWidth, outerRect.height() - borderWidth);
        innerRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2);

        // Each call that reaches this point makes the view clickable.
        setClickable(true);

        updateMatrix();
        invalidate();
    }


    /**
     * Center-crop: scales the bitmap so it covers innerRect, centers the overflow, then offsets by
     * borderWidth. Comparing imageWidth * innerHeight with innerWidth * imageHeight picks the
     * wider aspect ratio without dividing. For a 200x100 image in a 96x96 rect, 200*96 > 96*100,
     * so scale = 0.96 and dx = (96 - 192) * 0.5 = -48. The x translation is then (int)(-47.5) + 2
     * = -45, and y is 0 + 2 = 2. This needs the shader that updateShader has just set.
     */
    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        if (imageWidth * innerRect.height() > innerRect.width() * imageHeight) {
            scale = innerRect.height() / imageHeight;
            dx = (innerRect.width() - imageWidth * scale) * 0.5f;
        } else {
            scale = innerRect.width() / imageWidth;
            dy = (innerRect.height() - imageHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (image != null) {

            // Integer halves: a 101-pixel-wide view centers at x = 50.
            int halfWidth = getWidth()/2;
            int halfHeight = getHeight()/2;

            if (backgroundColor != null){
                // These paints are allocated on every draw.
                Paint fillPaint = new Paint();
                Paint mainBackgroundPaint = new Paint();

                fillPaint.setColor(Color.parseColor(backgroundColor));
                fillPaint.setAntiAlias(true);
                mainBackgroundPaint.setAntiAlias(true);
                mainBackgroundPaint.setColor(Color.parseColor("#E9E9E9"));

                canvas.drawCircle(halfWidth, halfHeight, outerRadius, mainBackgroundPaint);

                // Overwrites outerRect with the wedge bounds; updateShader resets it to the full
                // view on its next run. With outerRadius 49 and borderWidth 2, the wedge box is
                // (2, 2, 98, 98).
                outerRect.set(borderWidth, borderWidth, outerRadius * 2, outerRadius * 2);
                // Starts at -90 degrees, the top, and sweeps clockwise; useCenter true makes a pie
                // slice rather than an arc band.
                canvas.drawArc(outerRect, -90f, sweepAngle, true, fillPaint);
                // Here the ring and image are drawn 6 pixels inside their radii; the branch
                // without a background uses 4.
                canvas.drawCircle(halfWidth, halfHeight, outerRadius - 6, borderPaint);
                canvas.drawCircle(halfWidth, halfHeight, innerRadius - 6, imagePaint);

            }else{
                canvas.drawCircle(halfWidth, halfHeight, outerRadius - 4, borderPaint);
                canvas.drawCircle(halfWidth, halfHeight, innerRadius - 4, imagePaint);
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        // An equal value returns without rebuilding the shader.
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        updateShader();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The bitmap is used as given, while the drawable, resource and URI setters convert a
        // drawable first.
        image = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        image = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads back the drawable that super loaded, since this setter only receives an id.
        image = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        image = toBitmap(getDrawable());
        updateShader();
    }

}
