/*
 * Pairs an asset group's id with the name it is listed under.
 */
package com.cymevo.revamp.adminComplaint.models

data class AssetGroup(
    val groupId: String,
    val groupName: String
)
