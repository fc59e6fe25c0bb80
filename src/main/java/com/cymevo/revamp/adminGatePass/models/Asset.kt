package com.cymevo.revamp.adminGatePass.models

/**
 * An asset of the community, filled by Gson from the "assets" list (the field names are the JSON
 * keys). enc_asset_group_id names the asset group it belongs to.
 */
data class Asset(
    val asset_name: String,
    val enc_asset_id: String,
    val status: String,
    val enc_asset_group_id: String
)
