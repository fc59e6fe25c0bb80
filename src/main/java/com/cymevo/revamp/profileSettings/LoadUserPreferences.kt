/*
 * Fetches the user's notification preferences from the API and reports the outcome through one
 * four-argument callback. It checks connectivity first, then requires both a system status and an
 * app status of 200 before Gson parses the response data into a NotificationPrefModel. Every
 * failure goes through tryAgainDialog: a bad status, a null result or a thrown exception. The
 * dialog's answer sets the two flags, with the second true when retry was declined and the third
 * true when it was chosen.
 */
package com.cymevo.revamp.profileSettings

import android.content.Context
import android.util.Log
import com.cymevo.R
import com.cymevo.notifications.NotificationPrefModel
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponseDynamic
import com.cymevo.server.CheckConnection
import com.google.gson.Gson
import java.io.IOException
import java.util.concurrent.CancellationException

suspend fun SettingsVM.getUserPreferences(context: Context?,
                             onResponse: (NotificationPrefModel?, Boolean, Boolean, String?) -> Unit){

    // When offline, no request is made, and the callback gets a null model, both flags false and
    // the no-network text.
    if (!CheckConnection().isConnected(context)) {
        onResponse(
            null,
            false,
            false,
            context?.getString(R.string.noNetworkConnection)
        )
        return
    }
    // This is a var so the dialog closures can blank it, which means a chosen retry passes an
    // empty message instead of the system error text.
    var systemErrorMessage: String? = context?.getString(R.string.systemErrorMessage)

    try {

        // A missing API service is treated like an empty response
        APIClient.getInstance().apiServicesKotlin?.getUserPreferences().let { response:ApiResponseDynamic<String>? ->
            if (response == null) {
                // Throwing sends a null result into the catch block, so it shows the same dialog
                // as any other failure.
                throw RuntimeException("")
            } else {
                Log.d("getUserPreferences", "getUserPreferences: $response")
                if (response.m_system_status_code == 200) {
                    // Both levels must report 200, so a system 200 with app status 500, or with no
                    // app response at all, still ends in the dialog.
                    if (response.m_app_response != null && response.m_app_response?.m_app_status_code == 200) {

                        // Response data that is not a String fails the cast, and a malformed JSON
                        // string makes Gson throw; either case lands in the catch block.
                        val model1 = Gson().fromJson(response.m_app_response?.m_response_data as String?, NotificationPrefModel::class.java)

                        onResponse(model1,false,false,response.m_app_response?.m_app_status_msg)
                    } else {
                        tryAgainDialog(
                            context = context,
                            onResponse = { isRetryClicked: Boolean ->
                                if (isRetryClicked) {
                                    systemErrorMessage = ""
                                }
                                onResponse(null, !isRetryClicked, isRetryClicked, systemErrorMessage)
                            }
                        )
                    }
                } else {
                    tryAgainDialog(
                        context = context,
                        onResponse = { isRetryClicked: Boolean ->
                            if (isRetryClicked) {
                                systemErrorMessage = ""
                            }
                            onResponse(null, !isRetryClicked, isRetryClicked, systemErrorMessage)
                        }
                    )
                }
            }
        }
    } catch (ex: Exception) {

        // CancellationException is rethrown; other exceptions, IOException included, show the try-again dialog.
        when(ex) {
            is CancellationException -> throw ex
            else -> {
                Log.d(TAG, "getUserPreferences: " + ex.localizedMessage)
                tryAgainDialog(
                    context = context,
                    onResponse = { isRetryClicked: Boolean ->
                        if (isRetryClicked) {
                            systemErrorMessage = ""
                        }
                        onResponse(null, !isRetryClicked, isRetryClicked, systemErrorMessage)
                    }
                )
            }
        }
    }
}
