/*
 * Each show() builds a new popup with white padded text on a rounded, nearly opaque dark
 * background. The bubble is measured first and then placed from the anchor's on-screen position
 * and the chosen gravity. The Builder collects the context, anchor, text, side and animation, and
 * build() refuses a missing anchor.
 */
package com.cymevo.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small dark bubble with a text, shown beside an anchor view; a touch anywhere closes it. */
public class SimpleTooltip {

    private final Builder builder;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        // 8 dp converted to pixels. At density 2.0 this gives 16 px padding on each side and an 8
        // px corner radius.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        TextView content = new TextView(context);
        content.setText(builder.text);
        content.setTextColor(Color.WHITE);
        content.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xEE333333);
        bg.setCornerRadius(pad / 2f);
        content.setBackground(bg);
        // Measuring with UNSPECIFIED gives the text's natural size before the popup exists.
        // Without it, getMeasuredWidth/Height below would be 0 and the bubble would not be centred
        // or offset.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        if (builder.animated) popup.setAnimationStyle(android.R.style.Animation_Dialog);
        // A tap on the bubble itself closes it.
        content.setOnClickListener(v -> popup.dismiss());

        View anchor = builder.anchorView;
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        // This centres the bubble horizontally on the anchor, e.g. anchor at x=100 and 50 wide
        // with a bubble 80 wide: 100 + 25 - 40 = 85.
        int x = loc[0] + anchor.getWidth() / 2 - w / 2;
        int y;
        switch (builder.gravity) {
            case Gravity.BOTTOM:
                y = loc[1] + anchor.getHeight();
                break;
            case Gravity.START:
            case Gravity.LEFT:
                x = loc[0] - w;
                y = loc[1] + anchor.getHeight() / 2 - h / 2;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                x = loc[0] + anchor.getWidth();
                y = loc[1] + anchor.getHeight() / 2 - h / 2;
                break;
            default:
                // TOP and any gravity not handled above place the bubble directly above the
                // anchor.
                y = loc[1] - h;
        }
        // The position is clamped to 0, so a bubble that would start past the left or top edge
        // (e.g. x = -20) is drawn at 0 instead.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean animated;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public SimpleTooltip build() {
            // show() reads the anchor's location and size, so a tooltip without one could not be
            // placed.
            if (anchorView == null) throw new IllegalArgumentException("anchorView is required");
            return new SimpleTooltip(this);
        }
    }
}
