/*
 * Holds one complaint note as public String fields: author, text, time, share_updates and an
 * attached document.
 */
package com.cymevo.revamp.complaints.models;

public class ComplaintNote {

    public String note_by_user_id;
    public String note_description;
    public String note_by_user_name;
    public String note_on;
    public String share_updates;
    public String doc_name;
    public String doc_link;
    public String note_by_prof_img;
}
