/*
 * A plain mutable holder for a notice's text, dates, approval details, staff-copy flag and
 * attachment previews. It is filled through setters and read back through the matching getters.
 * The only derived value is the list of attachment ids, built as a JSON array.
 */
package com.cymevo.noticeboard;

import com.cymevo.forums.AttachmentPreview;

import org.json.JSONArray;

import java.util.ArrayList;

/** A notice of the notice board as its details screens show and edit it. */
public class Notice {

    /**
     * The fields have package access, so other classes in com.cymevo.noticeboard can read and set
     * them without the accessors.
     */
    String subject;
    String body;
    String posted_on;
    String posted_by_username;
    String expired_date;
    String notice_visiblility;
    String approved_by;
    String approved_on;
    boolean shall_copy_maintenance_staff;
    /**
     * May be null. getAttachments_ids_array_json treats a null list and an empty list the same
     * way.
     */
    ArrayList<AttachmentPreview> attachmentsURLList;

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

    public String getPosted_on() {
        return posted_on;
    }

    public void setPosted_on(String posted_on) {
        this.posted_on = posted_on;
    }

    public String getPosted_by_username() {
        return posted_by_username;
    }

    public void setPosted_by_username(String posted_by_username) {
        this.posted_by_username = posted_by_username;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    public String getNotice_visiblility() {
        return notice_visiblility;
    }

    public void setNotice_visiblility(String notice_visiblility) {
        this.notice_visiblility = notice_visiblility;
    }

    public String getApproved_by() {
        return approved_by;
    }

    public void setApproved_by(String approved_by) {
        this.approved_by = approved_by;
    }

    public String getApproved_on() {
        return approved_on;
    }

    public void setApproved_on(String approved_on) {
        this.approved_on = approved_on;
    }

    public boolean is_Shall_copy_maintenance_staff() {
        return shall_copy_maintenance_staff;
    }

    public void setShall_copy_maintenance_staff(boolean shall_copy_maintenance_staff) {
        this.shall_copy_maintenance_staff = shall_copy_maintenance_staff;
    }

    public ArrayList<AttachmentPreview> getAttachmentsURLList() {
        return attachmentsURLList;
    }

    public void setAttachmentsURLList(ArrayList<AttachmentPreview> attachmentsURLList) {
        // Stores the caller's list itself, so later changes to that list show through
        // getAttachmentsURLList.
        this.attachmentsURLList = attachmentsURLList;
    }

    /** The ids of the notice's attachments as a JSON array, or null when it has none. */
    public JSONArray getAttachments_ids_array_json() {
        // A null list and an empty list both give null, not an empty array, so callers must check
        // for null. With previews A then B, the result is an array of A's doc id then B's doc id,
        // in list order.
        if (attachmentsURLList == null || attachmentsURLList.isEmpty()) {
            return null;
        }
        JSONArray ids = new JSONArray();
        for (AttachmentPreview attachment : attachmentsURLList) {
            // put appends each id at the end. A null element in the list would throw
            // NullPointerException at getDoc_id.
            ids.put(attachment.getDoc_id());
        }
        return ids;
    }
}
