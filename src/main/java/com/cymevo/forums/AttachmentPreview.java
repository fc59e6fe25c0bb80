/*
 * Holds the metadata of one forum attachment as a mutable bean that Android can pass between
 * components inside a Parcel. The metadata covers the extension, size, several names and ids, URLs
 * and a local and a selected flag. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Any field
 * added, removed or reordered must change in both places together.
 */
package com.cymevo.forums;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentPreview implements Parcelable {
    String ext,signed_url,document_thumb_url,enc_document_id, document_name;
    /**
     * Starts false on a no-argument instance and travels through the parcel as one byte.
     */
    boolean isLocal = false;
    public long file_size;
    /**
     * doc_root and moveInFieldId start as explicit nulls; Parcel string writes and reads carry
     * null values through unchanged.
     */
    String doc,name,ori_name,doc_id,unique_id,doc_root = null,enc_doc_id, moveInFieldId = null;

    public AttachmentPreview(){
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * Whatever value is passed becomes isLocal.
     */
    public void setLocal(boolean moveOutOfCo) {
        this.isLocal = moveOutOfCo;
    }

    /**
     * Must read in exactly the order writeToParcel wrote: ext, two flag bytes, the size, then
     * twelve strings. Any mismatch shifts every later value into the wrong field.
     */
    public AttachmentPreview(Parcel parcel){
        ext = parcel.readString();
        // Any nonzero byte reads as true, so the 1 written for true comes back as true and 0 as
        // false.
        isLocal = parcel.readByte() != 0;
        // Replaces the default of true with the value that was sent.
        isSelected = parcel.readByte() != 0;
        file_size = parcel.readLong();
        doc = parcel.readString();
        name = parcel.readString();
        ori_name = parcel.readString();
        doc_id = parcel.readString();
        enc_doc_id = parcel.readString();
        unique_id = parcel.readString();
        doc_root = parcel.readString();
        document_thumb_url = parcel.readString();
        enc_document_id = parcel.readString();
        document_name = parcel.readString();
        signed_url = parcel.readString();
        moveInFieldId = parcel.readString();
    }
    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOri_name(String ori_name) {
        this.ori_name = ori_name;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getDoc_root() {
        return doc_root;
    }

    public void setDoc_root(String doc_root) {
        this.doc_root = doc_root;
    }

    public String getSigned_url() {
        return signed_url;
    }

    public void setSigned_url(String signed_url) {
        this.signed_url = signed_url;
    }

    public String getDocument_thumb_url() {
        return document_thumb_url;
    }

    public void setDocument_thumb_url(String document_thumb_url) {
        this.document_thumb_url = document_thumb_url;
    }

    public String getEnc_document_id() {
        return enc_document_id;
    }

    public void setEnc_document_id(String enc_document_id) {
        this.enc_document_id = enc_document_id;
    }

    public String getDocument_name() {
        return document_name;
    }

    public void setDocument_name(String document_name) {
        this.document_name = document_name;
    }

    public String getMoveInFieldId() {
        return moveInFieldId;
    }

    public void setMoveInFieldId(String moveInFieldId) {
        this.moveInFieldId = moveInFieldId;
    }

    /**
     * New instances start selected; only a parcel round trip sets a different value here.
     */
    boolean isSelected = true;



    /**
     * Android finds this static field to rebuild instances from a Parcel; newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<AttachmentPreview> CREATOR = new Creator<AttachmentPreview>() {
        @Override
        public AttachmentPreview createFromParcel(Parcel in) {
            return new AttachmentPreview(in);
        }

        @Override
        public AttachmentPreview[] newArray(int size) {
            return new AttachmentPreview[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument i is not used, so the output is the same for every flag value.
        parcel.writeString(ext);
        // Booleans go out as single bytes, 1 for true and 0 for false.
        parcel.writeByte((byte) (isLocal ? 1 : 0));
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeLong(file_size);
        parcel.writeString(doc);
        parcel.writeString(name);
        parcel.writeString(ori_name);
        parcel.writeString(doc_id);
        parcel.writeString(enc_doc_id);
        parcel.writeString(unique_id);
        parcel.writeString(doc_root);
        parcel.writeString(document_thumb_url);
        parcel.writeString(enc_document_id);
        parcel.writeString(document_name);
        parcel.writeString(signed_url);
        parcel.writeString(moveInFieldId);
    }
}
