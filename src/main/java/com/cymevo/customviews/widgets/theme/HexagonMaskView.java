/*
 * Draws the image inside a hexagon with a point at top and bottom, over a slightly larger hexagon
 * filled with the border color. onMeasure takes the border off the measured size, derives radius
 * and rebuilds both paths. onDraw reads the bitmap from the current BitmapDrawable, stretches it
 * to the canvas and fills the border path, then the image path. setRadius rebuilds the paths at
 * once, but the next onMeasure recomputes radius from the height.
 */
package com.cymevo.customviews.widgets.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

public class HexagonMaskView extends ThemeImageView {
    private BitmapShader shader;

    private int viewWidth;
    private int viewHeight;
    private float radius;
    private Paint imagePaint;
    private Paint borderPaint;
    private Path borderPath;
    private Path imagePath;
    private int borderWidth = 3;
    private Bitmap image;

    public HexagonMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Each path visits the six vertices clockwise from the bottom one and stops at the lower-right
     * vertex. Filling closes the contour, so the missing edge back to the bottom still bounds the
     * shape. With radius 47 and borderWidth 3, the image hexagon has smallRadius 44.
     */
    private void updatePaths() {
        float xPosition;
        float yPosition;
        float smallRadius;

        borderPath.reset();
        imagePath.reset();
        xPosition = ((viewWidth / 2));
        float widthDifferential = (float) (radius * Math.sqrt(3) / 2);
        yPosition = ((viewHeight / 2));
        borderPath.moveTo(xPosition, radius + yPosition);
        borderPath.lineTo(xPosition - widthDifferential, radius / 2 + yPosition);
        borderPath.lineTo(xPosition - widthDifferential, yPosition - radius / 2);
        borderPath.lineTo(xPosition, yPosition - radius);
        borderPath.lineTo(xPosition + widthDifferential, yPosition - radius / 2);
        borderPath.lineTo(xPosition + widthDifferential, radius / 2 + yPosition);
        borderPath.moveTo(xPosition, radius + yPosition);

        smallRadius = radius - borderWidth;
        widthDifferential = (float) (smallRadius * Math.sqrt(3) / 2);
        imagePath.moveTo(xPosition, smallRadius + yPosition);
        imagePath.lineTo(xPosition - widthDifferential, smallRadius / 2 + yPosition);
        imagePath.lineTo(xPosition - widthDifferential, yPosition - smallRadius / 2);
        imagePath.lineTo(xPosition, yPosition - smallRadius);
        imagePath.lineTo(xPosition + widthDifferential, yPosition - smallRadius / 2);
        imagePath.lineTo(xPosition + widthDifferential, smallRadius / 2 + yPosition);
        imagePath.moveTo(xPosition, smallRadius + yPosition);

        invalidate();
    }

    private void updateBitmap() {
        // The cast throws ClassCastException for a drawable that is not a BitmapDrawable, and null
        // leaves image as it was.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if (bitmapDrawable != null) {
            image = bitmapDrawable.getBitmap();
        }
    }

    /**
     * Outside EXACTLY, the result is the previous viewHeight plus both borders, which onMeasure
     * subtracts again, so the size carries over between passes. On the first pass viewHeight is 0,
     * which gives 6 here, then 0 after the subtraction and a radius of (6 / 2) - 3 = 0.
     */
    private int measureHeight(int height, int width) {
        int specMode = MeasureSpec.getMode(height);
        int specSize = MeasureSpec.getSize(height);

        int result;
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = viewHeight + borderWidth * 2;
        }

        return result;
    }

    private int measureWidth(int width) {
        int specMode = MeasureSpec.getMode(width);
        int specSize = MeasureSpec.getSize(width);

        int result;
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = viewWidth + borderWidth * 2;
        }

        return result;
    }

    private void initPaints() {
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);

        borderPaint = new Paint();
        // Must come after the Paint is created, since setBorderColor skips a null paint.
        setBorderColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        // Puts the view on a software layer with borderPaint as the layer paint.
        setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);

        imagePath = new Path();
        borderPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The CLEAR below erases what super.onDraw drew before the hexagons are painted.
        super.onDraw(canvas);

        // Allocations per draw cycle.
        updateBitmap();
        Bitmap bitmap = image;
        if (bitmap == null) {
            return;
        }

        canvas.drawColor(0, PorterDuff.Mode.CLEAR);


        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Stretched to the canvas size without keeping its aspect ratio and allocated anew on each
        // draw; the shader maps it from the canvas origin.
        Bitmap dstBitmap = Bitmap.createScaledBitmap(bitmap, canvasWidth, canvasHeight, false);

        shader = new BitmapShader(dstBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);
        // The image hexagon paints over the border hexagon, so only the outer band keeps the
        // border color.
        canvas.drawPath(borderPath, borderPaint);
        canvas.drawPath(imagePath, imagePaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = measureWidth(widthMeasureSpec);
        viewHeight = measureHeight(heightMeasureSpec, widthMeasureSpec);

        // The border is taken off both sides here and added back in setMeasuredDimension, so the
        // reported size matches the measured one. For example, EXACTLY 100 stays 100, viewHeight
        // becomes 94 and radius becomes 47.
        viewWidth = viewWidth - borderWidth * 2;
        viewHeight = viewHeight - borderWidth * 2;

        // Radius is based on the full measured height, before the border is taken off
        radius = ((viewHeight + borderWidth * 2) / 2) - borderWidth;

        updatePaths();
        setMeasuredDimension(viewWidth + borderWidth * 2, viewHeight + borderWidth * 2);
    }

    public void setBorderColor(int color) {
        if (borderPaint != null) {
            borderPaint.setColor(color);
        }
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        // The paths keep the old width until the next onMeasure.
        this.borderWidth = borderWidth;
        invalidate();
    }

    /**
     * Sets the hexagon radius and rebuilds the paths.
     *
     * @param radius the new radius for your hexagon
     */
    public void setRadius(float radius) {
        // Holds only until the next onMeasure, which derives radius from the height again.
        this.radius = radius;
        updatePaths();
    }
}
