/*
 * One group entry in a list; the icon and description can change, and the default-group flag
 * starts false.
 */
package com.cymevo.revamp.ApiServices.chat

data class GroupDetailList (
    val group_id: String,
    val name: String,
    var group_icon: String,
    val is_one_to_one_chat: Boolean,
    val is_public: Boolean,
    val channel_url: String,
    val is_default_group: Boolean = false,
    var group_descriptions: String? = ""
)
