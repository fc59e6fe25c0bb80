package com.cymevo.customviews.curvetextview;

/** One tag of a {@link CurveTextView}: its text and its corner radius (dp). */
public class CurveTextModel {

    public final String text;
    public int radius;

    public CurveTextModel(String text) {
        this.text = text;
    }
}
