/*
 * Gson payload that pairs a document type id with its uploaded data object.
 */
package com.cymevo.revamp.movein.data.models

import com.google.gson.annotations.SerializedName

data class DocumentRequest(
    @SerializedName("document_type_id")
    val id: String,
    @SerializedName("uploadedObjData")
    val uploadedDataList: UploadedData
)
