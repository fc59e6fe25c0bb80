/*
 * Holds one poll's data as Gson reads it from or writes it to JSON, where each @SerializedName
 * gives the exact key for its field and @Expose marks the field for a Gson instance that only
 * handles exposed fields. Every value stays as the raw text the JSON carries, including dates,
 * flags and counts, so callers parse them themselves. Options stay an org.json JSONArray, and two
 * action lists sit beside the JSON fields for code to fill in. Accessors only store and return;
 * nothing is validated or copied.
 */
package com.cymevo.revamp.adminPolls.models;

import com.cymevo.pollingbooth.PollActions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PollsModel {
    @Expose
    @SerializedName("poll_id")
    private String poll_id;
    @Expose
    @SerializedName("poll_title")
    private String poll_title;
    @Expose
    @SerializedName("poll_description")
    private String poll_description;
    /**
     * Start and end dates are plain strings in whatever format the JSON sends; nothing here parses
     * them or checks that the start comes before the end.
     */
    @Expose
    @SerializedName("start_date")
    private String start_date;
    @Expose
    @SerializedName("end_date")
    private String end_date;
    /**
     * Kept as an org.json JSONArray rather than a Gson type, so its elements are read with
     * JSONArray methods; the getter returns this same array instance, so changes made through it
     * show up in this model.
     */
    @SerializedName("poll_options")
    @Expose
    private JSONArray poll_options;

    /**
     * Holds a flag as text, not a boolean; it has a setter but no getter, so only Gson or other
     * reflection reads it back out.
     */
    @SerializedName("can_cast_vote")
    @Expose
    private String can_cast_vote;

    /**
     * Uses the same text-flag form as can_cast_vote and is likewise set-only in this class.
     */
    @SerializedName("is_already_voted")
    @Expose
    private String is_already_voted;

    @SerializedName("poll_status")
    @Expose
    private String poll_status;

    @SerializedName("poll_college")
    @Expose
    private String poll_college;

    /**
     * This and poll_display_desc have setters without getters, unlike poll_college and
     * poll_display beside them.
     */
    @SerializedName("poll_college_desc")
    @Expose
    private String poll_college_desc;

    @SerializedName("poll_display")
    @Expose
    private String poll_display;
    @SerializedName("poll_display_desc")
    @Expose
    private String poll_display_desc;
    @SerializedName("voting_rights")
    @Expose
    private String voting_rights;
    @SerializedName("restrict_defaulters")
    @Expose
    private String restrict_defaulters;
    @SerializedName("group_id")
    @Expose
    private String group_id;
    @SerializedName("group_name")
    @Expose
    private String group_name;
    @SerializedName("allow_multiple_choice")
    @Expose
    private String allow_multiple_choice;
    /**
     * Minimum and maximum selection counts arrive as strings, so a caller comparing them with a
     * chosen count must parse them and handle null or non-numeric text itself.
     */
    @SerializedName("minimum_mandatory_selection")
    @Expose
    private String minimum_mandatory_selection;
    @SerializedName("maximum_mandatory_selection")
    @Expose
    private String maximum_mandatory_selection;
    @SerializedName("created_by_name")
    @Expose
    private String created_by_name;
    @SerializedName("profile_image")
    @Expose
    private String profile_image;
    @SerializedName("created_on")
    @Expose
    private String created_on;
    private ArrayList<PollActionModel> pollActionModelList;
    @Expose
    @SerializedName("posted_by_user_id")
    private String posted_by_user_id;

    /**
     * A second action list, of PollActions, kept apart from pollActionModelList with no link
     * between the two; like it, it has no Gson annotations and starts null.
     */
    private List<PollActions> pollActions;

    public JSONArray getPoll_options() {
        return poll_options;
    }

    public void setPoll_options(JSONArray poll_options) {
        this.poll_options = poll_options;
    }

    public String getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(String poll_id) {
        this.poll_id = poll_id;
    }

    public String getPoll_title() {
        return poll_title;
    }

    public void setPoll_title(String poll_title) {
        this.poll_title = poll_title;
    }

    public String getPoll_description() {
        return poll_description;
    }

    public void setPoll_description(String poll_description) {
        this.poll_description = poll_description;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * Returns the stored list itself, so edits to it change this model's list, and returns null if
     * it was never set.
     */
    public List<PollActions> getPollActions() {
        return pollActions;
    }

    public void setPollActions(List<PollActions> pollActions) {
        this.pollActions = pollActions;
    }

    public void setCan_cast_vote(String can_cast_vote) {
        this.can_cast_vote = can_cast_vote;
    }

    public void setIs_already_voted(String is_already_voted) {
        this.is_already_voted = is_already_voted;
    }

    public String getPoll_status() {
        return poll_status;
    }

    public void setPoll_status(String poll_status) {
        this.poll_status = poll_status;
    }

    public String getPoll_college() {
        return poll_college;
    }

    public void setPoll_college(String poll_college) {
        this.poll_college = poll_college;
    }

    public void setPoll_college_desc(String poll_college_desc) {
        this.poll_college_desc = poll_college_desc;
    }

    public String getPoll_display() {
        return poll_display;
    }

    public void setPoll_display(String poll_display) {
        this.poll_display = poll_display;
    }

    public void setPoll_display_desc(String poll_display_desc) {
        this.poll_display_desc = poll_display_desc;
    }

    public String getVoting_rights() {
        return voting_rights;
    }

    public void setVoting_rights(String voting_rights) {
        this.voting_rights = voting_rights;
    }

    public String getRestrict_defaulters() {
        return restrict_defaulters;
    }

    public void setRestrict_defaulters(String restrict_defaulters) {
        this.restrict_defaulters = restrict_defaulters;
    }

    public String getGroup_id() {
        return group_id;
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

    public String getAllow_multiple_choice() {
        return allow_multiple_choice;
    }

    public void setAllow_multiple_choice(String allow_multiple_choice) {
        this.allow_multiple_choice = allow_multiple_choice;
    }

    public String getMinimum_mandatory_selection() {
        return minimum_mandatory_selection;
    }

    public void setMinimum_mandatory_selection(String minimum_mandatory_selection) {
        this.minimum_mandatory_selection = minimum_mandatory_selection;
    }

    public String getMaximum_mandatory_selection() {
        return maximum_mandatory_selection;
    }

    public void setMaximum_mandatory_selection(String maximum_mandatory_selection) {
        this.maximum_mandatory_selection = maximum_mandatory_selection;
    }

    public String getCreated_by_name() {
        return created_by_name;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public ArrayList<PollActionModel> getPollActionModelList() {
        return pollActionModelList;
    }

    public void setPollActionModelList(ArrayList<PollActionModel> pollActionModelList) {
        this.pollActionModelList = pollActionModelList;
    }

    public String getPosted_by_user_id() {
        return posted_by_user_id;
    }

    public void setPosted_by_user_id(String posted_by_user_id) {
        this.posted_by_user_id = posted_by_user_id;
    }
}
