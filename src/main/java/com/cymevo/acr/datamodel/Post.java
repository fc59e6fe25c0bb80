/*
 * Gson fills every field from a post object. The setters let screens change the text, image and
 * like state in place, for example after the user likes a post, or when a local preview is built
 * with only the image and urlized text. MediaEntry and SearchHistoryItem are Serializable too, so
 * their lists can travel with the post.
 */
package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A feed post or gallery photo as the server sends it, filled by Gson. Local previews use only
 * the image and the caption (urlized text). Serializable so it can travel in fragment arguments.
 */
public class Post implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("urlized_text")
    private String urlizedText;

    @SerializedName("image")
    private String image;

    @SerializedName("video")
    private String video;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("created_by")
    private User createdBy;

    /**
     * The count and the flag below are primitives, so an absent count reads as 0 and an absent
     * flag as false. A like toggle should set both so they agree: liking a post that has 4 likes
     * sets the flag to true and the count to 5.
     */
    @SerializedName("num_likes")
    private int numLikes;

    @SerializedName("liked_by_user")
    private boolean likedByUser;

    /**
     * This is declared as ArrayList, so Gson fills it with an ArrayList and getMedia hands callers
     * that concrete type.
     */
    @SerializedName("media")
    private ArrayList<MediaEntry> media;

    @SerializedName("people_to_meet")
    private List<SearchHistoryItem> peopleToMeet;

    /**
     * The four preview fields are filled only when the reply carries them and stay null otherwise,
     * so a card should check them before it shows a link preview.
     */
    @SerializedName("preview_link")
    private String previewUrl;

    @SerializedName("preview_image")
    private String previewImage;

    @SerializedName("preview_source")
    private String previewSource;

    @SerializedName("preview_title")
    private String previewTitle;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrlizedText() {
        return urlizedText;
    }

    public void setUrlizedText(String urlizedText) {
        this.urlizedText = urlizedText;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public int getNumLikes() {
        return numLikes;
    }

    public void setNumLikes(int numLikes) {
        this.numLikes = numLikes;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public ArrayList<MediaEntry> getMedia() {
        return media;
    }

    public List<SearchHistoryItem> getPeopleToMeet() {
        return peopleToMeet;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getPreviewSource() {
        return previewSource;
    }

    public String getPreviewTitle() {
        return previewTitle;
    }
}
