package com.cymevo.tooltip;

import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/** Helpers for the tooltip and the status labels. */
public final class SimpleTooltipUtils {

    private SimpleTooltipUtils() {
    }

    /** Applies a text appearance style to the view, on every API level. */
    public static void setTextAppearance(TextView textView, int textAppearanceRes) {
        TextViewCompat.setTextAppearance(textView, textAppearanceRes);
    }
}
