package com.cymevo.theme;

import android.content.res.ColorStateList;
import android.widget.CheckBox;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.CompoundButtonCompat;

import com.cymevo.customviews.MultiThemeController;

/**
 * The community theme's colours (MultiThemeController) by tint style, as the theme-aware views
 * ask for them through their tintStyle attributes:
 * 0 no tint, 1 primary text, 2 secondary text, 3 theme colour, 4 pressed (darker) theme colour;
 * any other style takes the theme colour.
 */
public class ThemeColors {

    public static final int STYLE_NONE = 0;
    public static final int STYLE_PRIMARY_TEXT = 1;
    public static final int STYLE_SECONDARY_TEXT = 2;
    public static final int STYLE_THEME = 3;
    public static final int STYLE_THEME_PRESSED = 4;

    /** The colour for a tint style, or Integer.MIN_VALUE for style 0 (leave the view as it is). */
    public static int resolveTintColor(int tintStyle) {
        MultiThemeController theme = MultiThemeController.getInstance();
        switch (tintStyle) {
            case STYLE_NONE:
                return Integer.MIN_VALUE;
            case STYLE_PRIMARY_TEXT:
                return theme.getPrimaryColor();
            case STYLE_SECONDARY_TEXT:
                return theme.getSecondaryColor();
            case STYLE_THEME_PRESSED:
                return ColorUtils.blendARGB(theme.getThemeColor(), 0xFF000000, 0.2f);
            default:
                return theme.getThemeColor();
        }
    }

    public static int themeColor(int tintStyle) {
        return resolveTintColor(tintStyle);
    }

    public static int getThemeColor(int tintStyle) {
        return resolveTintColor(tintStyle);
    }

    public static int getColor(int tintStyle) {
        return resolveTintColor(tintStyle);
    }

    public static int getPrimaryColor() {
        return MultiThemeController.getInstance().getThemeColor();
    }

    public static Integer getAccentColor() {
        return MultiThemeController.getInstance().getThemeColor();
    }

    public static Integer getButtonColor() {
        return MultiThemeController.getInstance().getThemeColor();
    }

    public static int getIconTintColor() {
        return MultiThemeController.getInstance().getThemeColor();
    }

    public static int getMentionColor() {
        return MultiThemeController.getInstance().getThemeColor();
    }

    public static void tintCheckBox(CheckBox checkBox) {
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(getPrimaryColor()));
    }
}
