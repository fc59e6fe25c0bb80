/*
 * Carries the body of a create-user request, which Gson writes out under the snake_case keys named
 * in each annotation.
 */
package com.cymevo.revamp.call.models

import com.google.gson.annotations.SerializedName

data class SendbirdCreateUserRequest(
    @SerializedName("issue_access_token")
    private val issueAccessToken: Boolean,
    @SerializedName("nickname")
    private val nickname: String,
    @SerializedName("profile_url")
    private val profileUrl: String,
    @SerializedName("user_id")
    private val userId: String
)
