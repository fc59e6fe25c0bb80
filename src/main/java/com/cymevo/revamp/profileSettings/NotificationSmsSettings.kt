/*
 * Loads profile data from the API and passes it on as a raw string through a four-part callback.
 * When offline it returns at once with the no-network message. A null response or a non-200 system
 * or app status shows tryAgainDialog, and the user's choice decides the flags. A successful call
 * passes the response data and the app status message, or null data and an empty message when the
 * data is empty.
 */
package com.cymevo.revamp.profileSettings

import android.content.Context
import android.util.Log
import com.cymevo.R
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.server.CheckConnection

suspend fun SettingsVM.getNotificationSmsSettings(context: Context?, onResponse: (data: String?, userLogout: Boolean?, checkError: Boolean, errorMessage: String?) -> Unit) {

    if (!CheckConnection().isConnected(context)) {
        onResponse(
            null,
            false,
            false,
            context?.getString(R.string.noNetworkConnection)
        )
        return
    }

    var exceptionMessage = context?.getString(R.string.systemErrorMessage)

    try {
        val response = APIClient.getInstance().apiServicesKotlin.getProfileData()

        Log.d("getNotificationSMS", "getNotificationSMSSettings: $response")

        if (response == null || response.m_system_status_code != 200) {
            // Retrying gives userLogout true, checkError false and an empty message; declining
            // gives false, true and the system error message.
            tryAgainDialog(context) { tryAgain ->
                if (tryAgain) exceptionMessage = ""
                onResponse(null, tryAgain, !tryAgain, exceptionMessage)
            }
            return
        }

        val appResponse = response.m_app_response
        if (appResponse == null || appResponse.m_app_status_code != 200) {
            tryAgainDialog(context) { tryAgain ->
                if (tryAgain) exceptionMessage = ""
                onResponse(null, tryAgain, !tryAgain, exceptionMessage)
            }
            return
        }

        val responseData = appResponse.m_response_data
        if (responseData.isNotEmpty()) {
            onResponse(appResponse.m_response_data, false, false, appResponse.m_app_status_msg)
        } else {
            onResponse(null, false, false, "")
        }

    } catch (e: Exception) {
        // Exceptions set the error flag and pass the system error message.
        onResponse(null, false, true, exceptionMessage)
    }
}
