/*
 * Holds one emoji as a string, built from a string, a single char or a Unicode code point, and
 * compares and hashes instances by that string alone. It passes between Android components through
 * Parcel, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.cymevo.acr.custom.emoji;

import android.os.Parcel;
import android.os.Parcelable;

public class Emojicon implements Parcelable {
    private int codePoint;
    private char character;
    private String emoji;

    private Emojicon() {
    }

    public Emojicon(String s) {
        this.emoji = s;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon e = new Emojicon();
        e.emoji = Character.toString(ch);
        return e;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon e = new Emojicon();
        e.emoji = codePointToString(codePoint);
        return e;
    }

    /**
     * A code point in the Basic Multilingual Plane fits in one char and is cast directly; one
     * above it, such as 0x1F600, becomes a two-char surrogate pair.
     */
    public static final String codePointToString(int codePoint) {
        if (Character.charCount(codePoint) == 1) {
            return String.valueOf((char) codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // codePoint and character take no part, so hashCode below uses the same string to stay
        // consistent with this.
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(codePoint);
        dest.writeInt(character);
        dest.writeString(emoji);
    }

    public static final Parcelable.Creator<Emojicon> CREATOR
        = new Parcelable.Creator<Emojicon>() {

        public Emojicon createFromParcel(Parcel in) {
            return new Emojicon(in);
        }

        public Emojicon[] newArray(int size) {
            return new Emojicon[size];
        }
    };

    public Emojicon(Parcel in) {
        codePoint = in.readInt();
        character = (char) in.readInt();
        emoji = in.readString();
    }
}
