package com.cymevo.acr.custom.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

/**
 * Draws the emoji characters of a text at the emoji size (the platform's emoji font does the
 * drawing). Earlier emoji spans of the text are replaced, so it can run on every text change.
 */
public final class EmojiSpanner {

    private EmojiSpanner() {
    }

    /** Marks an emoji's size, so a later pass can find and replace it. */
    static final class EmojiSizeSpan extends AbsoluteSizeSpan {
        EmojiSizeSpan(int size) {
            super(size);
        }
    }

    /**
     * @param emojiSize  emoji size in pixels
     * @param alignment  vertical alignment of the emoji in the line (0 bottom, 1 baseline); text
     *                   emojis always sit on the baseline, so both give the same result
     * @param textLength how many characters from the start to look at; -1 for the whole text
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int textLength) {
        if (text == null) return;
        int end = textLength < 0 ? text.length() : Math.min(textLength, text.length());
        for (EmojiSizeSpan old : text.getSpans(0, end, EmojiSizeSpan.class)) text.removeSpan(old);
        int i = 0;
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            int len = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                int spanEnd = i + len;
                // Variation selectors and joined sequences stay in the same span.
                while (spanEnd < end) {
                    int next = Character.codePointAt(text, spanEnd);
                    if (next == 0xFE0F || next == 0x200D || (next >= 0x1F3FB && next <= 0x1F3FF) || isEmoji(next) && Character.codePointBefore(text, spanEnd) == 0x200D) {
                        spanEnd += Character.charCount(next);
                    } else {
                        break;
                    }
                }
                text.setSpan(new EmojiSizeSpan(emojiSize), i, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = spanEnd;
            } else {
                i += len;
            }
        }
    }

    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF);
    }
}
