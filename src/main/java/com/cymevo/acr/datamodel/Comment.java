package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a post as the profile activity feed sends it, filled by Gson.
 */
public class Comment {

    @SerializedName("created_by")
    private User createdBy;

    @SerializedName("text")
    private String text;

    @SerializedName("image")
    private String image;

    @SerializedName("timestamp")
    private String timestamp;

    public User getCreatedBy() {
        return createdBy;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
