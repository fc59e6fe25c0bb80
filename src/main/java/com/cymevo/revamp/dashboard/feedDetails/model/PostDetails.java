/*
 * Holds one post's details as parsed by Gson. Each @SerializedName gives the JSON key for its
 * field, and @Expose marks the field for a Gson instance built to require that annotation. Values
 * are kept mostly as raw strings, counts and ids included; can_compose is a Boolean, and replies
 * and document_details are lists of nested models. Gson writes fields by reflection, so parsing
 * needs no setters, and only some fields have getters.
 */
package com.cymevo.revamp.dashboard.feedDetails.model;

import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostDetails {

    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("posted_by")
    @Expose
    private String posted_by;
    @SerializedName("topic_num")
    @Expose
    private String topic_num;
    @SerializedName("topic_status")
    @Expose
    private String topic_status;
    @SerializedName("last_updated_by")
    @Expose
    private String last_updated_by;
    /**
     * last_updated_on and last_updated_on_date are separate JSON keys stored side by side, and
     * neither is derived from the other here.
     */
    @SerializedName("last_updated_on")
    @Expose
    private String last_updated_on;
    @SerializedName("rejection_reason")
    @Expose
    private String rejection_reason;
    @SerializedName("posted_by_user_name")
    @Expose
    private String posted_by_user_name;
    @SerializedName("profile_image")
    @Expose
    private String profile_image;
    @SerializedName("posted_on_date")
    @Expose
    private String posted_on_date;
    @SerializedName("last_updated_on_date")
    @Expose
    private String last_updated_on_date;
    /**
     * Kept as a String; Gson also accepts a JSON number for a String field and stores its text.
     */
    @SerializedName("topic_like")
    @Expose
    private String topic_like;
    /**
     * Stored as a single String, so Gson fails parsing if the JSON gives an array for this key.
     */
    @SerializedName("topic_like_user_list")
    @Expose
    private String topic_like_user_list;
    /**
     * The Java name differs from the JSON key replies because the annotation, not the field name,
     * decides the mapping. The field can be renamed, but the key cannot change without breaking
     * parsing. The field stays null when the key is absent.
     */
    @SerializedName("replies")
    @Expose
    private ArrayList<RepliesModel> repliesList;
    /**
     * enc_group_id and group_id come from two keys and are stored independently, as are
     * enc_topic_id and topic_id.
     */
    @SerializedName("enc_group_id")
    @Expose
    private String enc_group_id;
    @SerializedName("max_result_per_page")
    @Expose
    private String max_result_per_page;
    @SerializedName("group_id")
    @Expose
    private String group_id;
    @SerializedName("group_name")
    @Expose
    private String group_name;
    @SerializedName("enc_topic_id")
    @Expose
    private String enc_topic_id;
    @SerializedName("topic_id")
    @Expose
    private String topic_id;
    /**
     * This is a boxed Boolean, so it is null when the key is absent or JSON null, and unboxing
     * that null into a boolean throws NullPointerException.
     */
    @SerializedName("can_compose")
    @Expose
    private Boolean can_compose;
    /**
     * The element type is NoticeAttachment, unlike RepliesModel, whose document_details use
     * AttachmentPreview; the same JSON key maps to different classes in the two models.
     */
    @SerializedName("document_details")
    @Expose
    private ArrayList<NoticeAttachment> document_details;

    @SerializedName("user_profile_img_url")
    @Expose
    private String user_profile_img_url;

    /**
     * Both the plain and the full image URL are kept, but only the full one has a getter here.
     */
    @SerializedName("user_profile_img_url_full")
    @Expose
    private String user_profile_img_url_full;


    @SerializedName("posted_by_enc")
    @Expose
    private String posted_by_enc;

    /**
     * topic_number and topic_num are different JSON keys, each held in its own field.
     */
    @SerializedName("topic_number")
    @Expose
    private String topic_number;

    @SerializedName("community_id")
    @Expose
    private String community_id;

    @SerializedName("post_uuid")
    @Expose
    private String post_uuid;

    /**
     * posted_on and posted_on_date are separate keys, and posted_on is the one with a getter.
     */
    @SerializedName("posted_on")
    @Expose
    private String posted_on;

    @SerializedName("user_ru_name")
    @Expose
    private String user_ru_name;


    @SerializedName("user_relationship_type")
    @Expose
    private String user_relationship_type;

    public String getPosted_on() {
        return posted_on;
    }

    public void setPosted_on(String posted_on) {
        this.posted_on = posted_on;
    }

    public void  setTopic_number(String topic_number) {
        this.topic_number = topic_number;
    }



    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }



    public void setPost_uuid(String post_uuid) {
        this.post_uuid = post_uuid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }



    public void setPosted_by(String posted_by) {
        this.posted_by = posted_by;
    }



    public void setTopic_num(String topic_num) {
        this.topic_num = topic_num;
    }



    public void setTopic_status(String topic_status) {
        this.topic_status = topic_status;
    }



    public void setLast_updated_by(String last_updated_by) {
        this.last_updated_by = last_updated_by;
    }



    public void setLast_updated_on(String last_updated_on) {
        this.last_updated_on = last_updated_on;
    }





    public void setRejection_reason(String rejection_reason) {
        this.rejection_reason = rejection_reason;
    }

    public String getPosted_by_user_name() {
        return posted_by_user_name;
    }

    public void setPosted_by_user_name(String posted_by_user_name) {
        this.posted_by_user_name = posted_by_user_name;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }



    public void setPosted_on_date(String posted_on_date) {
        this.posted_on_date = posted_on_date;
    }



    public void setLast_updated_on_date(String last_updated_on_date) {
        this.last_updated_on_date = last_updated_on_date;
    }

    public void setTopic_like(String topic_like) {
        this.topic_like = topic_like;
    }



    public void setTopic_like_user_list(String topic_like_user_list) {
        this.topic_like_user_list = topic_like_user_list;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object. Returns null
     * if the JSON had no replies key.
     */
    public ArrayList<RepliesModel> getRepliesList() {
        return repliesList;
    }

    /**
     * Stores the given list by reference without copying it.
     */
    public void setRepliesList(ArrayList<RepliesModel> repliesList) {
        this.repliesList = repliesList;
    }

    public void setEnc_group_id(String enc_group_id) {
        this.enc_group_id = enc_group_id;
    }

    public void setMax_result_per_page(String max_result_per_page) {
        this.max_result_per_page = max_result_per_page;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setEnc_topic_id(String enc_topic_id) {
        this.enc_topic_id = enc_topic_id;
    }

    public  void  setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public  void  setCan_compose (Boolean can_compose) {
        this.can_compose = can_compose;
    }

    /**
     * Works like the replies getter: returns the stored list or null, not a copy.
     */
    public ArrayList<NoticeAttachment> getDocument_details() {
        return document_details;
    }

    public void setDocument_details(ArrayList<NoticeAttachment> document_details) {
        this.document_details = document_details;
    }



    public void setUser_profile_img_url(String user_profile_img_url) {
        this.user_profile_img_url = user_profile_img_url;
    }

    /**
     * Returns the stored value unchanged, which is null when the key was absent.
     */
    public String getUser_profile_img_url_full() {
        return user_profile_img_url_full;
    }

    public void setUser_profile_img_url_full(String user_profile_img_url_full) {
        this.user_profile_img_url_full = user_profile_img_url_full;
    }

    public String getPosted_by_enc() {
        return posted_by_enc;
    }

    public void setPosted_by_enc(String posted_by_enc) {
        this.posted_by_enc = posted_by_enc;
    }

    /**
     * These one-line setters do no checks; like the others, nothing here validates the value.
     */
    public void setUser_ru_name(String user_ru_name) { this.user_ru_name = user_ru_name; }

    public void setUser_relationship_type(String user_relationship_type) { this.user_relationship_type = user_relationship_type; }

}
