/*
 * Holds one feedback entry about a service staff member, filled by Gson from the JSON keys in each
 * @SerializedName; every field is a nullable string, so rating and date arrive unparsed.
 */
package com.cymevo.revamp.directories.serviceStaff.model

import com.google.gson.annotations.SerializedName

/**
 * Private fields still count in the data-class equals, hashCode and copy.
 */
data class ServiceStaffFeedback(
    @SerializedName("block_name") val blockName: String?,
    @SerializedName("feedback") val feedback: String?,
    @SerializedName("feedback_by_name") val feedbackByName: String?,
    @SerializedName("feedback_on_date") val feedbackOnDate: String?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("ru_id") private val ruId: String?,
    @SerializedName("service_staff_id") private val serviceStaffId: String?,
    @SerializedName("feedback_by_profile_image") val profileImage: String?,
    @SerializedName("feed_back_by_user_id") val feedBackByUserId: String?
)
