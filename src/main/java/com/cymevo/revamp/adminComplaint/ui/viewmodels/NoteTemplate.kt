/*
 * Holds one note template; only description and templateName are public.
 */
package com.cymevo.revamp.adminComplaint.ui.viewmodels

data class NoteTemplate(
    private val id: String,
    val description: String,
    private val communityId: String,
    private val createdBy: String,
    val templateName: String
)
