/*
 * Describes a service staff member's profile as Gson reads it from JSON, each field keyed by its
 * @SerializedName. Ratings and counts such as ssAvgRating, ssNoOfDaysPresent, absentDays and
 * totalDays come as nullable strings, so any arithmetic on them needs parsing and a fallback for
 * null or non-numeric text.
 */
package com.cymevo.revamp.directories.serviceStaff.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sets private fields through reflection even though code outside the class cannot read them,
 * and they still count in equals and hashCode. The class has no no-argument constructor, so Gson
 * skips the Kotlin constructor, and a missing or null "is_my_staff" leaves the non-null isMyStaff
 * false.
 */
data class ServiceStaffProfile(
    @SerializedName("aadhar_no") private val aadharNo: String?,
    @SerializedName("additional_info") private val additionalInfo: String?,
    @SerializedName("address") private val address: String?,
    @SerializedName("community_id") private val communityId: String?,
    @SerializedName("contact_number") val contactNumber: String?,
    @SerializedName("date_of_birth") private val dateOfBirth: String?,
    @SerializedName("expiry_date") private val expiryDate: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("id_card_num") private val idCardNum: String?,
    @SerializedName("is_verified") private val isVerified: String?,
    @SerializedName("is_verified_by_ac") private val isVerifiedByAc: String?,
    @SerializedName("languages") private val languages: String?,
    @SerializedName("nationality") private val nationality: String?,
    @SerializedName("pin") private val pin: String?,
    @SerializedName("profile_image") val profileImage: String?,
    @SerializedName("reference_name_1") private val referenceName1: String?,
    @SerializedName("reference_name_2") private val referenceName2: String?,
    @SerializedName("service_staff_alias_name") private val serviceStaffAliasName: String?,
    @SerializedName("service_staff_id") private val serviceStaffId: String?,
    @SerializedName("service_staff_name") val serviceStaffName: String?,
    @SerializedName("service_staff_role_id") private val serviceStaffRoleId: String?,
    @SerializedName("service_staff_role_name") val serviceStaffRoleName: String?,
    @SerializedName("ss_avg_rating") val ssAvgRating: String?,
    @SerializedName("ss_count_rus") private val ssCountRus: String?,
    @SerializedName("ss_no_of_days_present") val ssNoOfDaysPresent: String?,
    @SerializedName("status") private val status: String?,
    @SerializedName("ss_no_of_days_absent") val absentDays: String?,
    @SerializedName("ss_no_of_days_total") val totalDays: String?,
    @SerializedName("is_my_staff") val isMyStaff: Boolean
)
