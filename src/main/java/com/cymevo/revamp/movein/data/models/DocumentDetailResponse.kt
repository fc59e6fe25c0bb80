/*
 * Gson model of an uploaded file tied to a move-in field id. Its file properties are private and
 * are reached only by copying them into a DocumentDetail.
 */
package com.cymevo.revamp.movein.data.models

import com.google.gson.annotations.SerializedName

data class DocumentDetailResponse(
    @SerializedName("file_name")
    private val fileName: String,

    @SerializedName("file_size")
    private val fileSize: String,

    @SerializedName("is_image")
    private val isImage: String,

    @SerializedName("move_in_field_id")
    val moveInFieldId: String,

    @SerializedName("orig_name")
    private val origName: String
) {
    /**
     * Drops moveInFieldId and copies the four file properties unchanged.
     */
    fun toDocumentDetailRequest() = DocumentDetail(
        fileName = this.fileName,
        fileSize = this.fileSize,
        isImage = this.isImage,
        origName = this.origName
    )
}
