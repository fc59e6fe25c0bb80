/*
 * Builds one outlined TextView per tag, all in the app's primary colour, each with its own corner
 * radius in dp, and adds them to the flow layout, which places them. addTags only appends, so
 * calling it again adds the new labels after the existing ones.
 */
package com.cymevo.customviews.curvetextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.customviews.FlowLayout;

import java.util.List;

/** Tags (e.g. a property's amenities) shown as rounded, outlined labels that wrap like words. */
public class CurveTextView extends FlowLayout {

    public CurveTextView(Context context) {
        super(context);
    }

    public CurveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds one label per tag, after the ones already shown. */
    public void addTags(List<CurveTextModel> tags) {
        float density = getResources().getDisplayMetrics().density;
        // Labels get 12dp horizontal and 6dp vertical padding, and 4dp margins on every side, so
        // two neighbouring labels end up 8dp apart.
        int padH = (int) (12 * density), padV = (int) (6 * density), margin = (int) (4 * density);
        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        for (CurveTextModel tag : tags) {
            TextView label = new TextView(getContext());
            label.setText(tag.text);
            label.setTextColor(color);
            label.setPadding(padH, padV, padH, padV);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.TRANSPARENT);
            // The stroke is at least 1px even where the density is below 1 and (int) density would
            // be 0.
            bg.setStroke(Math.max(1, (int) density), color);
            // A tag whose radius was never set keeps 0, which gives square corners.
            bg.setCornerRadius(tag.radius * density);
            label.setBackground(bg);
            // The margin-aware layout params carry the 4dp margins to the layout that positions
            // the label.
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(label, lp);
        }
    }
}
