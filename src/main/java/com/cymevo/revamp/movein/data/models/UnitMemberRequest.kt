/*
 * Gson request body for one unit member. Each SerializedName sets the JSON key, so renaming a
 * property leaves the payload unchanged.
 */
package com.cymevo.revamp.movein.data.models

import com.google.gson.annotations.SerializedName

 /**
  * Every field is required and non-null. UnitMember fills countryId from a phone country code.
  */
 data class UnitMemberRequest(
    @SerializedName("country_id")
    private val countryId: String,
    @SerializedName("email")
    private val email : String,
    @SerializedName("full_name")
    private val fullName: String,
    @SerializedName("govt_issued_id_no")
    private val governmentIdNumber: String,
    @SerializedName("is_residing")
    private val isResiding: Boolean,
    @SerializedName("mobile_phone")
    private val phoneNumber : String,
    @SerializedName("relationship_type")
    private val memberType: String,
)
