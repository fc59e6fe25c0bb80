/*
 * A mutable holder for one attachment row. A screen sets each field from the server's data, and a
 * notice's attachment list carries these objects to the views that show them. Fields stay null
 * until set, and no value is checked.
 */
package com.cymevo.acr.datamodel;

/**
 * One file attached to a notice: its name, type (file extension), thumbnail url and link.
 */
public class NoticeAttachment {

    private String attachmentName;
    private String attachmentType;
    private String attachmentUri;
    private String document_link;

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public void setAttachmentUri(String attachmentUri) {
        this.attachmentUri = attachmentUri;
    }

    public String getDocument_link() {
        return document_link;
    }

    public void setDocument_link(String document_link) {
        this.document_link = document_link;
    }
}
