/*
 * Carries one approver's answer inside a hierarchy level: who responded, the status and response
 * time as text, remarks, and the checklist answers nested under check_list_responses.
 */
package com.cymevo.revamp.movein.admin.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All five properties default to null. As a data class it compares and hashes by all of them,
 * including the nested checklist list element by element.
 */
data class ApproverListResponse(@Expose
                                @SerializedName("full_name")
                                val fullName: String? = null,
                                @Expose
                                @SerializedName("status")
                                val status: String? = null,
                                @Expose
                                @SerializedName("responded_on")
                                val respondedOn: String? = null,
                                @Expose
                                @SerializedName("remarks")
                                val remarks: String? = null,
                                @Expose
                                @SerializedName("check_list_responses")
                                val checkListResponses: List<CheckListResponse>? = null)
