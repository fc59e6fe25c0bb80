/*
 * A non-cancelable dialog whose content is built in code: a rounded white panel with a spinner
 * and, beside it, a column holding a title and a message. Both texts start hidden. setTitle and
 * setMessage each show their view only when given non-empty text. setMessageText and
 * setLoadingText pass their text to setMessage.
 */
package com.cymevo.customviews.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small blocking progress dialog: a spinner with an optional title and message beside it. */
public class LoadingDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this comes first; it removes
        // the dialog's own title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20 dp in pixels, used for the panel padding, the gap between spinner and texts, and
        // (halved) the corner radius.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setVisibility(View.GONE);
        texts.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setVisibility(View.GONE);
        texts.addView(messageView);
        root.addView(texts);
        setContentView(root);
        // Back presses and outside taps do not dismiss the dialog, so the caller must dismiss it.
        setCancelable(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setLoadingText(CharSequence message) {
        setMessage(message);
    }
}
