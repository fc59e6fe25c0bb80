/*
 * Sends the given preference map to the SMS preference endpoint and reports the outcome through a
 * callback of success flag, message and two dialog flags. It checks connectivity first, then
 * requires system and app status codes of 200. On success it passes true, a fixed confirmation
 * text, true and false. Any other result, or any exception other than cancellation, opens
 * tryAgainDialog. The dialog's answer yields false, the error message (blanked on retry), true
 * when retry was declined and true when it was chosen.
 */
package com.cymevo.revamp.profileSettings

import android.content.Context
import android.util.Log
import com.cymevo.R
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponseDynamic
import com.cymevo.server.CheckConnection
import java.util.concurrent.CancellationException

suspend fun SettingsVM.saveMailSms(
    context: Context?,
    userPrefList: HashMap<String, String>,
    onResponse: (Boolean, String?, Boolean, Boolean) -> Unit
) {

    // With no network, no request is sent, and the callback gets false with the no-network text
    // and both flags false.
    if (!CheckConnection().isConnected(context)) {
        onResponse(
            false,
            context?.getString(R.string.noNetworkConnection),
            false,
            false
        )
        return
    }

    var systemErrorMessage: String? = context?.getString(R.string.systemErrorMessage)

    try {

        // A null result is thrown into the catch block so it reaches the same dialog as other
        // failures.
        APIClient.getInstance().apiServicesKotlin.setSMSPreferences(userPrefList).let { response:ApiResponseDynamic<String>? ->
            if (response == null) {
                throw RuntimeException("")
            } else {
                if (response.m_system_status_code == 200) {

                    if (response.m_app_response != null && response.m_app_response?.m_app_status_code == 200) {
                        // The third flag is true here too, the same value a declined retry
                        // produces, so only the first flag separates success from failure.
                        onResponse (true, "Preferences Updated.!", true, false)
                    } else {
                        tryAgainDialog(
                            context,
                            { isRetryClicked: Boolean ->
                                if (isRetryClicked) {
                                    systemErrorMessage = ""
                                }
                                onResponse(false, systemErrorMessage, !isRetryClicked, isRetryClicked)
                            }
                        )
                    }
                } else {
                     tryAgainDialog(
                         context,
                         { isRetryClicked: Boolean ->
                             if (isRetryClicked) {
                                 systemErrorMessage = ""
                             }
                             onResponse(false, systemErrorMessage, !isRetryClicked, isRetryClicked)
                         }
                     )
                }
            }
        }
    } catch (ex: Exception) {

        // CancellationException ends here without a dialog or a callback.
        when(ex) {
            is CancellationException -> {}
            else -> {
                Log.d(TAG, "saveUserPreferences: " + ex.localizedMessage)
                tryAgainDialog(
                    context,
                    { isRetryClicked: Boolean ->
                        if (isRetryClicked) {
                            systemErrorMessage = ""
                        }
                        onResponse(false, systemErrorMessage, !isRetryClicked, isRetryClicked)
                    }
                )
            }
        }
    }
}
