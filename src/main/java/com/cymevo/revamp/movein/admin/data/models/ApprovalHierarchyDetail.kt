/*
 * Holds one level of an approval hierarchy as Gson reads it from JSON: a list name, level number,
 * stage, status and the approver responses recorded at that level.
 */
package com.cymevo.revamp.movein.admin.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ApprovalHierarchyDetail(@Expose
                                   @SerializedName("approver_list_name")
                                   val approverListName: String? = null,
                                   @Expose
                                   @SerializedName("hierarchy_level")
                                   val hierarchyLevel: Int? = null,
                                   @Expose
                                   @SerializedName("stage")
                                   val stage: String? = null,
                                   @Expose
                                   @SerializedName("hierarchy_status")
                                   val hierarchyStatus: String? = null,
                                   @Expose
                                   @SerializedName("responses")
                                   val responses: List<ApproverListResponse>? = null)
