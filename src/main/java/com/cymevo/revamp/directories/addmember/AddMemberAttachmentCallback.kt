/*
 * Handles the result of an attachment upload during member creation. A missing body is reported
 * through addMemberActivity.onError. Otherwise UploadAsync.getAttachmentReference resolves the
 * upload response data against the activity's attachments_list. On success the member is submitted
 * through the activity's view model with the collected parameters and the attachment details, and
 * on failure the system error toast is shown.
 */
package com.cymevo.revamp.directories.addmember

import com.cymevo.R
import com.cymevo.revamp.ApiServices.model.UploadApiResponse
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.UploadAsync

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * params and intParams are Ref holders, so their element is read when the upload succeeds, not
 * when this callback is built.
 */
internal class AddMemberAttachmentCallback(private val addMemberActivity: AddMemberActivity, private val params: Ref.ObjectRef<HashMap<String, String>>, private val intParams: Ref.ObjectRef<HashMap<String, Int>>) : Callback<UploadApiResponse?> {
    override fun onResponse(call: Call<UploadApiResponse?>, response: Response<UploadApiResponse?>) {
        val body = response.body()
        if (body == null) {
            addMemberActivity.onError(response.message() ?: "")
            return
        }
        UploadAsync.getAttachmentReference(body.getmAppResponse().getmResponseData(), addMemberActivity.attachments_list, addMemberActivity, object : OnUploadSuccess {
            override fun onUploadSuccess(details: JSONObject): Boolean {
                addMemberActivity.viewModel.addMember(addMemberActivity, params.element, intParams.element, details)
                return true
            }

            override fun onUploadFailed(msg: String): Boolean {
                HelperClass.showCustomErrorToast(
                    addMemberActivity,
                    addMemberActivity.getString(R.string.systemErrorMessage)
                )
                return true
            }
        })
    }

    /**
     * Network or conversion failures reach onError, with an empty message when the throwable has
     * none.
     */
    override fun onFailure(call: Call<UploadApiResponse?>, t: Throwable) {
        addMemberActivity.onError(t.localizedMessage ?: "")
    }
}
