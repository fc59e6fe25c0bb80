/*
 * Response wrapper that holds the list of groups under group_list.
 */
package com.cymevo.revamp.ApiServices.chat

data class GroupList (val group_list: List<GroupDetailList>)
