/*
 * Holds one complaint as a flat set of public fields, and the constructor copies its positional
 * arguments into them. Most values are Strings, including flags such as is_urgent, can_reopen and
 * can_give_feedback. can_update is the only int field. The class of the same simple name in the
 * detail package holds a single complaint's full record.
 */
package com.cymevo.revamp.complaints.models;

public class Complaint {
    public String complaint_id;
    public String category_id;
    public String complaint_display_num;
    public String category_name;
    public String filed_on;
    public String description;
    public String status;
    public int can_update;
    public String res_date;
    public String last_updated_on;
    public String rating;
    public String unit_name;
    public String full_name;
    public String prof_img;
    public String assigned_to_full_name;
    public String turnaround_time;
    public String escalation_level;
    public String notes_count;
    /**
     * No constructor parameter feeds this field, so it stays null unless it is assigned directly.
     * getPosted_by_user_id returns it as it is.
     */
    public String posted_by_user_id;
    public String document_id;
    public String document_name;
    public String is_urgent;
    public String can_reopen;
    public String can_give_feedback;
    public String is_common;
    public String document_link;

    /**
     * Parameters are matched by position and nearly all are String, so shifting one argument still
     * compiles but fills the wrong fields.
     */
    public Complaint(String complaint_id, String category_id, String complaint_display_num, String category_name, String filed_on, String description, String status, int can_update, int add_notes, String res_date, String last_updated_on, String rating, String unit_name, String full_name, String prof_img, String assigned_to_full_name, String turnaround_time, String escalation_level, String notes_count, String document_id, String document_name, String is_urgent, String can_reopen, String can_give_feedback, String is_common, String document_link) {
        this.complaint_id = complaint_id;
        this.category_id = category_id;
        this.complaint_display_num = complaint_display_num;
        this.category_name = category_name;
        this.filed_on = filed_on;
        this.description = description;
        this.status = status;
        this.can_update = can_update;
        this.res_date = res_date;
        this.last_updated_on = last_updated_on;
        this.rating = rating;
        this.unit_name = unit_name;
        this.full_name = full_name;
        this.prof_img = prof_img;
        this.assigned_to_full_name = assigned_to_full_name;
        this.turnaround_time = turnaround_time;
        this.escalation_level = escalation_level;
        this.notes_count = notes_count;
        this.document_id = document_id;
        this.document_name = document_name;
        this.is_urgent = is_urgent;
        this.can_reopen = can_reopen;
        this.can_give_feedback = can_give_feedback;
        this.is_common = is_common;
        this.document_link = document_link;
    }

    public String getPosted_by_user_id() {
        return posted_by_user_id;
    }
}
