/*
 * A plain mutable holder. A list screen fills each field through its setter after reading a server
 * row, and adapters read the values back through the getters. Every field is null until it is set.
 * Nothing here checks or converts a value, so the time is kept as already formatted text and the
 * approval state as the server's string.
 */
package com.cymevo.acr.datamodel;

import java.util.List;

/**
 * A notice of the notice board as the list screens build it from the server's rows: subject,
 * body, poster, formatted time, approval state and attachments.
 */
public class Notice {

    private String subject;
    private String description;
    private String postedBy;
    private String timeStamp;
    private String postStatus;
    private String isApproved;
    private String enc_notice_id;
    /**
     * The setter stores the caller's list reference without copying it, so later changes to that
     * list also show through getAttachments.
     */
    private List<NoticeAttachment> attachments;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPostedBy() {
        return postedBy;
    }

    public void setPostedBy(String postedBy) {
        this.postedBy = postedBy;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setPostStatus(String postStatus) {
        this.postStatus = postStatus;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public String getEnc_notice_id() {
        return enc_notice_id;
    }

    public void setEnc_notice_id(String enc_notice_id) {
        this.enc_notice_id = enc_notice_id;
    }

    public List<NoticeAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<NoticeAttachment> attachments) {
        this.attachments = attachments;
    }
}
