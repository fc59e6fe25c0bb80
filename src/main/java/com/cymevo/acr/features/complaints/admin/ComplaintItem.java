/*
 * Holds one complaint from the admin's search results, filled through setters and read through
 * getters. ComplaintCardAdapter builds each card from it. Every field starts as null until its
 * setter is called.
 */
package com.cymevo.acr.features.complaints.admin;

/**
 * One complaint found by the admin's complaint search.
 */
public class ComplaintItem {

    /**
     * Sent to AdminCompDetail as the "comp_id" extra when its card is tapped.
     */
    private String complaintId;
    /**
     * Shown after "#" in the card title and also sent as the "comp_disp_num" extra.
     */
    private String displayNum;
    private String unitName;
    private String categoryName;
    private String description;
    private String filedOn;
    /**
     * Shown with unitName as "filedBy, unitName" on the card's first details line.
     */
    private String filedBy;
    private String profileImage;
    private String status;
    /**
     * Kept as a string; the card shows it after an "L" only when it is non-empty.
     */
    private String escalationLevel;
    private String reopenCount;
    /**
     * Kept as a string; the card appends it with a marker only when it is non-empty, so null and
     * "" both hide it.
     */
    private String rating;
    private String complaintType;

    public ComplaintItem() {
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getDisplayNum() {
        return displayNum;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }

    public String getFiledOn() {
        return filedOn;
    }

    public String getFiledBy() {
        return filedBy;
    }

    public String getStatus() {
        return status;
    }

    public String getEscalationLevel() {
        return escalationLevel;
    }

    public String getRating() {
        return rating;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setDisplayNum(String displayNum) {
        this.displayNum = displayNum;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFiledOn(String filedOn) {
        this.filedOn = filedOn;
    }

    public void setFiledBy(String filedBy) {
        this.filedBy = filedBy;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEscalationLevel(String escalationLevel) {
        this.escalationLevel = escalationLevel;
    }

    public void setReopenCount(String reopenCount) {
        this.reopenCount = reopenCount;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

}
