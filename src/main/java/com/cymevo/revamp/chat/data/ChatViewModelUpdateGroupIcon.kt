package com.cymevo.revamp.chat.data

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.chat.APIResDelegate

import org.json.JSONObject

/**
 * Run after uploadFileToAWSRequest reports true, because that call sets uploadJson.
 */
internal suspend fun ChatViewModel.updateGroupIconRequest(
    groupId: String,
    result: (status: Boolean, message: String) -> Unit
) {
    val resp = APIClient.getInstance().apiServicesKotlin.updateGroupIcon(
        groupId = groupId,
        // uploadJson is lateinit; fall back to an empty object while it is not set
        desc = try {
            uploadJson ?: JSONObject()
        } catch (e: UninitializedPropertyAccessException) {
            JSONObject()
        }
    )
    val response by APIResDelegate(resp)
    // The message is always empty on success.
    result.invoke(
        response.isSuccess,
        if (response.isSuccess) "" else response.message
    )
}
