/*
 * Holds one move-in request's details as Gson reads them from JSON. Each property is bound to the
 * key in its SerializedName, so a Kotlin property can be renamed without changing the JSON format,
 * but editing an annotation string changes which key is read.
 */
package com.cymevo.revamp.movein.admin.data.models

import com.google.gson.annotations.SerializedName

/**
 * The private properties cannot be read by callers, but because they are declared in the primary
 * constructor they still take part in the generated equals, hashCode, toString and copy.
 */
data class MoveInRequestDetails(
    @SerializedName("block_id") private val blockId: String,
    @SerializedName("custom_field_values") private val fieldValues: List<FieldValue>,
    @SerializedName("document_types") private val documentFieldValues: List<DocumentFieldValue>,
    @SerializedName("full_name") val fullName: String,
    @SerializedName("move_in_date") private val moveInDate: String,
    @SerializedName("relationship_type") val memberType: String,
    @SerializedName("move_in_request_id") private val requestId: String,
    @SerializedName("ru_id") private val ruId: String,
    @SerializedName("status") private val status: String,
    @SerializedName("unit_members") private val unitMembers: List<UnitMember>,
    @SerializedName("email") val email: String,
    @SerializedName("country_code") val country_code: String,
    @SerializedName("mobile_phone") val mobile_phone: String,
    @SerializedName("is_residing") val is_residing: Boolean,
    @SerializedName("block_name") val blockName: String,
    @SerializedName("ru_num") val ru_num: String,
    @SerializedName("profile_image") val profileImage: String,
    @SerializedName("is_lease_dates_overlaping") val isLeaseDatesOverlapping: Boolean,
    @SerializedName("lease_dates_overlaping_pop_up_msg") val leaseDatesOverlappingPopupMsg: String
)
