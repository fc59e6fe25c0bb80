/*
 * Pairs a numeric user id with a name as an immutable value.
 */
package com.cymevo.revamp.adminComplaint.models

data class User(
    val user_id: Int,
    val user_name: String
)
