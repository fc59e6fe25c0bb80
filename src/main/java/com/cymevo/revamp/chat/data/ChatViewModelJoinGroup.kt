/*
 * Asks the server to join the given group and passes the outcome to the callback.
 */
package com.cymevo.revamp.chat.data

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.chat.APIResDelegate

/**
 * Function is used to join group
 * @param groupId
 */
suspend fun ChatViewModel.joinGroupRequest(groupId : String, result: (Boolean, String) -> Unit) {
    val res = APIClient.getInstance().apiServicesKotlin.joinGroup(groupId)
    val response by APIResDelegate(res)
    // The error message is passed only on failure; success always gives an empty string.
    result(response.isSuccess, if (response.isSuccess) { "" } else { response.message })
}
