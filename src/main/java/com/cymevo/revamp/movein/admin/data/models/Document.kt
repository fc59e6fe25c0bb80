/*
 * Describes one uploaded file as returned in JSON: id, thumbnail link, extension, size, type,
 * image flag, and original and raw names. Gson writes these read-only properties by reflection, so
 * the declared defaults remain only for keys missing from the JSON. Equality, hashing and text
 * form all use the same eight properties in the same order.
 */
package com.cymevo.revamp.movein.admin.data.models

import com.google.gson.annotations.SerializedName

class Document {
    @SerializedName("document_id")
    val documentId: String = ""

    @SerializedName("document_thumb_url")
    private val documentThumbUrl: String = ""

    @SerializedName("file_ext")
    val fileExt: String = ""

    @SerializedName("file_size")
    val fileSize: String = ""

    @SerializedName("file_type")
    private val fileType: String = ""

    /**
     * Held as text rather than a Boolean. Like the other private properties, it is read only by
     * equals, hashCode and toString.
     */
    @SerializedName("is_image")
    private val isImage: String = ""

    @SerializedName("orig_name")
    val origName: String = ""

    @SerializedName("raw_name")
    private val rawName: String = ""

    /**
     * Private fields count too. Two documents with the same id, extension, size and original name
     * still differ if their thumbnail, type, image flag or raw name differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Document) return false

        if (documentId != other.documentId) return false
        if (documentThumbUrl != other.documentThumbUrl) return false
        if (fileExt != other.fileExt) return false
        if (fileSize != other.fileSize) return false
        if (fileType != other.fileType) return false
        if (isImage != other.isImage) return false
        if (origName != other.origName) return false
        if (rawName != other.rawName) return false

        return true
    }

    override fun hashCode(): Int {
        // Follows the same property order as equals, multiplying by 31 before adding each next
        // property's hash.
        var result = documentId.hashCode()
        result = 31 * result + documentThumbUrl.hashCode()
        result = 31 * result + fileExt.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + fileType.hashCode()
        result = 31 * result + isImage.hashCode()
        result = 31 * result + origName.hashCode()
        result = 31 * result + rawName.hashCode()
        return result
    }

    override fun toString(): String {
        return "Document(documentId=$documentId, documentThumbUrl=$documentThumbUrl, fileExt=$fileExt, fileSize=$fileSize, fileType=$fileType, isImage=$isImage, origName=$origName, rawName=$rawName)"
    }
}
