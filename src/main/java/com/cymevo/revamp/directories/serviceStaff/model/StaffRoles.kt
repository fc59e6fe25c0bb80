/*
 * Gson-mapped pair of a role name and its staff type list, both read as plain strings.
 */
package com.cymevo.revamp.directories.serviceStaff.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StaffRoles(
    @SerializedName("role_name")
    @Expose
    val roleName: String,

    @SerializedName("staff_type_list")
    @Expose
    val staffTypeList: String
)
