/*
 * Sends the user's notification preference choices to the server and reports the outcome through a
 * four-part callback: success, message, again and dismiss. It first checks connectivity, then
 * flattens every preference group's elements into one id-to-selection map for a single request.
 * Each failure path goes through tryAgainDialog, whose Boolean answer sets the again and dismiss
 * flags.
 */
package com.cymevo.revamp.profileSettings

import android.content.Context
import android.util.Log
import com.cymevo.R
import com.cymevo.notifications.NotificationPrefModel
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.server.CheckConnection
import java.io.IOException
import java.util.concurrent.CancellationException

suspend fun SettingsVM.saveUserPreferencesRequest(context: Context?, userPrefList: List<NotificationPrefModel.UserPref>, onResponse: (success:Boolean, message: String?, again:Boolean, dismiss:Boolean)->Unit){
    // With no connection no request is made; both flags are false, so the caller gets only the
    // no-network message.
    if (!CheckConnection().isConnected(context)){
        onResponse.invoke(false, context?.getString(R.string.noNetworkConnection), false, false)
        return
    }

    // This is the shared failure message, cleared to an empty string when the dialog answer is
    // true.
    var errorMsg = context?.getString(R.string.systemErrorMessage)

    try {
        val postData: HashMap<String,String> = HashMap()
        for (prefItem in userPrefList){
            for (prefElementItem in prefItem.elements){
                // Ids of length 0 or 1 are skipped, and a later element with the same id
                // overwrites an earlier one in the map.
                if (prefElementItem.id.length > 1)
                    postData[prefElementItem.id] = prefElementItem.userSelection
            }
        }
        val response = APIClient.getInstance().apiServicesKotlin.setUserPreferences( postData);
        if (response != null){
            try {
                // Success needs both codes at 200; for example, system 200 with app 500 still
                // opens the dialog.
                if(response.m_system_status_code == 200){
                    if (response.m_app_response != null && response.m_app_response.m_app_status_code ==200) {
                        onResponse.invoke(true, "Preferences Updated.!",true, false)
                    }else{
                        // An answer of true gives message "", again true and dismiss false; false
                        // keeps the system error with again false and dismiss true.
                        tryAgainDialog(context) {
                            if (it) {
                                errorMsg = ""
                            }
                            onResponse.invoke(false, errorMsg,it,!it)
                        }
                    }
                }else{
                    tryAgainDialog(context) {
                        if (it) {
                            errorMsg = ""
                        }
                        onResponse.invoke(false, errorMsg,it,!it)
                    }
                }
            }catch (e: Exception){
                // An IOException or cancellation here ends the call without logging and without
                // invoking onResponse.
                if(e !is IOException && e !is CancellationException){
                    Log.d(TAG, "saveUserPreferences: " + e.localizedMessage)
                    tryAgainDialog(context) {
                        if (it) {
                            errorMsg = ""
                        }
                        onResponse.invoke(false, errorMsg,it,!it)
                    }
                }
            }

        } else {
            // A null response is thrown so the outer catch handles it through the same dialog
            // path.
            throw RuntimeException("")
        }
    }catch (e: Exception){
            // Cancellation skips the log and the callback, while any other error opens the dialog.
            if(e !is CancellationException){
                Log.d(TAG, "saveUserPreferences: " + e.localizedMessage)
            tryAgainDialog(context) {
                if (it) {
                    errorMsg = ""
                }
                onResponse.invoke(false, errorMsg,it,!it)
            }
        }
    }
}
