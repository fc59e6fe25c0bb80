/*
 * Holds one attachment's thumbnail URL, encoded id, name, link, file size and extension. Gson
 * fills the four annotated fields from JSON, setters can fill any of them, and Parcelable lets the
 * object move between Android components. writeToParcel and the Parcel constructor carry the six
 * fields in one fixed order, so the two must be changed together.
 */
package com.cymevo.revamp.dashboard.approvependings.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeAttachment implements Parcelable {

    @SerializedName("document_thumb_url")
    @Expose
    private String documentThumbUrl;
    @SerializedName("enc_attachment_id")
    @Expose
    private String encAttachmentId;
    @SerializedName("document_name")
    @Expose
    private String documentName;
    @SerializedName("document_link")
    @Expose
    private String documentLink;
    public long file_size;
    private String docsExtension;


    public NoticeAttachment(){

    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, the long size, then the
     * extension. Reordering either side shifts every later value into the wrong field.
     */
    public NoticeAttachment(Parcel in) {
        documentThumbUrl = in.readString();
        encAttachmentId = in.readString();
        documentName = in.readString();
        documentLink = in.readString();
        file_size = in.readLong();
        docsExtension = in.readString();
    }

    public void setFile_size(long file_size){
        this.file_size = file_size;
    }

    public String getDocsExtension() {
        return docsExtension;
    }

    public void setDocsExtension(String docsExtension) {
        this.docsExtension = docsExtension;
    }

    public void setDocumentThumbUrl(String documentThumbUrl){
        this.documentThumbUrl = documentThumbUrl;
    }

    public String getEncAttachmentId() {
        return encAttachmentId;
    }

    public void setEncAttachmentId(String encAttachmentId) {
        this.encAttachmentId = encAttachmentId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentLink() {
        return documentLink;
    }

    public void setDocumentLink(String documentLink) {
        this.documentLink = documentLink;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(documentThumbUrl);
        dest.writeString(encAttachmentId);
        dest.writeString(documentName);
        dest.writeString(documentLink);
        dest.writeLong(file_size);
        dest.writeString(docsExtension);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static: the framework calls createFromParcel to rebuild an instance
     * and newArray to allocate typed arrays of them.
     */
    public static final Creator<NoticeAttachment> CREATOR = new Creator<NoticeAttachment>() {
        @Override
        public NoticeAttachment createFromParcel(Parcel in) {
            return new NoticeAttachment(in);
        }

        @Override
        public NoticeAttachment[] newArray(int size) {
            return new NoticeAttachment[size];
        }
    };
}
