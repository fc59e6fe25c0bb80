package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A community photo album, filled by Gson and passed between screens as an extra. An album built
 * locally while it is being created has only its name and cover image, and no id yet.
 */
public class Album implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("created_by")
    private User albumCreatedBy;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public User getAlbumCreatedBy() {
        return albumCreatedBy;
    }
}
