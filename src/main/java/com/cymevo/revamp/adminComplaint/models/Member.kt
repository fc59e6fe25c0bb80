package com.cymevo.revamp.adminComplaint.models

/**
 * A member of the community with the unit they live in, from "mem_dir".
 */
data class Member(
    val full_name: String,
    val ru_id: String,
    val status: String,
    val user_id: String
)
