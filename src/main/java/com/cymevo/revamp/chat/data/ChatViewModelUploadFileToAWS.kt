/*
 * Fetches an upload token, then passes its response data and the single attachment to UploadAsync.
 * The listener turns the outcome into a boolean callback. On success it also stores the returned
 * JSON in uploadJson for the later group icon request.
 */
package com.cymevo.revamp.chat.data

import com.cymevo.ACAndroidApplication
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess
import com.cymevo.revamp.utils.UploadAsync

import org.json.JSONObject

internal suspend fun ChatViewModel.uploadFileToAWSRequest(
    attachments: AttachmentPreview,
    result: (status: Boolean) -> Unit
) {
    val resp =
        APIClient.getInstance().apiServicesKotlin.getUploadToken()
    // The double-bang throws if the token response has no body, and then the callback is never
    // invoked.
    val json = resp.body()!!.getmAppResponse().getmResponseData()

    UploadAsync.getAttachmentReference(json, arrayListOf(attachments), ACAndroidApplication.getContext(),
        object : OnUploadSuccess {
            override fun onUploadSuccess(jsonObject: JSONObject?): Boolean {
                if (jsonObject == null)
                    // A null upload result counts as failure, and uploadJson keeps whatever it
                    // held before.
                    result.invoke(false)
                else {
                    // Kept for updateGroupIconRequest, which sends it as dataObj.
                    uploadJson = jsonObject
                    result.invoke(true)
                }
                return true
            }

            override fun onUploadFailed(message: String?): Boolean {
                result.invoke(false)
                return true
            }
        }
    )
}
