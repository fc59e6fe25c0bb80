/*
 * Edit text that, after every text change, lets EmojiSpanner add emoji spans in place to its own
 * editable content, at a size taken from the layout attributes or the text size.
 */
package com.cymevo.acr.custom.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.cymevo.customviews.mention.MentionEditText;
import com.cymevo.StyleableAttributes;

public class EmojiconEditText extends MentionEditText {
    private int mEmojiconSize;

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs == null) {
            mEmojiconSize = (int) getTextSize();
        } else {
            TypedArray typedArray
                = getContext()
                .obtainStyledAttributes(attrs, StyleableAttributes.Emojicon);
            // Index 1 of the Emojicon styleable is read as a dimension; when absent, the current
            // text size in pixels is used, truncated to int.
            mEmojiconSize = (int) typedArray.getDimension(1, getTextSize());
            typedArray.recycle();
        }
        // Re-sets the text so onTextChanged runs again with the size now known.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        EmojiSpanner.addEmojis(getContext(), getText(), mEmojiconSize, 0, -1);
    }

    public void setEmojiconSize(int pixels) {
        this.mEmojiconSize = pixels;
    }
}
