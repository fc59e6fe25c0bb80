/*
 * Tints the layout's background once, during construction, with the theme color picked by
 * tintStyle. A StateListDrawable gets the theme color when enabled and a fixed grey when disabled.
 * Any other background gets a SRC_IN color filter. getTintStyle exposes the parsed value.
 */
package com.cymevo.customviews.widgets.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.StyleableAttributes;
import com.cymevo.theme.ThemeColors;

public class ThemeLinearLayout extends LinearLayoutCompat {
    private int tintStyle;

    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // Without attributes, tintStyle stays 0 and the tint is still applied.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttributes.ThemeLinearLayout, 0, 0);

            try {
                tintStyle = typedArray.getInt(0, 0);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        }

        applyTint();
    }

    private void applyTint() {
        Drawable background = getBackground();
        int themeColor = ThemeColors.themeColor(tintStyle);
        // The enabled row comes first because ColorStateList uses the first row that matches.
        if (background instanceof StateListDrawable) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled},
                    new int[]{-android.R.attr.state_enabled},
            };
            int[] colors = new int[]{
                    themeColor,
                    Color.parseColor("#C4C4C4")
            };
            ColorStateList myList = new ColorStateList(states, colors);

            // setTintList needs API 21; older versions leave the background as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                background.setTintList(myList);
            }

        } else {
            // A theme color of Integer.MIN_VALUE skips the filter. SRC_IN keeps the drawable's
            // alpha and replaces its color.
            if (background != null && themeColor > Integer.MIN_VALUE)
                background.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);

        }
    }

    /**
     * Returns the style read at construction, or 0 when the attribute was absent.
     */
    public int getTintStyle() {
        return tintStyle;
    }
}
