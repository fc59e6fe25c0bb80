/*
 * Plain mutable holder for one material gate pass. It keeps an id, description and status, the
 * issued-to name and profile image, a preformatted display date, and the pass's document and
 * attachment list. Fields are set and read only through accessors, with no validation or
 * conversion, so any field may be null until it is set.
 */
package com.cymevo.gatepass;

import com.cymevo.acr.features.noticeboard.Attachment;

import java.util.Date;
import java.util.List;

/** A material gate pass in the admin's list. */
public class GatePass {

    private String passId;
    private String description;
    /**
     * issuedDate and issuedOn are kept as Date objects, while displayDate holds text that is ready
     * to show.
     */
    private Date issuedDate;
    private Date issuedOn;
    private String displayDate;
    private String status;
    private String profileImageUrl;
    private String issuedToName;
    private String documentUrl;
    /**
     * The document and documentUrl are stored separately; setting one does not change the other.
     */
    private PassDocument document;
    /**
     * Uses the noticeboard's Attachment type, not the forums one; the list reference is stored and
     * returned as given.
     */
    private List<Attachment> attachments;

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIssuedDate(Date issuedDate) {
        this.issuedDate = issuedDate;
    }

    public void setIssuedOn(Date issuedOn) {
        this.issuedOn = issuedOn;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getIssuedToName() {
        return issuedToName;
    }

    public void setIssuedToName(String issuedToName) {
        this.issuedToName = issuedToName;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public void setDocument(PassDocument document) {
        this.document = document;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }
}
