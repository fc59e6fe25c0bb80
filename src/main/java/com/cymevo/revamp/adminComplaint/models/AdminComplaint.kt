package com.cymevo.revamp.adminComplaint.models

/**
 * One complaint of the admin complaint list, filled by Gson from the list response (the field
 * names are the JSON keys). assigned_to, escalation_level, turnaround_time, serviced_by_staff and
 * on_behalf_of may be absent.
 */
data class AdminComplaint(
    val complaint_id: String,
    val complaint_display_num: String,
    val category_name: String,
    val unit_name: String,
    val description: String,
    val status: String,
    val filed_by: String,
    val filed_on: String,
    val prof_img: String,
    val rating: String,
    val notes_count: String,
    val is_urgent: String,
    val can_update: Int,
    val can_reopen: String,
    val assigned_to: String?,
    val escalation_level: String?,
    val turnaround_time: String?,
    val serviced_by_staff: String?,
    val on_behalf_of: String?,
    // the member who filed the complaint; opens their profile
    val posted_by_user_id: String? = null
)
