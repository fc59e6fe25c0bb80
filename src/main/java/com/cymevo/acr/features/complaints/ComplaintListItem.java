/*
 * Holds one row of the complaints list: it is filled field by field through setters and read
 * through getters. Several getters are second names for the same field: getComplaintId and getId
 * both return id, getDisplayNumber returns displayNum, getLoggedOnTime returns filedOn,
 * getIsCommon returns typeId and getCanUpdateStatus returns canUpdate. Implementing Serializable
 * lets an item be put whole into an Intent or Bundle. Fields default to null, apart from canUpdate
 * (0), rating and documentName (""), and the int and boolean fields.
 */
package com.cymevo.acr.features.complaints;

import java.io.Serializable;

/**
 * One row of the complaints list: a complaint (viewType 2) or a section header (viewType 1, titled by sectionTitle). typeId is the raw is_common value ("1" community), type its label.
 */
public class ComplaintListItem implements Serializable {

    /** Title of a header row ("Open", "Closed"). */
    public String sectionTitle = "";

    /**
     * Returned by both getId and getComplaintId.
     */
    private String id;
    private String unitName;
    private String displayNum;
    private String category;
    private String description;
    private String status;
    private String filedOn;
    /**
     * Boxed with a default of 0; setCanUpdate(null) makes both getCanUpdate and getCanUpdateStatus
     * return null, and unboxing that into an int throws NullPointerException.
     */
    private Integer canUpdate = 0;
    private String reopenCount;
    private int canReopen;
    private String noteDescription;
    private String noteOn;
    private String noteBy;
    /**
     * Defaults to "", so an item whose rating was never set reads as empty, not null.
     */
    private String rating = "";
    private String documentId;
    /**
     * Defaults to "", yet setDocumentName accepts null, which is why getDocumentExtension checks
     * for null.
     */
    private String documentName = "";
    private String documentLink;
    private String type;
    /**
     * Returned by both getTypeId and getIsCommon.
     */
    private String typeId;
    private String profileImage;
    private int canGiveFeedback;
    private boolean urgent;
    /**
     * Defaults to 0, matching neither row kind until setViewType is called.
     */
    private int viewType;

    public ComplaintListItem() {
    }

    public int getCanGiveFeedback() {
        return canGiveFeedback;
    }

    public int getCanReopen() {
        return canReopen;
    }

    public Integer getCanUpdate() {
        return canUpdate;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayNum() {
        return displayNum;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentLink() {
        return documentLink;
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getFiledOn() {
        return filedOn;
    }

    public String getId() {
        return id;
    }

    public String getNoteBy() {
        return noteBy;
    }

    public String getNoteDescription() {
        return noteDescription;
    }

    public String getNoteOn() {
        return noteOn;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getRating() {
        return rating;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setCanGiveFeedback(int canGiveFeedback) {
        this.canGiveFeedback = canGiveFeedback;
    }

    public void setCanReopen(int canReopen) {
        this.canReopen = canReopen;
    }

    public void setCanUpdate(Integer canUpdate) {
        this.canUpdate = canUpdate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayNum(String displayNum) {
        this.displayNum = displayNum;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDocumentLink(String documentLink) {
        this.documentLink = documentLink;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setFiledOn(String filedOn) {
        this.filedOn = filedOn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNoteBy(String noteBy) {
        this.noteBy = noteBy;
    }

    public void setNoteDescription(String noteDescription) {
        this.noteDescription = noteDescription;
    }

    public void setNoteOn(String noteOn) {
        this.noteOn = noteOn;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReopenCount(String reopenCount) {
        this.reopenCount = reopenCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Same field as getId.
     */
    public String getComplaintId() {
        return id;
    }

    /**
     * Same field as getDisplayNum.
     */
    public String getDisplayNumber() {
        return displayNum;
    }

    /**
     * Same field as getFiledOn.
     */
    public String getLoggedOnTime() {
        return filedOn;
    }

    /**
     * Same field as getTypeId.
     */
    public String getIsCommon() {
        return typeId;
    }

    /**
     * Same field as getCanUpdate, so it can also be null.
     */
    public Integer getCanUpdateStatus() {
        return canUpdate;
    }

    /** The attached document's file extension, upper case ("PNG", "PDF"), or "" without one. */
    public String getDocumentExtension() {
        // A null name was set through the setter, overriding the "" default.
        if (documentName == null) return "";
        int dot = documentName.lastIndexOf('.');
        // Uses the last dot, so "scan.v2.pdf" gives "PDF"; "report" has no dot and gives "", and
        // "file." gives "" as well.
        return dot < 0 ? "" : documentName.substring(dot + 1).toUpperCase();
    }

}
