package com.cymevo.acr.features.mainfeedtiles;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One tile of the home feed's tile grid (Gson): its name, the name of its icon, the count of new
 * posts behind it and the tiles it opens into.
 */
public class AnnouncementItem {

    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("new_posts")
    private int newPosts;
    @SerializedName("sub_tiles")
    private List<AnnouncementItem> subTiles = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getNewPosts() {
        return newPosts;
    }

    public List<AnnouncementItem> getSubTiles() {
        return subTiles;
    }
}
