package com.cymevo.revamp.chat.data

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.chat.APIResDelegate
import com.cymevo.revamp.ApiServices.chat.GroupDetail
import com.cymevo.revamp.ApiServices.chat.GroupDetailList
import com.cymevo.revamp.ApiServices.chat.GroupDetailObj
import com.cymevo.revamp.ApiServices.chat.GroupList
import com.cymevo.revamp.ApiServices.chat.GroupMember
import com.cymevo.revamp.ApiServices.chat.GroupMemberList
import org.json.JSONObject

/**
 * Function is used to list the groups of the user
 * @param result (status: [Boolean], list: List<[GroupDetailList]>, message: [String])
 */
suspend fun ChatViewModel.groupListRequest(result: (Boolean, List<GroupDetailList>, String) -> Unit) {
    val res = APIClient.getInstance().apiServicesKotlin.groupList()
    val response by APIResDelegate(res)
    val groups = if (response.isSuccess) response.m_app_response.getTObj(GroupList::class.java) else null
    if (groups == null) {
        result(false, emptyList(), response.message ?: "")
    } else {
        result(true, groups.group_list, "")
    }
}

/**
 * Function is used to exit group
 * @param groupId [String]
 */
suspend fun ChatViewModel.exitGroupRequest(groupId: String, result: (Boolean, String) -> Unit) {
    val res = APIClient.getInstance().apiServicesKotlin.exitGroup(groupId)
    val response by APIResDelegate(res)
    result(response.isSuccess, if (response.isSuccess) { "" } else { response.message ?: "" })
}

/**
 * Function is used to get the details of a group
 * @param groupId [String]
 */
suspend fun ChatViewModel.groupDetailRequest(groupId: String, result: (Boolean, GroupDetail?) -> Unit) {
    val res = APIClient.getInstance().apiServicesKotlin.groupDetail(groupId)
    val response by APIResDelegate(res)
    val detail = if (response.isSuccess) response.m_app_response.getTObj(GroupDetailObj::class.java) else null
    result(detail != null, detail?.group_details)
}

/**
 * Function is used to list the members of a group, one page a call. A first call (isLoadMore
 * false) starts again from the first page; an offset of -1 from the server means no more pages.
 * @param result (status, members, can add admins, has more data)
 */
suspend fun ChatViewModel.getGroupMembersRequest(
    groupId: String,
    result: (Boolean, List<GroupMember>, Boolean, Boolean) -> Unit,
    isLoadMore: Boolean
) {
    if (!isLoadMore) {
        mMemberOffset = ""
    }
    val res = APIClient.getInstance().apiServicesKotlin.getGroupMembers(groupId, mMemberOffset)
    val response by APIResDelegate(res)
    val members = if (response.isSuccess) response.m_app_response.getTObj(GroupMemberList::class.java) else null
    if (members == null) {
        result(false, emptyList(), false, false)
        return
    }
    mMemberOffset = members.offset.toString()
    result(true, members.member_list, members.can_add_admins, members.offset != -1)
}

/**
 * Function to get the invite link of a group
 * @param groupId [String]
 * @param result receives the status and the invite link [String]
 */
suspend fun ChatViewModel.getInviteLinkRequest(groupId: String, result: (Boolean, String) -> Unit) {
    val res = APIClient.getInstance().apiServicesKotlin.inviteLinkForGroup(groupId)
    val response by APIResDelegate(res)
    val data = if (response.isSuccess) JSONObject(response.m_app_response.m_response_data) else null
    if (data != null && data.has("invite_link")) {
        result(true, data.getString("invite_link"))
    } else {
        result(false, "")
    }
}
