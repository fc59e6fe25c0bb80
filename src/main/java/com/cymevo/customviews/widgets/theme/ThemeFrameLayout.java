/*
 * Recolors the layout's background with the theme color picked by tintStyle, once, when the
 * constructor reads the attributes. A StateListDrawable gets a tint list: the theme color when
 * enabled and a fixed grey when disabled. A GradientDrawable gets three fading copies of the theme
 * color, and any other background gets a SRC_IN color filter. applyTint is reached only from
 * initAttributes, so a background set later stays untinted.
 */
package com.cymevo.customviews.widgets.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;

import com.cymevo.StyleableAttributes;
import com.cymevo.theme.ThemeColors;

public class ThemeFrameLayout extends FrameLayout {
    private int tintStyle;

    public ThemeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    private void initAttributes(AttributeSet attrs){
        // Without attributes, tintStyle stays 0 and applyTint still runs.
        if (attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttributes.ThemeFrameLayout,0,0);

            try {
                tintStyle = typedArray.getInt(0, 0);

            }catch (Exception e){
                e.printStackTrace();
            }finally {
                typedArray.recycle();
            }
        }

        applyTint();
    }

    private void applyTint(){
        Drawable background = getBackground();
        int themeColor = ThemeColors.themeColor(tintStyle);
        if (background instanceof StateListDrawable){
            // ColorStateList uses the first row that matches, so enabled views get the theme color
            // and disabled ones the grey.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled},
                    new int[]{-android.R.attr.state_enabled},
            };
            int[] colors = new int[]{
                    themeColor,
                    Color.parseColor("#C4C4C4")
            };
            ColorStateList myList = new ColorStateList(states,colors);

            // setTintList needs API 21; on older versions the background keeps its own colors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                background.setTintList(myList);
            }

        }else if (background instanceof GradientDrawable){
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            int[] states = {
                    android.R.attr.startColor,
                    android.R.attr.centerColor,
                    android.R.attr.endColor
            };
            // Alpha steps of 150, 75 and 0 out of 255 make the gradient fade from about 59%
            // opacity to fully transparent.
            int[] colors = {
                    withAlpha(themeColor, 150),
                    withAlpha(themeColor, 75),
                    withAlpha(themeColor, 0)
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                gradientDrawable.setState(states);
                gradientDrawable.setColors(colors);
            }
        }else{
            // A theme color equal to Integer.MIN_VALUE leaves the background untouched. SRC_IN
            // keeps the drawable's alpha and replaces its color.
            if (background != null && themeColor > Integer.MIN_VALUE)
                background.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);

        }
    }
}
