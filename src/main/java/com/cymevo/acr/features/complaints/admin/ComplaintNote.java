/*
 * Holds one note of a complaint's history, built by calling its setters one at a time. All string
 * fields start as null and shareUpdates starts at 0 until set. The writer's picture sits in a
 * public field that callers read directly.
 */
package com.cymevo.acr.features.complaints.admin;

/**
 * One note of a complaint's history: who wrote it and when, its text or system log entry, an attached document, and whether it was shared with the residents (shareUpdates 1).
 */
public class ComplaintNote {

    private String noteBy;
    private String noteOn;
    /**
     * Kept apart from sysLogEntry; the two are separate fields and neither is derived from the
     * other.
     */
    private String description;
    private String sysLogEntry;
    /**
     * docName, docFileName, docLink and docId are four separate fields, set one by one.
     */
    private String docName;
    private String docLink;
    private String docFileName;
    private String docId;
    /**
     * 0 unless set; the class docs give 1 as the shared value, and the field itself accepts any
     * int.
     */
    private int shareUpdates;

    public ComplaintNote() {
    }

    public String getDescription() {
        return description;
    }

    public String getDocFileName() {
        return docFileName;
    }

    public String getDocLink() {
        return docLink;
    }

    public String getDocName() {
        return docName;
    }

    public String getNoteBy() {
        return noteBy;
    }

    public String getNoteOn() {
        return noteOn;
    }

    public int getShareUpdates() {
        return shareUpdates;
    }

    public String getSysLogEntry() {
        return sysLogEntry;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocFileName(String docFileName) {
        this.docFileName = docFileName;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocLink(String docLink) {
        this.docLink = docLink;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setNoteBy(String noteBy) {
        this.noteBy = noteBy;
    }

    public void setNoteOn(String noteOn) {
        this.noteOn = noteOn;
    }

    public void setShareUpdates(int shareUpdates) {
        this.shareUpdates = shareUpdates;
    }

    public void setSysLogEntry(String sysLogEntry) {
        this.sysLogEntry = sysLogEntry;
    }

    /** The writer's picture url. */
    public String profileImage;

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

}
