package com.cymevo.revamp.chat.data

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.chat.APIResDelegate

import org.json.JSONObject

/**
 * Function to get new invite group link
 * @param groupId [String]
 * @param result receives the status and the new invite link [String]
 */
suspend fun ChatViewModel.resetInviteLinkRequest(groupId : String, result: (Boolean, String) -> Unit) {
    val res = APIClient.getInstance().apiServicesKotlin.resetGroupInviteLink(groupId)
    val response by APIResDelegate(res)
    // The outcome depends on whether the response data holds invite_link. A missing key gives
    // false with an empty link.
    val data = JSONObject(response.m_app_response.m_response_data)
    if(data.has("invite_link")) {
        result(true, data.getString("invite_link"))
    } else {
        result(false, "")
    }
}
