package com.cymevo.revamp.chat.data

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.chat.APIResDelegate

/**
 * Function to remove moderator
 * @param groupId [String]
 * @param moderator [String]
 */
suspend fun ChatViewModel.removeGroupModeratorRequest(groupId : String, moderator : String, result: (Boolean) -> Unit) {
    val res = APIClient.getInstance().apiServicesKotlin.removeGroupModerator(groupId, moderator)
    val response by APIResDelegate(res)
    // Only the success flag reaches the caller, and any server message is dropped.
    result(response.isSuccess)
}
