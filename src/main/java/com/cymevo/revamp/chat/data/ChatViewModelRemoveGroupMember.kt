package com.cymevo.revamp.chat.data

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.chat.APIResDelegate

import org.json.JSONArray

/**
 * Function is used to remove member from group
 * @param memberList [ArrayList]
 * @param groupId [String]
 */
suspend fun ChatViewModel.removeGroupMemberRequest(memberList: ArrayList<String>, groupId : String, result: (Boolean) -> Unit) {
    // Members are copied in list order into a JSONArray. An empty list still sends an empty array.
    val members = JSONArray()
    memberList.forEach { members.put(it) }
    val res = APIClient.getInstance().apiServicesKotlin.removeGroupMember(groupId, members)
    val response by APIResDelegate(res)
    result(response.isSuccess)
}
