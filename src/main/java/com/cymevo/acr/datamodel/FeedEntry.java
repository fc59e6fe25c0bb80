package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a user's profile activity, filled by Gson: a post, or a comment on a post, and the
 * user who made it.
 */
public class FeedEntry {

    @SerializedName("post")
    private Post post;

    @SerializedName("comment")
    private Comment comment;

    @SerializedName("created_by")
    private User createdBy;

    public Post getPost() {
        return post;
    }

    public Comment getComment() {
        return comment;
    }

    public User getCreatedBy() {
        return createdBy;
    }
}
