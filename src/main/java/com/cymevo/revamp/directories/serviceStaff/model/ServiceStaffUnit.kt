/*
 * Holds one JSON record decoded by Gson through the serialized names shown. Every field is
 * nullable and defaults to null, which also gives Kotlin a no-argument constructor, so a key
 * missing from the JSON leaves its field null.
 */
package com.cymevo.revamp.directories.serviceStaff.model

import com.google.gson.annotations.SerializedName

data class ServiceStaffUnit(

        @SerializedName("associate_ru_details")
        val associateRuDetails: String? = null,

        @SerializedName("block_name")
        val blockName: String? = null,

        @SerializedName("community_id")
        val communityId: String? = null,

        @SerializedName("disassociate_ru_details")
        val disassociateRuDetails: String? = null,

        @SerializedName("end_date")
        val endDate: Any? = null,

        @SerializedName("ru_id")
        val ruId: String? = null,

        @SerializedName("ru_num")
        val ruNum: String? = null,

        @SerializedName("service_staff_id")
        val serviceStaffId: String? = null,

        @SerializedName("ss_ru_rating")
        val ssRuRating: String? = null,

        @SerializedName("start_date")
        val startDate: String? = null
)
