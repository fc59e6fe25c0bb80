package com.cymevo.customviews.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.core.content.ContextCompat;

import com.cymevo.R;

import java.util.ArrayList;

/** Shows a hashtag in a post's text in the app's colour, bold; and finds the hashtags in a text. */
public class HashtagSpan extends CharacterStyle {

    private final int color;

    public HashtagSpan(Context context) {
        this.color = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(color);
        tp.setTypeface(Typeface.create(tp.getTypeface(), Typeface.BOLD));
    }

    /**
     * The [start, end) ranges of the tags in text: the tag character followed by at least one
     * letter, digit or underscore (e.g. "#diwali2020").
     */
    public static ArrayList<int[]> findHashtagRanges(String text, char tag) {
        ArrayList<int[]> ranges = new ArrayList<>();
        if (text == null) return ranges;
        int i = 0;
        while (i < text.length()) {
            if (text.charAt(i) == tag) {
                int end = i + 1;
                while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_')) end++;
                if (end > i + 1) {
                    ranges.add(new int[]{i, end});
                    i = end;
                    continue;
                }
            }
            i++;
        }
        return ranges;
    }

    public static ArrayList<int[]> findHashtags(String text, char tag) {
        return findHashtagRanges(text, tag);
    }

    public static ArrayList<int[]> findRanges(String text, char tag) {
        return findHashtagRanges(text, tag);
    }

    public static ArrayList<int[]> findTags(String text, char tag) {
        return findHashtagRanges(text, tag);
    }
}
