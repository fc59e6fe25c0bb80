package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a user's profile activity, filled by Gson: a post, or a comment on a post, and the
 * user who made it.
 */
public class FeedEntry {

    /** The post as the server sent it: the feed card reads keys that Post does not keep. */
    @SerializedName("post")
    private com.google.gson.JsonObject post;

    @SerializedName("comment")
    private Comment comment;

    @SerializedName("created_by")
    private User createdBy;

    public Post getPost() {
        return post == null ? null : new com.google.gson.Gson().fromJson(post, Post.class);
    }

    public com.google.gson.JsonObject getPostJson() {
        return post;
    }

    public Comment getComment() {
        return comment;
    }

    public User getCreatedBy() {
        return createdBy;
    }
}
