package com.cymevo.revamp.adminComplaint.models

/**
 * An asset joined with the name of its group, used to list the assets group by group.
 */
data class AssetDirectory(
    val groupId: String,
    val groupName: String,
    val assetId: String,
    val assetName: String
)
