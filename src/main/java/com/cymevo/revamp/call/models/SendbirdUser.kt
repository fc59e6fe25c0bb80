/*
 * Models a user that Gson reads from JSON. Each field takes the value under its annotated key and
 * is null when that key is missing.
 */
package com.cymevo.revamp.call.models

import com.google.gson.annotations.SerializedName

/**
 * Only accessToken is public. Gson still fills the private fields by reflection, and the generated
 * equals and toString include them.
 */
data class SendbirdUser(
    @SerializedName("access_token")
    var accessToken: String?,
    @SerializedName("discovery_keys")
    private var discoveryKeys: List<String>?,
    @SerializedName("has_ever_logged_in")
    private var hasEverLoggedIn: Boolean?,
    @SerializedName("is_online")
    private var isOnline: Boolean?,
    @SerializedName("last_seen_at")
    private var lastSeenAt: Int?,
    @SerializedName("metadata")
    private var metadata: Metadata?,
    @SerializedName("nickname")
    private var nickname: String?,
    @SerializedName("preferred_languages")
    private var preferredLanguages: List<String>?,
    @SerializedName("profile_url")
    private var profileUrl: String?,
    @SerializedName("user_id")
    private var userId: String?
)
