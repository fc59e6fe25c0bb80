/*
 * Sends a group's new description to the server and reports success through the callback, with an
 * empty message on success and the server's message otherwise.
 */
package com.cymevo.revamp.chat.data

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.chat.APIResDelegate

internal suspend fun ChatViewModel.updateGroupDescRequest(
    groupId: String,
    desc: String,
    result: (status: Boolean, message: String) -> Unit
) {
    val resp =
        APIClient.getInstance().apiServicesKotlin.updateGroupDescription(groupId = groupId, desc = desc)
    val response by APIResDelegate(resp)
    result.invoke(
        response.isSuccess,
        if (response.isSuccess) "" else response.message
    )
}
