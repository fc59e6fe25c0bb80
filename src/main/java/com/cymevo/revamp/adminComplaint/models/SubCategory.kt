/*
 * Pairs an identifier with a name; only the name can be reassigned.
 */
package com.cymevo.revamp.adminComplaint.models

data class SubCategory(
    val sub_category_id: String,
    var sub_category_name: String
)
