/*
 * Groups the documents uploaded under one document type, pairing that type's id and label with the
 * Document records parsed from the documents key.
 */
package com.cymevo.revamp.movein.admin.data.models

import com.google.gson.annotations.SerializedName

class DocumentFieldValue {
    @SerializedName("document_type_id")
    private val documentTypeId: String = ""

    @SerializedName("document_type_label")
    val documentTypeLabel: String = ""

    /**
     * Defaults to an empty list, so a missing key gives no documents rather than null.
     */
    @SerializedName("documents")
    val documents: List<Document> = emptyList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentFieldValue) return false

        if (documentTypeId != other.documentTypeId) return false
        if (documentTypeLabel != other.documentTypeLabel) return false
        // List equality goes element by element through Document.equals, so the same files in a
        // different order compare unequal.
        if (documents != other.documents) return false

        return true
    }

    override fun hashCode(): Int {
        var result = documentTypeId.hashCode()
        result = 31 * result + documentTypeLabel.hashCode()
        result = 31 * result + documents.hashCode()
        return result
    }

    override fun toString(): String {
        return "DocumentFieldValue(documentTypeId=$documentTypeId, documentTypeLabel=$documentTypeLabel, documents=$documents)"
    }
}
