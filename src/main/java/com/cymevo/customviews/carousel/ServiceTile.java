/*
 * Builds a vertical, centred LinearLayout in code: a square icon of iconSizeDp above a label of at
 * most two lines. bind sets the text and either loads the icon URL with Glide or clears the image.
 * The carousel and grid adapters create the tile with icon sizes of 64, 48 and 40dp.
 */
package com.cymevo.customviews.carousel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** The tile the carousel adapters show for a service: its icon above its name. */
class ServiceTile extends LinearLayout {

    final ImageView icon;
    final TextView label;

    ServiceTile(Context context, int iconSizeDp) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The size in dp is converted to pixels; for example, 48dp at density 3 gives 144px,
        // truncated to an int.
        int size = (int) (iconSizeDp * density);
        addView(icon, new LayoutParams(size, size));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setMaxLines(2);
        label.setEllipsize(TextUtils.TruncateAt.END);
        addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void bind(String name, String iconUrl) {
        label.setText(name);
        // Recycled tiles must have their image cleared when the URL is null or empty; otherwise
        // the previous service's icon would stay. Glide.with(getContext()) ties the load to that
        // context's lifecycle.
        if (!TextUtils.isEmpty(iconUrl)) Glide.with(getContext()).load(iconUrl).into(icon);
        else icon.setImageDrawable(null);
    }
}
