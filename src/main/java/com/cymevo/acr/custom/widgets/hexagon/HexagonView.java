package com.cymevo.acr.custom.widgets.hexagon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container whose background and children are drawn inside a hexagon (corners at the top and
 * bottom) that fills its bounds.
 */
public class HexagonView extends FrameLayout {

    private final Path hexagon = new Path();

    public HexagonView(Context context) {
        this(context, null);
    }

    public HexagonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // draw() must run even without a background so that the children are clipped too.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        hexagon.reset();
        hexagon.moveTo(w / 2f, 0);
        hexagon.lineTo(w, h / 4f);
        hexagon.lineTo(w, h * 3 / 4f);
        hexagon.lineTo(w / 2f, h);
        hexagon.lineTo(0, h * 3 / 4f);
        hexagon.lineTo(0, h / 4f);
        hexagon.close();
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(hexagon);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
