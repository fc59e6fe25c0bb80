package com.cymevo.revamp.adminComplaint.models

/**
 * An asset of the community, in its asset group.
 */
data class Asset(
    val groupId: String,
    val assetId: String,
    val assetName: String
)
