/*
 * Draws the image inside a hexagon with a point at top and bottom, over an outer hexagon border
 * and an optional inner hexagon, all centered in the view. onMeasure fixes the size and radii and
 * rebuilds the paths through updatePaths. onDraw takes a fresh bitmap from the current drawable,
 * stretches it to the canvas and fills the paths in order, with later ones painting over earlier
 * ones. The width setters only store a field and invalidate, so new widths reach the paths at the
 * next measure pass. Colors and the corner radius act on the paints directly.
 */
package com.cymevo.customviews.widgets.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;

public class CustomHexagonImageView extends ThemeImageView {
    private BitmapShader shader;

    private int viewWidth;
    private int viewHeight;
    private float outerRadius;
    private float innerRadius;
    private Paint imagePaint;
    private Paint borderPaint;
    private Paint innerBorderPaint;
    private Path overlayPath;
    private Path outerBorderPath;
    private Path innerBorderPath;
    private Path imagePath;
    /**
     * Distance from the outer hexagon to the inner one; 0 makes onMeasure set innerRadius to 0.
     */
    private int innerBorderWidth;
    /**
     * Distance from the outer hexagon to the image hexagon.
     */
    private int borderWidth;
    private Bitmap image;

    public CustomHexagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    /**
     * Renders the vector at its intrinsic size, which must be positive because Bitmap.createBitmap
     * rejects zero or negative dimensions.
     */
    private static Bitmap vectorToBitmap(VectorDrawable vectorDrawable) {
        // Create a new bitmap.
        Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // Draw the drawable on the canvas.
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * A bitmap drawable yields its bitmap, and a vector drawable is rendered anew on each call. A
     * null or other drawable leaves image as it was, so an earlier bitmap, such as one from
     * setBitMap, stays in use.
     */
    private void updateBitmap() {
        if (getDrawable() != null && getDrawable() instanceof BitmapDrawable) {
            image = ((BitmapDrawable) getDrawable()).getBitmap();
        } else if (getDrawable() != null && getDrawable() instanceof VectorDrawable) {
            image = vectorToBitmap((VectorDrawable) getDrawable());
        }
    }

    /**
     * Each hexagon starts at the bottom vertex and runs clockwise on screen. With a 100x100 view
     * and outerRadius 50, the center is (50, 50) and widthDifferential = 50 * sqrt(3) / 2 ≈ 43.3.
     * That gives the vertices (50, 100), (6.7, 75), (6.7, 25), (50, 0), (93.3, 25) and (93.3, 75).
     */
    private void updatePaths() {
        outerBorderPath.reset();
        imagePath.reset();
        innerBorderPath.reset();
        float xPosition;
        float yPosition;
        float smallRadius;

        // Integer division: an odd view size puts the center half a pixel left or up.
        xPosition = ((viewWidth / 2));
        float widthDifferential = (float) (outerRadius * Math.sqrt(3) / 2);
        yPosition = ((viewHeight / 2));
        outerBorderPath.moveTo(xPosition, outerRadius + yPosition);
        outerBorderPath.lineTo(xPosition - widthDifferential, outerRadius / 2 + yPosition);
        outerBorderPath.lineTo(xPosition - widthDifferential, yPosition - outerRadius / 2);
        outerBorderPath.lineTo(xPosition, yPosition - outerRadius);
        outerBorderPath.lineTo(xPosition + widthDifferential, yPosition - outerRadius / 2);
        outerBorderPath.lineTo(xPosition + widthDifferential, outerRadius / 2 + yPosition);
        outerBorderPath.lineTo(xPosition, outerRadius + yPosition);
        // The path ends by repeating the first edge to the lower-left vertex instead of calling
        // close().
        outerBorderPath.lineTo(xPosition - widthDifferential, outerRadius / 2 + yPosition);

        outerBorderPath.moveTo(xPosition, outerRadius + yPosition);

        // The image hexagon sits inside the outer border
        smallRadius = outerRadius - borderWidth;

        widthDifferential = (float) (smallRadius * Math.sqrt(3) / 2);
        imagePath.moveTo(xPosition, smallRadius + yPosition);
        imagePath.lineTo(xPosition - widthDifferential, smallRadius / 2 + yPosition);
        imagePath.lineTo(xPosition - widthDifferential, yPosition - smallRadius / 2);
        imagePath.lineTo(xPosition, yPosition - smallRadius);
        imagePath.lineTo(xPosition + widthDifferential, yPosition - smallRadius / 2);
        imagePath.lineTo(xPosition + widthDifferential, smallRadius / 2 + yPosition);
        imagePath.lineTo(xPosition, smallRadius + yPosition);
        imagePath.lineTo(xPosition - widthDifferential, smallRadius / 2 + yPosition);

        imagePath.moveTo(xPosition, smallRadius + yPosition);

        // innerRadius comes from onMeasure; when it is 0, this hexagon collapses to the center
        // point.
        widthDifferential = (float) (innerRadius * Math.sqrt(3) / 2);
        innerBorderPath.moveTo(xPosition, innerRadius + yPosition);
        innerBorderPath.lineTo(xPosition - widthDifferential, innerRadius / 2 + yPosition);
        innerBorderPath.lineTo(xPosition - widthDifferential, yPosition - innerRadius / 2);
        innerBorderPath.lineTo(xPosition, yPosition - innerRadius);
        innerBorderPath.lineTo(xPosition + widthDifferential, yPosition - innerRadius / 2);
        innerBorderPath.lineTo(xPosition + widthDifferential, innerRadius / 2 + yPosition);
        innerBorderPath.lineTo(xPosition, innerRadius + yPosition);
        innerBorderPath.lineTo(xPosition - widthDifferential, innerRadius / 2 + yPosition);

        innerBorderPath.moveTo(xPosition, innerRadius + yPosition);

        invalidate();
    }

    /**
     * EXACTLY uses the given size. Any other mode falls back to the height measured by
     * super.onMeasure.
     */
    private int measureHeight(int height, int width) {
        int specMode = MeasureSpec.getMode(height);
        int specSize = MeasureSpec.getSize(height);

        int result;
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = getMeasuredHeight();
        }

        return result;
    }

    /**
     * Applies the same rule as measureHeight to the width. getMeasuredWidth reads what
     * super.onMeasure just stored, so onMeasure must call super first.
     */
    private int measureWidth(int width) {
        int specMode = MeasureSpec.getMode(width);
        int specSize = MeasureSpec.getSize(width);

        int result;
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = getMeasuredWidth();
        }

        return result;
    }

    private void initPaints() {
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        innerBorderPaint = new Paint();
        innerBorderPaint.setAntiAlias(true);

        // The paints must exist before these calls, since both setters skip a null paint.
        setBorderColor(Color.WHITE);
        setInnerBorderColor(Color.WHITE);

        // Both calls put the view on a software layer; the second replaces the layer paint set by
        // the first.
        setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);
        setLayerType(LAYER_TYPE_SOFTWARE, innerBorderPaint);

        imagePath = new Path();
        overlayPath = new Path();
        outerBorderPath = new Path();
        innerBorderPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The CLEAR below erases what super.onDraw drew here before the hexagons are painted.
        super.onDraw(canvas);

        // Allocations per draw cycle.
        updateBitmap();
        Bitmap bitmap = image;
        // A recycled bitmap cannot be drawn, so it is skipped just like a null one.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        canvas.drawColor(0, PorterDuff.Mode.CLEAR);


        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Stretches the bitmap to the canvas size without keeping its aspect ratio or filtering,
        // allocating a new bitmap on every draw. With the shader at the origin, the image path
        // shows the part of the stretched bitmap that lies under the hexagon.
        Bitmap dstBitmap = Bitmap.createScaledBitmap(bitmap, canvasWidth, canvasHeight, false);

        shader = new BitmapShader(dstBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);
        // Order matters: each later path paints over the earlier ones, so a border shows only
        // where it reaches beyond the shapes drawn after it.
        canvas.drawPath(outerBorderPath, borderPaint);
        canvas.drawPath(innerBorderPath, innerBorderPaint);
        canvas.drawPath(imagePath, imagePaint);
        canvas.drawPath(overlayPath, innerBorderPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = measureWidth(widthMeasureSpec);
        viewHeight = measureHeight(heightMeasureSpec, widthMeasureSpec);
        // The radius comes from the height alone, as an integer half. A 100x100 view gives
        // outerRadius 50 and a hexagon about 86.6 wide, leaving roughly 6.7 pixels free on each
        // side.
        outerRadius = viewHeight / 2;

        if (innerBorderWidth != 0) {
            innerRadius = outerRadius - innerBorderWidth;
        } else {
            innerRadius = 0;
        }
        updatePaths();
        // Reports the size measured above, which outside EXACTLY is the size super.onMeasure
        // chose.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * The cast throws ClassCastException for any other drawable type, and a null argument leaves
     * image unchanged. onDraw replaces image whenever the view's drawable is a bitmap or vector
     * drawable.
     */
    public void setBitMap(Drawable drawable) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        if (bitmapDrawable != null) {
            image = bitmapDrawable.getBitmap();
        }
    }

    public void setBorderColor(int color) {
        if (borderPaint != null) {
            borderPaint.setColor(color);
        }
        invalidate();
    }

    public void setBorderRadius(int borderRadius) {
        // CornerPathEffect rounds every path corner with this radius for all three paints; the
        // change shows at the next draw.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(borderRadius);
        innerBorderPaint.setPathEffect(cornerPathEffect);
        imagePaint.setPathEffect(cornerPathEffect);
        borderPaint.setPathEffect(cornerPathEffect);
    }

    public void setBorderWidth(int borderWidth) {
        // The paths keep the old width until onMeasure calls updatePaths again.
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setInnerBorderColor(int color) {
        if (innerBorderPaint != null) {
            innerBorderPaint.setColor(color);
        }
        invalidate();
    }

    public void setInnerBorderWidth(int innerBorderWidth) {
        // Like borderWidth, this reaches innerRadius and the paths only at the next onMeasure.
        this.innerBorderWidth = innerBorderWidth;
        invalidate();
    }
}
