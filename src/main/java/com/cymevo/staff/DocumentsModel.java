/*
 * Holds one document's id, name and upload value as strings; the constructor sets them and the
 * getters read them.
 */
package com.cymevo.staff;

public class DocumentsModel {
    public String getDocument_id() {
        return document_id;
    }

    public String getDocument_name() {
        return document_name;
    }

    public String getUpload_on() {
        return upload_on;
    }

    String document_id, document_name, upload_on;

    public DocumentsModel(String document_id, String document_name, String upload_on)
    {
        this.document_id=document_id;
        this.document_name=document_name;
        this.upload_on=upload_on;
    }

}
