/*
 * Gson model of one document type a form asks for: its id, its label and whether it is required.
 */
package com.cymevo.revamp.movein.data.models

import com.google.gson.annotations.SerializedName

data class DocumentFieldResponse(
    @SerializedName("document_type_id")
    val documentTypeId: String,

    @SerializedName("document_type_label")
    val documentTypeLabel: String,

    @SerializedName("is_mandatory")
    val isMandatory: Boolean
)
