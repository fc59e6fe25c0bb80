package com.cymevo.revamp.adminComplaint.ui.viewmodels

/**
 * A root cause analysis template of a complaint category: its id and name.
 */
data class RCATemplate(
    val id: String,
    val name: String
)
