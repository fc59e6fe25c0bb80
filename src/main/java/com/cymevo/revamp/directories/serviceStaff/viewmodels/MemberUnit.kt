/*
 * Pairs a unit id with its name as an immutable value compared by both fields.
 */
package com.cymevo.revamp.directories.serviceStaff.viewmodels

data class MemberUnit(
    val unitId: String,
    val unitName: String
)
