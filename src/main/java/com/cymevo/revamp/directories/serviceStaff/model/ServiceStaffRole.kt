/*
 * Holds a service staff role's id and name as Gson reads them; @Expose matters only if Gson is
 * built to exclude unannotated fields.
 */
package com.cymevo.revamp.directories.serviceStaff.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ServiceStaffRole(
    @Expose @SerializedName("service_staff_role_id") val serviceStaffRoleId: String?,
    @Expose @SerializedName("service_staff_role_name") val serviceStaffRoleName: String?,
    @Expose @SerializedName("community_id") private val communityId: String?
)
