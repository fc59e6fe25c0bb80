package com.cymevo.revamp.ApiServices.chat

/**
 * group information from group detail response
 */
data class GroupDetailObj(val group_details: GroupDetail)
