/*
 * Submits a feedback rating with comments for one feedback id and reports the server's verdict
 * through the same four-part callback. Server-reported failures return the server's own message
 * directly. Only exceptions and a null response go through tryAgainDialog.
 */
package com.cymevo.revamp.profileSettings

import android.content.Context
import android.util.Log
import com.cymevo.R
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.server.CheckConnection
import java.io.IOException
import java.util.concurrent.CancellationException

suspend fun SettingsVM.updateFeedbackRequest(context: Context?, identifierId: String, comments: String, rating: Int, onResponse: (success:Boolean, message: String?, again:Boolean, dismiss:Boolean)->Unit){
    if (!CheckConnection().isConnected(context)){
        onResponse.invoke(false, context?.getString(R.string.noNetworkConnection), false, false)
        return
    }

    var errorMsg = context?.getString(R.string.systemErrorMessage)

    try {
        val postData: HashMap<String,String> = HashMap()
        // The rating is sent as its decimal string, so 4 becomes "4".
        postData["feedback_id"] = identifierId
        postData["comments"] = comments
        postData["rating"] = rating.toString()
        val response = APIClient.getInstance().apiServicesKotlin.updateFeedback( postData);
        if (response != null){
                // A missing app response counts as failure even when the system code is 200.
                val isSuccess = (response.m_system_status_code == 200 && response.m_app_response?.m_app_status_code == 200)
                var message : String? = ""
                // A non-200 system code takes the top-level message, otherwise the app status
                // message; a null message is sent as "".
                if (response.m_system_status_code != 200) {
                    message = response.message
                } else {
                    message = response.m_app_response?.m_app_status_msg
                }

                // Both flags are always false on this path, so a server rejection never opens the
                // dialog.
                onResponse.invoke(isSuccess, message ?: "", false,false)
        } else {
            throw RuntimeException("")
        }
    }catch (e: Exception){
        // Unlike the preferences request, an IOException also reaches the dialog here, and a null
        // message becomes "".
        if(e !is CancellationException){
            Log.d(TAG, "changePassword: " + e.localizedMessage)
            tryAgainDialog(context) {
                if (it) {
                    errorMsg = ""
                }
                onResponse.invoke(false, errorMsg ?: "",it,!it)
            }
        }
    }
}
