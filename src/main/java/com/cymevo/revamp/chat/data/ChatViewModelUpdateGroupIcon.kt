package com.cymevo.revamp.chat.data

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.chat.APIResDelegate

import org.json.JSONObject

/**
 * Run after chatViewModelUploadFileToAWS reports true, because that call sets uploadJson.
 */
internal suspend fun ChatViewModel.chatViewModelUpdateGroupIcon(
    groupId: String,
    result: (status: Boolean, message: String) -> Unit
) {
    val resp = APIClient.getInstance().apiServicesKotlin.updateGroupIcon(
        groupId = groupId,
        // uploadJson is lateinit; fall back to an empty object while it is not set
        dataObj = try {
            uploadJson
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
