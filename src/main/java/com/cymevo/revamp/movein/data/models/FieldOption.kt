/*
 * An option a choice field offers, identified by id, with a display label.
 */
package com.cymevo.revamp.movein.data.models

data class FieldOption(val fieldOptionId: String, val fieldOptionLabel: String)
