/*
 * Carries one poll's data: ids, title, description, dates, status, voting settings, display
 * descriptions, answer choices as PollingBothOptions, available actions as PollActions, and raw
 * JSON arrays. The constructor fills every field except is_confirm_req, which stays null until
 * setIs_confirm_req is called. A few fields also have setters, so an instance can change after
 * creation. PollOptionsClickListener reads many of these getters to pass a poll's details to
 * PollAction.
 */
package com.cymevo.pollingbooth;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class PollingModel implements Serializable {
    String poll_id;
    String community_id;
    String creator_id;
    String poll_title;
    String poll_description;
    String start_date;
    String end_date;
    /**
     * Stored and returned as the same JSONArray object passed in, so changes made through the
     * getter's result show up here.
     */
    JSONArray rus_vote_not_casted_array;
    String is_vote_casted;
    String poll_status;
    String poll_college;
    String poll_display;
    String creators_full_name;
    String voting_rights;
    String status_message;
    /**
     * getPollingBothOptions returns this same list, not a copy.
     */
    List<PollingBothOptions> pollingBothOptions;
    String poll_option_id;

    public List<PollActions> getPollingActions() {
        return pollingActions;
    }

    /**
     * getPollingActions returns this list itself, so edits through it, such as setSelected on an
     * entry, change this model.
     */
    List<PollActions> pollingActions;
    String restrict_defaulters;
    String group_id;
    String group_name;
    String selected_option_id;
    String poll_display_desc;
    String poll_college_desc;
    String poll_option_desc;
    String option_id;
    String option_text;
    String selected_unit;
    String is_already_voted;
    String selected_ru_id;
    JSONArray poll_options;
    /**
     * The constructor does not set this, so it is null until setIs_confirm_req runs.
     */
    String is_confirm_req;

    /**
     * "yes" when the poll's edit and publish actions ask for confirmation first.
     */
    public String getIs_confirm_req() {
        return is_confirm_req;
    }

    public void setIs_confirm_req(String is_confirm_req) {
        this.is_confirm_req = is_confirm_req;
    }

    public void setPoll_option_id(String poll_option_id) {
        this.poll_option_id = poll_option_id;
    }

    public List<PollingBothOptions> getPollingBothOptions() {
        return pollingBothOptions;
    }

    public void setSelected_ru_id(String selected_ru_id) {
        this.selected_ru_id = selected_ru_id;
    }

    public String getPoll_id() {
        return poll_id;
    }

    public String getPoll_title() {
        return poll_title;
    }

    public String getPoll_description() {
        return poll_description;
    }

    /**
     * Dates are kept as the Strings given to the constructor; nothing here parses or checks them.
     */
    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public JSONArray getRus_vote_not_casted_array() {
        return rus_vote_not_casted_array;
    }

    /**
     * Flags like this one are Strings, not booleans, so callers compare text values.
     */
    public String getIs_vote_casted() {
        return is_vote_casted;
    }

    public String getPoll_status() {
        return poll_status;
    }

    public String getPoll_college() {
        return poll_college;
    }

    public String getPoll_display() {
        return poll_display;
    }

    public String getVoting_rights() {
        return voting_rights;
    }

    public String getStatus_message() {
        return status_message;
    }

    public String getSelected_unit() {
        return selected_unit;
    }

    public String getPoll_option_desc() {
        return poll_option_desc;
    }

    public void setPoll_option_desc(String poll_option_desc) {
        this.poll_option_desc = poll_option_desc;
    }

    public String getIs_already_voted() {
        return is_already_voted;
    }

    /**
     * Returns the same JSONArray given to the constructor.
     */
    public JSONArray getPoll_options() {
        return poll_options;
    }

    public String getPoll_display_desc() {
        return poll_display_desc;
    }

    public String getPoll_college_desc() {
        return poll_college_desc;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getRestrict_defaulters() {
        return restrict_defaulters;
    }

    /**
     * Takes all 31 values by position. Most are Strings, so swapping two neighbouring arguments
     * still compiles but stores values in the wrong fields. Lists and JSON arrays are stored by
     * reference, not copied.
     */
    public PollingModel(String poll_id, String community_id, String creator_id, String poll_title,
                        String poll_description, String start_date, String end_date,
                        JSONArray rus_vote_not_casted_array, String is_vote_casted, String poll_status,
                        String poll_college, String poll_display, String creators_full_name,
                        String voting_rights, String status_message,
                        List<PollingBothOptions> pollingBothOptions, String poll_option_id, List<PollActions> pollingActions,
                        String restrict_defaulters, String group_id, String group_name, String selected_option_id,
                        String poll_display_desc, String poll_college_desc, String poll_option_desc, String option_id,
                        String option_text, String selected_unit, String is_already_voted, String selected_ru_id, JSONArray poll_options) {
        this.poll_id = poll_id;
        this.community_id = community_id;
        this.creator_id = creator_id;
        this.poll_title = poll_title;
        this.poll_description = poll_description;
        this.start_date = start_date;
        this.end_date = end_date;
        this.rus_vote_not_casted_array = rus_vote_not_casted_array;
        this.is_vote_casted = is_vote_casted;
        this.poll_status = poll_status;
        this.poll_college = poll_college;
        this.poll_display = poll_display;
        this.creators_full_name = creators_full_name;
        this.voting_rights = voting_rights;
        this.status_message = status_message;
        this.pollingBothOptions = pollingBothOptions;
        this.poll_option_id = poll_option_id;
        this.pollingActions = pollingActions;
        this.restrict_defaulters = restrict_defaulters;
        this.group_id = group_id;
        this.group_name = group_name;
        this.selected_option_id = selected_option_id;
        this.poll_display_desc = poll_display_desc;
        this.poll_college_desc = poll_college_desc;
        this.poll_option_desc = poll_option_desc;
        this.option_id = option_id;
        this.option_text = option_text;
        this.selected_unit = selected_unit;
        this.is_already_voted = is_already_voted;
        this.selected_ru_id = selected_ru_id;
        this.poll_options = poll_options;
    }
}
