/*
 * Bundles GroupMember entries with an integer offset and a can_add_admins flag.
 */
package com.cymevo.revamp.ApiServices.chat

data class GroupMemberList (
    val member_list : List<GroupMember>,
        val offset : Int,
        val can_add_admins: Boolean)
