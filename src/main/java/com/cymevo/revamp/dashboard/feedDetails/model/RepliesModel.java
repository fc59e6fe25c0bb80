/*
 * Holds one reply parsed by Gson: an element of the replies array that PostDetails keeps, and the
 * row data that PostCommentsAdapter binds. Each @SerializedName names the JSON key, and @Expose
 * marks the field for a Gson instance that requires it. The adapter reads only reply, replied_by,
 * replied_by_user_name, replied_on_ymd, user_profile_img_url_full and document_details, all
 * through getters. The remaining fields have setters only.
 */
package com.cymevo.revamp.dashboard.feedDetails.model;

import com.cymevo.forums.AttachmentPreview;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RepliesModel {

    @SerializedName("post_id")
    @Expose
    private String post_id;
    @SerializedName("topic_id")
    @Expose
    private String topic_id;
    @SerializedName("community_id")
    @Expose
    private String community_id;
    @SerializedName("group_id")
    @Expose
    private String group_id;
    @SerializedName("post_uuid")
    @Expose
    private String post_uuid;
    /**
     * May hold HTML markup. On API 24 and later the adapter renders it with Html.fromHtml;
     * otherwise it is shown as plain text.
     */
    @SerializedName("reply")
    @Expose
    private String reply;
    /**
     * Sent as the user_id extra when the avatar is tapped.
     */
    @SerializedName("replied_by")
    @Expose
    private String replied_by;
    @SerializedName("replied_on")
    @Expose
    private String replied_on;
    @SerializedName("is_deleted")
    @Expose
    private String is_deleted;
    @SerializedName("parent_post_id")
    @Expose
    private String parent_post_id;
    @SerializedName("ref_reply")
    @Expose
    private String ref_reply;
    @SerializedName("ref_full_name")
    @Expose
    private String ref_full_name;
    /**
     * When no full image URL is set, the adapter calls length() on this value and uses its first
     * character, upper-cased, as the avatar letter, so it must be non-null in that case. An empty
     * name leaves the avatar blank.
     */
    @SerializedName("replied_by_user_name")
    @Expose
    private String replied_by_user_name;
    @SerializedName("profile_image")
    @Expose
    private String profile_image;

    @SerializedName("user_ru_name")
    @Expose
    private String user_ru_name;

    /**
     * Used for the avatar only when non-null and non-empty; otherwise the adapter falls back to
     * the name letter.
     */
    @SerializedName("user_profile_img_url_full")
    @Expose
    private String user_profile_img_url_full;

    /**
     * Declared ahead of its field, which has no effect because Java resolves fields anywhere in
     * the class.
     */
    public void setUser_profile_img_url(String user_profile_img_url) {
        this.user_profile_img_url = user_profile_img_url;
    }

    @SerializedName("user_profile_img_url")
    @Expose
    private String user_profile_img_url;



    @SerializedName("user_relationship_type")
    @Expose
    private String user_relationship_type;

    /**
     * The only date field the adapter reads; replied_on and replied_on_time are stored but not
     * shown there.
     */
    @SerializedName("replied_on_ymd")
    @Expose
    private String replied_on_ymd;

    @SerializedName("replied_on_time")
    @Expose
    private String replied_on_time;

    @SerializedName("replies_topic_like")
    @Expose
    private String replies_topic_like;

    @SerializedName("replies_like_user_list")
    @Expose
    private String replies_like_user_list;

    /**
     * The adapter calls size() on this list, so it must be non-null for every bound reply. A
     * non-empty list makes the row show a DetailAttachmentsView.
     */
    @SerializedName("document_details")
    @Expose
    private ArrayList<AttachmentPreview> document_details;


    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }



    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }



    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }




    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }


    public void setPost_uuid(String post_uuid) {
        this.post_uuid = post_uuid;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplied_by() {
        return replied_by;
    }

    public void setReplied_by(String replied_by) {
        this.replied_by = replied_by;
    }



    public void setReplied_on(String replied_on) {
        this.replied_on = replied_on;
    }



    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }






    public void setParent_post_id(String parent_post_id) {
        this.parent_post_id = parent_post_id;
    }



    public void setRef_reply(String ref_reply) {
        this.ref_reply = ref_reply;
    }



    public void setRef_full_name(String ref_full_name) {
        this.ref_full_name = ref_full_name;
    }

    public String getReplied_by_user_name() {
        return replied_by_user_name;
    }

    public void setReplied_by_user_name(String replied_by_user_name) {
        this.replied_by_user_name = replied_by_user_name;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }


    public String getReplied_on_ymd() {
        return replied_on_ymd;
    }

    public void setReplied_on_ymd(String replied_on_ymd) {
        this.replied_on_ymd = replied_on_ymd;
    }


    public void setReplied_on_time(String replied_on_time) {
        this.replied_on_time = replied_on_time;
    }


    public void setReplies_topic_like(String replies_topic_like) {
        this.replies_topic_like = replies_topic_like;
    }



    public void setReplies_like_user_list(String replies_like_user_list) {
        this.replies_like_user_list = replies_like_user_list;
    }


    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<AttachmentPreview> getDocument_details() { return document_details; }

    public void setDocument_details(ArrayList<AttachmentPreview> document_details) {
        this.document_details = document_details;
    }





    public void setUser_ru_name(String user_ru_name) {
        this.user_ru_name = user_ru_name;
    }

    public void setUser_relationship_type(String user_relationship_type) {
        this.user_relationship_type = user_relationship_type;
    }



    public void setUser_profile_img_url_full(String user_profile_img_url_full) {
        this.user_profile_img_url_full = user_profile_img_url_full;
    }

    public String getUser_profile_img_url_full() {
        return user_profile_img_url_full;
    }
}
