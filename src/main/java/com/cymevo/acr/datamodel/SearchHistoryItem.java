package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A row of a search screen (a past search, a header, an offer) and, as filled by Gson, an
 * interest or person-to-meet with its id, rank and follow state.
 */
public class SearchHistoryItem implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("rank")
    private int rank;

    @SerializedName("is_following")
    private boolean following;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRank() {
        return rank;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /** The same interest or person-to-meet: the interest picker finds a followed one in the full list by it. */
    @Override
    public boolean equals(Object o) {
        return o instanceof SearchHistoryItem && ((SearchHistoryItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
