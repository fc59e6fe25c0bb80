/*
 * A red pill-shaped TextView, hidden until show() is called. The caller sets the text. The
 * constructor moves the target into a new FrameLayout with the badge pinned at its top end. The
 * frame goes back into the parent at the target's old index with the target's old layout params,
 * so the parent lays it out as before. A null target, or one without a ViewGroup parent, is left
 * alone and the badge is not attached anywhere.
 */
package com.cymevo.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small round count badge drawn over the top-right corner of a view (e.g. unread
 * notifications). The target is wrapped in a frame in its parent, with the badge over it.
 */
public class ACBadgeView extends TextView {

    public ACBadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = ViewUtils.dpToPx(getResources(), 4);
        setPadding(pad, 0, pad, 0);
        // A 16 dp minimum width with a 16 dp height and 8 dp corners makes a circle for one digit.
        // Longer text widens the badge into a pill.
        setMinWidth(ViewUtils.dpToPx(getResources(), 16));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ViewUtils.dpToPx(getResources(), 8));
        bg.setColor(Color.RED);
        setBackground(bg);
        setVisibility(GONE);
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The index and layout params are read before removeView detaches the target, because
            // they are needed to put the frame in the same slot.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(target);
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewUtils.dpToPx(getResources(), 16), Gravity.TOP | Gravity.END));
            parent.addView(frame, index, lp);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
