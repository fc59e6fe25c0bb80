/*
 * Holds the full record of one complaint as public fields, and is the element type of
 * ComplaintDetailResponse.complaint. Getters exist for only some fields. The others, such as
 * sub_category_name, asset_name, complaint_display_number and serviced_by_staff, are read
 * directly. rating and can_update are ints, while the other flags, such as is_urgent and
 * can_reopen, are Strings.
 */
package com.cymevo.revamp.complaints.models.detail;

public class Complaint {

    public String description;
    public String status;
    public String filed_on;
    public String is_urgent;
    public String is_common;
    public String filed_by_user_name;
    public String filed_by_usr_id;
    /**
     * As an int, rating is 0 when no value was assigned, so 0 cannot be told apart from a missing
     * rating.
     */
    public int rating;
    public String feedback_notes;
    public String filed_by_prof_img;
    public String assigned_to_user_name;
    public String doc_link;
    /**
     * Also defaults to 0 when it was never assigned, the same as rating.
     */
    public int can_update;
    public String can_reopen;
    public String category_name;
    public String category_id;
    public String sub_category_name;
    public String sub_category_id;
    public String doc_name;
    public String escalation_level;
    public String assigned_to_usr_id;
    public String asset_grp_name;
    public String asset_name;
    public String complaint_display_number;

    public String serviced_by_staff;

    public String getDescription() {
        return description;
    }

    public String getFiled_on() {
        return filed_on;
    }

    public String getIs_common() {
        return is_common;
    }

    public String getIs_urgent() {
        return is_urgent;
    }

    public String getStatus() {
        return status;
    }

    public String getFiled_by_user_name() {
        return filed_by_user_name;
    }

    public String getAssigned_to_user_name() {
        return assigned_to_user_name;
    }

    public String getFiled_by_prof_img() {
        return filed_by_prof_img;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public String getFiled_by_usr_id() {
        return filed_by_usr_id;
    }

    public int getRating() {
        return rating;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public int getCan_update() {
        return can_update;
    }

    public String getCan_reopen() {
        return can_reopen;
    }

    public String getFeedback_notes() {
        return feedback_notes;
    }

    public String getDoc_link() {
        return doc_link;
    }

    public String getEscalation_level() {
        return escalation_level;
    }
}
