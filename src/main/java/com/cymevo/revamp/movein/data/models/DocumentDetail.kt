/*
 * Gson model of an uploaded file's metadata, with every value kept as a string under a snake_case
 * JSON key.
 */
package com.cymevo.revamp.movein.data.models

import com.google.gson.annotations.SerializedName

data class DocumentDetail(
    @SerializedName("file_name")
    val fileName: String,

    @SerializedName("file_size")
    val fileSize: String,

    @SerializedName("is_image")
    val isImage: String,

    @SerializedName("orig_name")
    val origName: String
)
