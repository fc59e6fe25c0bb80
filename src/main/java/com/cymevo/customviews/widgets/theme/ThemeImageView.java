/*
 * Multiplies the image with the theme color picked by tintStyle unless excludeFromTheme is set.
 * Both constructors read the attributes and apply the tint, and setImageDrawable and
 * setImageResource apply it again. setExcludeFromTheme affects only later calls, so a filter
 * already applied stays.
 */
package com.cymevo.customviews.widgets.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cymevo.StyleableAttributes;
import com.cymevo.theme.ThemeColors;

public class ThemeImageView extends AppCompatImageView {
    private boolean excludeFromTheme;
    private int tintStyle;

    public ThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ThemeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs){
        if (attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttributes.ThemeImageView,0,0);

            try {
                // Attribute 0 is the exclusion flag and attribute 1 the tint style, falling back
                // to false and 0.
                excludeFromTheme = typedArray.getBoolean(0, false);
                tintStyle = typedArray.getInt(1, 0);

            }catch (Exception e){
                e.printStackTrace();
            }finally {
                typedArray.recycle();
            }

        }

        applyTint();
    }

    private void applyTint(){
        if (excludeFromTheme)
            return;

        int themeColor = ThemeColors.themeColor(tintStyle);
        // Integer.MIN_VALUE returns without touching the color filter, leaving any earlier one in
        // place.
        if (themeColor <= Integer.MIN_VALUE) {
            return;
        }

        // MULTIPLY scales each channel by the theme color, so white areas take the theme color and
        // black stays black.
        setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
    }

    public void setExcludeFromTheme(boolean isExcluded){
        excludeFromTheme = isExcluded;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyTint();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        applyTint();
    }
}
