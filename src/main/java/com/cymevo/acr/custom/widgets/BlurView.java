/*
 * Blur view that remembers the last overlay color passed to setOverlayColor, so it can be read
 * back through getOverlayColor, and forwards each color to RealtimeBlurView.
 */
package com.cymevo.acr.custom.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mmin18.widget.RealtimeBlurView;

public class BlurView extends RealtimeBlurView{

    private int overlayColor;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    @Override
    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        super.setOverlayColor( overlayColor );
    }
}
