/*
 * Hexagon view that draws through an SVG shader read from a raw resource. After normal measurement
 * it replaces the measured height with the width times 2/sqrt(3).
 */
package com.cymevo.acr.custom.widgets.hexagon;

import android.content.Context;
import android.util.AttributeSet;

import com.cymevo.R;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;
import com.github.siyamed.shapeimageview.shader.SvgShader;

public class VerticallyAdaptableHexagonImageView extends HexagonImageViewType2 {


    public VerticallyAdaptableHexagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ShaderHelper createImageViewHelper() {
        return new SvgShader(R.raw.acr_vertical_hexagon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height spec is ignored: a measured width of 300 px yields int(346.41) = 346 px.
        int width = getMeasuredWidth();
        int height = (int) (width * 1.1547005383); // 2 / sqrt(3): height of a vertical hexagon of this width
        setMeasuredDimension(width, height);

    }
}
