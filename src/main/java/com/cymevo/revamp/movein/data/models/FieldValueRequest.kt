/*
 * Sends one field's answer keyed by id, either as a list of choice strings or as a single value
 * string, both nullable.
 */
package com.cymevo.revamp.movein.data.models

import com.google.gson.annotations.SerializedName

data class FieldValueRequest(
    @SerializedName("field_choices") val fieldChoices : List<String>?,
    @SerializedName("field_value") val fieldValue : String?,
    @SerializedName("id") private val id : String,
)
