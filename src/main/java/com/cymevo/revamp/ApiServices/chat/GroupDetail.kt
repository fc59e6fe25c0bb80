/*
 * Group fields from the detail response; the member count arrives as a string.
 */
package com.cymevo.revamp.ApiServices.chat

data class GroupDetail(
        val group_id: String,
        val name: String,
        val group_icon: String,
        val descriptions: String,
        val member_count: String,
        val description: String?,
)
