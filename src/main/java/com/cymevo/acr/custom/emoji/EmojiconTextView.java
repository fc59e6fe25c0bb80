/*
 * Text view that copies every text it is given into a SpannableStringBuilder, lets EmojiSpanner
 * add emoji spans with the configured size, alignment and limit, and then shows the result.
 */
package com.cymevo.acr.custom.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cymevo.customviews.widgets.theme.ThemeTextView;
import com.cymevo.StyleableAttributes;

public class EmojiconTextView extends ThemeTextView {
    private int mEmojiconSize;
    private int mEmojiAlignment = 0;
    private int mEmojiLimit = -1;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Reads the size from styleable index 1, the limit from index 2 and the alignment from index
     * 3; without attributes the size is the text size and the defaults 0 and -1 stay.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            mEmojiconSize = (int) getTextSize();
        } else {
            TypedArray typedArray
                = getContext()
                .obtainStyledAttributes(attrs, StyleableAttributes.Emojicon);
            mEmojiconSize = (int) typedArray.getDimension(1, getTextSize());
            mEmojiAlignment = typedArray.getInteger(3, 0);
            mEmojiLimit = typedArray.getInteger(2, -1);
            typedArray.recycle();
        }
        setText(getText());
    }

    public void setEmojiconSize(int pixels) {
        this.mEmojiconSize = pixels;
        // Re-sets the current text so existing emojis are rebuilt at the new size.
        super.setText(getText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null text becomes empty, so EmojiSpanner always receives a builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        EmojiSpanner.addEmojis(
            getContext(),
            builder,
            mEmojiconSize,
            mEmojiAlignment,
            mEmojiLimit
        );
        super.setText(builder, type);
        requestLayout();
        invalidate();
    }
}
