/*
 * Describes one form field parsed by Gson from the snake_case keys named in each SerializedName;
 * field_choices is nullable, so a field without choices can carry null.
 */
package com.cymevo.revamp.movein.data.models

import com.google.gson.annotations.SerializedName

data class FieldResponse(
    @SerializedName("field_choices") val fieldOptionResponse: List<FieldOptionResponse>?,
    @SerializedName("field_label") val fieldLabel: String,
    @SerializedName("field_label_secondary") val fieldLabelSecondary: String,
    @SerializedName("field_name") val fieldName: String,
    @SerializedName("field_type") val fieldType: String,
    @SerializedName("id") val id: String,
    @SerializedName("is_mandatory") val isMandatory: Boolean,
)
