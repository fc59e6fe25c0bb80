package com.cymevo.gatepass;

/** The document attached to a gate pass: its id, name, thumbnail key and signed download url. */
public class PassDocument {

    private String documentId;
    private String name;
    private String thumbUrl;
    private String url;

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
