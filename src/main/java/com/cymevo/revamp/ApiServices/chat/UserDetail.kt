/*
 * Holds one user's fields; only name, id and image URL are publicly readable, the other four stay
 * private.
 */
package com.cymevo.revamp.ApiServices.chat

data class UserDetail(
    val user_name: String,
    private val block_name : String,
    private val ru_num : String,
    val user_id : String,
    val prof_img_url : String,
    private val relationship_type : String,
    private val is_residing : String,
)
