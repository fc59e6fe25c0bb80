// Stand-in for devs' ReadMoreOption (com.devs.readmoreoption; not served by any registry). Shows a
// long text cut to its first 100 characters followed by a coloured "more" label; tapping the label
// shows the whole text followed by a "less" label, which cuts it again.
package com.devs.readmoreoption;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ReadMoreOption {

    /**
     * The cut is fixed here at 100 characters. In the library, the Builder's textLength can change
     * this limit and can count lines instead of characters.
     */
    private static final int TEXT_LENGTH = 100;

    private final String moreLabel;
    private final String lessLabel;
    private final int moreLabelColor;
    private final int lessLabelColor;

    private ReadMoreOption(Builder builder) {
        this.moreLabel = builder.moreLabel;
        this.lessLabel = builder.lessLabel;
        this.moreLabelColor = builder.moreLabelColor;
        this.lessLabelColor = builder.lessLabelColor;
    }

    /** Puts the text into the view, cut short with the "more" label when it is longer than the limit. */
    public void addReadMoreTo(final TextView textView, final CharSequence text) {
        if (textView == null) return;
        if (text == null || text.length() <= TEXT_LENGTH) {
            textView.setText(text);
            return;
        }
        showCollapsed(textView, text);
    }

    private void showCollapsed(TextView textView, CharSequence text) {
        SpannableStringBuilder shown = new SpannableStringBuilder(text.subSequence(0, TEXT_LENGTH)).append("... ");
        appendLabel(shown, moreLabel, moreLabelColor, () -> showExpanded(textView, text));
        show(textView, shown);
    }

    private void showExpanded(TextView textView, CharSequence text) {
        SpannableStringBuilder shown = new SpannableStringBuilder(text).append(' ');
        appendLabel(shown, lessLabel, lessLabelColor, () -> showCollapsed(textView, text));
        show(textView, shown);
    }

    private static void appendLabel(SpannableStringBuilder text, String label, final int color, final Runnable onClick) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void show(TextView textView, CharSequence text) {
        textView.setText(text, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static class Builder {
        private String moreLabel = "read more";
        private String lessLabel = "read less";
        private int moreLabelColor = 0xFF2196F3;
        private int lessLabelColor = 0xFF2196F3;

        public Builder(Context context) {
        }

        public Builder moreLabel(String moreLabel) {
            this.moreLabel = moreLabel;
            return this;
        }

        public Builder lessLabel(String lessLabel) {
            this.lessLabel = lessLabel;
            return this;
        }

        public Builder moreLabelColor(int moreLabelColor) {
            this.moreLabelColor = moreLabelColor;
            return this;
        }

        public Builder lessLabelColor(int lessLabelColor) {
            this.lessLabelColor = lessLabelColor;
            return this;
        }

        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }
}
