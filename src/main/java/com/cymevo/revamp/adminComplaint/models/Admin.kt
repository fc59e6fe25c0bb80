/*
 * Pairs an integer cat_id with a list of User entries.
 */
package com.cymevo.revamp.adminComplaint.models

data class Admin(
    val cat_id: Int,
    val users: List<User>
)
