package com.cymevo.customviews.weekview;

import android.graphics.Color;

/**
 * The look of a {@link HorizontalCalendar}'s date cells: each cell has a top, middle and bottom
 * text (date formats such as "MMM", "dd", "EEE"), shown in one colour and in another when the
 * date is selected. Got from {@link HorizontalCalendar.Builder#configure()}; end() goes back.
 */
public class ConfigBuilder {

    private final HorizontalCalendar.Builder builder;
    String formatTopText = "MMM";
    String formatMiddleText = "dd";
    String formatBottomText = "EEE";
    boolean showTopText = true;
    boolean showBottomText = true;
    int textColorNormal = Color.GRAY;
    int textColorSelected = Color.BLACK;
    int middleColorNormal = Color.GRAY;
    int middleColorSelected = Color.BLACK;

    ConfigBuilder(HorizontalCalendar.Builder builder) {
        this.builder = builder;
    }

    public ConfigBuilder formatTopText(String format) {
        formatTopText = format;
        return this;
    }

    public ConfigBuilder formatMiddleText(String format) {
        formatMiddleText = format;
        return this;
    }

    public ConfigBuilder formatBottomText(String format) {
        formatBottomText = format;
        return this;
    }

    public ConfigBuilder showTopText(boolean show) {
        showTopText = show;
        return this;
    }

    public ConfigBuilder showBottomText(boolean show) {
        showBottomText = show;
        return this;
    }

    /** Colours of the top and bottom texts: normal, and for the selected date. */
    public ConfigBuilder textColor(int normal, int selected) {
        textColorNormal = normal;
        textColorSelected = selected;
        return this;
    }

    /** Colours of the middle text (the day number): normal, and for the selected date. */
    public ConfigBuilder colorTextMiddle(int normal, int selected) {
        middleColorNormal = normal;
        middleColorSelected = selected;
        return this;
    }

    public HorizontalCalendar.Builder end() {
        return builder;
    }
}
