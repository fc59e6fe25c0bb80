/*
 * Builds drawables in two stages on one Builder object that implements both interfaces.
 * IShapeBuilder picks the shape and finishes with a build call; beginConfig switches to
 * IConfigBuilder for the text settings, and endConfig switches back. The settings pile up on the
 * Builder, and the private constructor copies them when build is called. draw fills the shape with
 * the background colour first, then draws the text centred over it.
 */
package com.cymevo.customviews.circulartextview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A coloured shape (circle or rectangle) with a short text (usually initials) drawn in its
 * centre; used in place of a profile picture. Made through {@link #builder()}.
 */
public class CircularTextDrawable extends ShapeDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int fontSize;

    private CircularTextDrawable(Builder builder) {
        super(builder.shape);
        // A null text becomes empty so that drawText is never given null.
        this.text = builder.text == null ? "" : builder.text;
        this.fontSize = builder.fontSize;
        getPaint().setColor(builder.color);
        getPaint().setAntiAlias(true);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // When the bounds are empty, the intrinsic size is used for both the text size and its
        // position.
        int width = r.width() > 0 ? r.width() : getIntrinsicWidth();
        int height = r.height() > 0 ? r.height() : getIntrinsicHeight();
        // Without a set size the text takes half of the shape's smaller side.
        textPaint.setTextSize(fontSize > 0 ? fontSize : Math.min(width, height) / 2f);
        float x = r.left + width / 2f;
        // Centres the glyphs vertically: ascent is negative and descent positive, so subtracting
        // their average moves the baseline down. Example: ascent −30 and descent 8 give (8 − 30)/2
        // = −11, so the baseline is at the centre plus 11.
        float y = r.top + height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * Each call starts a new Builder with a rectangle shape, white text, automatic font size and
     * normal weight.
     */
    public static IShapeBuilder builder() {
        return new Builder();
    }

    public interface IConfigBuilder {
        IConfigBuilder bold();

        IConfigBuilder fontSize(int size);

        IConfigBuilder textColor(int color);

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        IShapeBuilder round();

        IShapeBuilder rect();

        CircularTextDrawable build(String text, int color);

        CircularTextDrawable buildRound(String text, int color);

        CircularTextDrawable buildRect(String text, int color);
    }

    private static final class Builder implements IConfigBuilder, IShapeBuilder {
        private Shape shape = new RectShape();
        private String text;
        /**
         * Has no default of its own; each build call sets it before the drawable is created.
         */
        private int color;
        private int textColor = 0xFFFFFFFF;
        /**
         * Any value of zero or below means automatic size: draw then uses half the smaller side,
         * so a 96px circle gets 48px text.
         */
        private int fontSize = -1;
        private boolean bold;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            bold = true;
            return this;
        }

        @Override
        public IConfigBuilder fontSize(int size) {
            fontSize = size;
            return this;
        }

        @Override
        public IConfigBuilder textColor(int color) {
            textColor = color;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IShapeBuilder round() {
            shape = new OvalShape();
            return this;
        }

        @Override
        public IShapeBuilder rect() {
            shape = new RectShape();
            return this;
        }

        @Override
        public CircularTextDrawable build(String text, int color) {
            this.text = text;
            this.color = color;
            // The constructor reads the builder's fields, including its current Shape object, at
            // this moment; a later change to the builder's settings does not reach a drawable that
            // is already built.
            return new CircularTextDrawable(this);
        }

        @Override
        public CircularTextDrawable buildRound(String text, int color) {
            // Sets the shape just before building, so this overrides any earlier rect() or round()
            // call on the same builder.
            round();
            return build(text, color);
        }

        @Override
        public CircularTextDrawable buildRect(String text, int color) {
            rect();
            return build(text, color);
        }
    }
}
