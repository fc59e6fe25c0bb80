/*
 * Plain holder for one group member; is_admin is var so it can change after construction.
 */
package com.cymevo.revamp.ApiServices.chat

data class GroupMember(
    val user_id: String,
    val user_name: String,
    private val unit: String,
    val profile_image: String,
    private val relationship_type: String,
    var is_admin: Boolean

    )
