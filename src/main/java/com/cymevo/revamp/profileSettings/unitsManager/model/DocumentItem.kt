/*
 * Holds one document's metadata as Gson maps it from JSON keys, and lets it travel between Android
 * components as a Parcelable. All fifteen fields are nullable strings. writeToParcel writes them
 * in declaration order, and the Parcel constructor reads them back in that same order, with
 * CREATOR as the entry point. visibleExtension turns the MIME type into a display word.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DocumentItem(
    @SerializedName("uploaded_by_user_name") private val uploadedByUserName: String? = null,
    @SerializedName("raw_name") private val rawName: String? = null,
    @SerializedName("category_name") private val categoryName: String? = null,
    @SerializedName("document_description") val documentDescription: String? = null,
    @SerializedName("document_category_id") private val documentCategoryId: String? = null,
    @SerializedName("document_id") val documentId: String? = null,
    @SerializedName("file_size") val fileSize: String? = "0 KB",
    @SerializedName("document_thumb_url") val documentThumbUrl: String? = null,
    @SerializedName("file_ext") private val fileExt: String? = null,
    @SerializedName("document_access_level") private val documentAccessLevel: String? = null,
    @SerializedName("file_type") private val fileType: String? = null,
    @SerializedName("orig_name") val origName: String? = null,
    @SerializedName("is_attachment") private val isAttachment: String? = null,
    @SerializedName("is_image") private val isImage: String? = null,
    @SerializedName("document_locator") private val documentLocator: String? = null
) : Parcelable {

    /**
     * Reads fifteen strings by position, so each readString fills the parameter at the same index
     * as the matching write in writeToParcel. Adding or reordering a field on only one side shifts
     * every later value. The value read is passed even when it is null, so the "0 KB" default of
     * fileSize never applies here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * This write order is the format the Parcel constructor depends on. Null strings are written
     * too and come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uploadedByUserName)
        parcel.writeString(rawName)
        parcel.writeString(categoryName)
        parcel.writeString(documentDescription)
        parcel.writeString(documentCategoryId)
        parcel.writeString(documentId)
        parcel.writeString(fileSize)
        parcel.writeString(documentThumbUrl)
        parcel.writeString(fileExt)
        parcel.writeString(documentAccessLevel)
        parcel.writeString(fileType)
        parcel.writeString(origName)
        parcel.writeString(isAttachment)
        parcel.writeString(isImage)
        parcel.writeString(documentLocator)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Worked out on each access from fileType only, not fileExt. For example, "image/png" gives
     * "Image", while null or "image/gif" gives "Undefined".
     */
    val visibleExtension: String
        get() = when (fileType) {
            "image/jpeg", "image/jpg", "image/png" -> "Image"
            "application/pdf" -> "PDF"
            "text/plain" -> "Text"
            else -> "Undefined"
        }

    /**
     * Named CREATOR so that Android finds it as the static field it uses to rebuild instances and
     * arrays.
     */
    companion object CREATOR : Parcelable.Creator<DocumentItem> {
        override fun createFromParcel(parcel: Parcel): DocumentItem {
            return DocumentItem(parcel)
        }

        override fun newArray(size: Int): Array<DocumentItem?> {
            return arrayOfNulls(size)
        }
    }
}
