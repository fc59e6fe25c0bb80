package com.cymevo.revamp.adminComplaint.models

/**
 * A complaint category with its sub-categories, filled by Gson from "complaint_categories".
 */
data class Category(
    val category_id: String,
    val category_name: String,
    val sub_categories: List<SubCategory>
)
