package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * One GIF of the picker, filled by Gson from the app server's list or from a Tenor result's "gif"
 * format: the animation url, a still preview url and the width and height.
 */
public class GifData {

    @SerializedName("url")
    private String url;

    @SerializedName("preview")
    private String preview;

    @SerializedName("dims")
    private int[] dims;

    public String getUrl() {
        return url;
    }

    public String getPreview() {
        return preview;
    }

    public int[] getDims() {
        return dims;
    }
}
