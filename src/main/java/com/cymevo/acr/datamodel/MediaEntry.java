package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One media entry of a post or a profile (photos, videos, documents): its image and, for a video,
 * the video url. Filled by Gson.
 */
public class MediaEntry implements Serializable {

    @SerializedName("image")
    private String image;

    @SerializedName("video")
    private String video;

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }
}
