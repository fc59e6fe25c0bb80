/*
 * Pairs a staff identifier with a name as an immutable value object.
 */
package com.cymevo.revamp.adminComplaint.models

data class ServiceStaff(
    val staffId: String,
    val staffName: String
)
