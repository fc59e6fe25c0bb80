package com.cymevo.revamp.adminGatePass.models

/**
 * An asset group, filled by Gson from the "asset_groups" list (the field names are the JSON keys).
 */
data class AssetGroup(
    val asset_group_name: String,
    val enc_asset_group_id: String
)
