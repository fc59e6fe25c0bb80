/*
 * Parcelable support lets the document travel inside a Pass; writeToParcel and CREATOR must list
 * the four strings in the same order.
 */
package com.cymevo.revamp.adminGatePass.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A document attached to a material gate pass (the field names are the JSON keys).
 */
data class MaterialPassDocument(
    val enc_document_id: String?,
    val document_name: String?,
    val document_s3_link: String?,
    val document_thumb_url: String?
) : Parcelable {

    /**
     * Order is the contract with createFromParcel; reordering or adding a field means changing
     * both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(enc_document_id)
        parcel.writeString(document_name)
        parcel.writeString(document_s3_link)
        parcel.writeString(document_thumb_url)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no special content flags.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MaterialPassDocument> {
        override fun createFromParcel(parcel: Parcel): MaterialPassDocument {
            // Read in the order writeToParcel writes.
            return MaterialPassDocument(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        /**
         * Needed by Parcelable.Creator for typed array reads; slots start null.
         */
        override fun newArray(size: Int): Array<MaterialPassDocument?> {
            return arrayOfNulls(size)
        }
    }
}
