/*
 * Exposes profile-settings network calls to the UI: each public method launches a coroutine in
 * viewModelScope and reports back through a callback, not through observable state. Most request
 * paths here follow one pattern. They check connectivity and call the shared APIClient service.
 * They treat the result as successful only when both the system and app status are 200
 * (changePassword also accepts 219). They take the message from the outer response when the system
 * status fails, and from the app response otherwise. Unexpected exceptions are logged and routed
 * to tryAgainDialog, whose button choice is passed back through the callback; cancellation is
 * never reported.
 */
package com.cymevo.revamp.profileSettings

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevo.R
import com.cymevo.notifications.NotificationPrefModel
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.server.CheckConnection
import com.cymevo.util.AcNotification
import com.google.gson.Gson
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject

class SettingsVM : ViewModel() {

    val TAG = "SettingsVM"

    /**
     * The result reaches the UI only through onResponse; cancelling the returned Job stops the
     * request, and then nothing is reported.
     */
    fun getUserPreferences(context: Context?, onResponse: (response: NotificationPrefModel?, error: Boolean, crashed: Boolean, error_msg: String?) -> Unit) = viewModelScope.launch {
        loadUserPreferences(context, onResponse)
    }

    fun getNotificationSMSSettings(context: Context?, onResponse: (response: String?, error: Boolean, crashed: Boolean, error_msg: String?) -> Unit) = viewModelScope.launch {
        loadNotificationSmsSettings(context, onResponse)
    }

    fun saveUserPreferences(context: Context?, userPrefList: List<NotificationPrefModel.UserPref>, onResponse: (success: Boolean, response: String?, crashed: Boolean, retry: Boolean) -> Unit) = viewModelScope.launch {
        storeUserPreferences(context, userPrefList, onResponse)
    }

    /**
     * The map is passed unchanged to saveMailSms, inside the shared sendRequest flow.
     */
    fun saveMailSms(context: Context?, userPrefList: HashMap<String, String>, onResponse: (success: Boolean, response: String?, crashed: Boolean, retry: Boolean) -> Unit) = viewModelScope.launch {
        storeMailSms(context, userPrefList, onResponse)
    }

    /**
     * Does sendRequest's connectivity, status and dialog handling inline, but counts app status
     * 219 as success too; all three password fields are sent exactly as given.
     */
    fun changePassword(context: Context?, old_password: String, new_password: String,confirm_new_password: String, onResponse: (success: Boolean, response: String?, crashed: Boolean, retry: Boolean) -> Unit) = viewModelScope.launch {
        // When offline it reports failure with the no-network string (null if context is null) and
        // makes no request.
        if(!CheckConnection().isConnected(context)){
            onResponse(false, context?.getString(R.string.noNetworkConnection), false, false)
        }else {
            // Resolved before the request so the dialog callback can report it on dismissal; a
            // null context gives null here, and the callback then receives an empty string.
            val msg = context?.getString(R.string.systemErrorMessage)
            try {
                val params = HashMap<String, String>()
                params["old_password"] = old_password
                params["new_password"] = new_password
                params["confirm_new_password"] = confirm_new_password
                val response = APIClient.getInstance().apiServicesKotlin.changePassword(params)
                if (response != null) {
                    // app status 219 is accepted as success as well
                    val success = response.m_system_status_code == 200 && (response.m_app_response?.m_app_status_code == 200 || response.m_app_response?.m_app_status_code == 219)
                    // Example: system status 500 yields response.message, while system 200 with
                    // app status 400 yields the app status message.
                    val message = if (response.m_system_status_code != 200) response.message else response.m_app_response?.m_app_status_msg
                    onResponse(success, message ?: "", false, false)
                } else {
                    // A null response is turned into an exception so that it follows the
                    // retry-dialog path.
                    throw RuntimeException("")
                }
            } catch (e: Exception) {
                // Unlike sendRequest and the load methods, which show the dialog for an
                // IOException, here an IOException ends the call without onResponse ever being
                // invoked.
                when (e) {
                    is IOException,is CancellationException -> {
                        // network failures and cancellation are not reported
                    }
                    else -> {
                        Log.d(TAG, "changePassword: ${e.localizedMessage}")
                        // The third callback argument receives the dialog choice and the fourth
                        // its negation: TRY AGAIN gives (false, "", true, false) and dismissal
                        // gives (false, msg, false, true). The request is not re-sent here; the
                        // caller decides.
                        tryAgainDialog(context) { retry ->
                            onResponse(false, if (retry) "" else msg ?: "", retry, !retry)
                        }
                    }
                }
            }
        }
    }

    fun updateFeedback(context: Context?, identifier_id: String, comments: String, delete:Int, onResponse: (success: Boolean, response: String?, crashed: Boolean, retry: Boolean) -> Unit) = viewModelScope.launch {
        updateFeedbackRequest(context, identifier_id, comments,delete, onResponse)
    }

    /**
     * On success this also stores the returned feedback_id in the LoginScreen preferences before
     * onResponse is called.
     */
    fun addFeedback(context: Context?, identifier_id: String, comments: String, delete:Int, onResponse: (success: Boolean, response: String?, crashed: Boolean, retry: Boolean) -> Unit) = viewModelScope.launch {
        if(!CheckConnection().isConnected(context)){
            onResponse(false, context?.getString(R.string.noNetworkConnection), false, false)
        }else {
            val msg = context?.getString(R.string.systemErrorMessage)
            try {
                val params = HashMap<String, String>()
                params["identifier_id"] = identifier_id
                params["comments"] = comments
                val response = APIClient.getInstance().apiServicesKotlin.addFeedback(params)
                if (response != null) {
                    val success = response.m_system_status_code == 200 && response.m_app_response?.m_app_status_code == 200
                    val message = if (response.m_system_status_code != 200) response.message else response.m_app_response?.m_app_status_msg
                    // This runs only when the call succeeded; a missing app response or
                    // feedback_id throws and ends in the dialog instead of onResponse.
                    if (success) {
                    val jdata = JSONObject(response.m_app_response!!.m_response_data)
                    val feedbackId = jdata.getString("feedback_id")
                    // With a null context nothing is stored, yet onResponse still reports success.
                    val FcmReg = context?.getSharedPreferences(
                        "LoginScreen",
                        Context.MODE_PRIVATE
                    )
                    val editor = FcmReg?.edit()
                    // The remove and the put share one editor, so after apply the key holds only
                    // the new id; apply writes asynchronously.
                    editor?.remove("feedback_id")
                    editor?.putString("feedback_id", feedbackId)
                    editor?.apply()
                    }
                    onResponse(success, if (message==null)"" else message, false, false)
                } else {
                    throw RuntimeException("")
                }
            } catch (e: Exception) {
                when (e) {
                    is IOException,is CancellationException -> {
                        // network failures and cancellation are not reported
                    }
                    else -> {
                        Log.d(TAG, "changePassword: ${e.localizedMessage}")
                        tryAgainDialog(context) { retry ->
                            onResponse(false, if (retry) "" else msg ?: "", retry, !retry)
                        }
                    }
                }
            }
        }
    }

    fun getMyUnitsWithCounts(context: Context?, onResponse: (success: Boolean, response: String?, list: List<MyUnitsCountsModel>?, code: Int?) -> Unit) = viewModelScope.launch {
        myUnitsWithCounts(context, onResponse)
    }

    /**
     * Reports (model, false, false, null) on success and (null, true, …) on every failure, so
     * callers can test the error flag first.
     */
    private suspend fun loadUserPreferences(context: Context?, onResponse: (response: NotificationPrefModel?, error: Boolean, crashed: Boolean, error_msg: String?) -> Unit) {
        if (!CheckConnection().isConnected(context)) {
            onResponse(null, true, false, context?.getString(R.string.noNetworkConnection))
            return
        }
        val msg = context?.getString(R.string.systemErrorMessage)
        try {
            // A null response becomes an exception, so it leads to the retry dialog rather than
            // the error branch below.
            val response = APIClient.getInstance().apiServicesKotlin.getUserPreferences() ?: throw RuntimeException("")
            if (response.m_system_status_code == 200 && response.m_app_response?.m_app_status_code == 200) {
                // If m_response_data is null, Gson returns null and the callback gets a null model
                // with error false; malformed JSON throws and leads to the dialog.
                val model = Gson().fromJson(response.m_app_response?.m_response_data, NotificationPrefModel::class.java)
                onResponse(model, false, false, null)
            } else {
                val message = if (response.m_system_status_code != 200) response.message else response.m_app_response?.m_app_status_msg
                onResponse(null, true, false, message ?: "")
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                Log.d(TAG, "getUserPreferences: ${e.localizedMessage}")
                // Here crashed is the negation of the dialog choice: TRY AGAIN gives (null, true,
                // false, "") and dismissal gives (null, true, true, msg). An IOException also
                // reaches this dialog.
                tryAgainDialog(context) { retry ->
                    onResponse(null, true, !retry, if (retry) "" else msg ?: "")
                }
            }
        }
    }

    /**
     * Same flow as loadUserPreferences, but it hands back the raw m_response_data string from
     * getProfileData without parsing it.
     */
    private suspend fun loadNotificationSmsSettings(context: Context?, onResponse: (response: String?, error: Boolean, crashed: Boolean, error_msg: String?) -> Unit) {
        if (!CheckConnection().isConnected(context)) {
            onResponse(null, true, false, context?.getString(R.string.noNetworkConnection))
            return
        }
        val msg = context?.getString(R.string.systemErrorMessage)
        try {
            val response = APIClient.getInstance().apiServicesKotlin.getProfileData() ?: throw RuntimeException("")
            if (response.m_system_status_code == 200 && response.m_app_response?.m_app_status_code == 200) {
                onResponse(response.m_app_response?.m_response_data, false, false, null)
            } else {
                val message = if (response.m_system_status_code != 200) response.message else response.m_app_response?.m_app_status_msg
                onResponse(null, true, false, message ?: "")
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                Log.d(TAG, "getNotificationSMSSettings: ${e.localizedMessage}")
                tryAgainDialog(context) { retry ->
                    onResponse(null, true, !retry, if (retry) "" else msg ?: "")
                }
            }
        }
    }

    private suspend fun storeUserPreferences(context: Context?, userPrefList: List<NotificationPrefModel.UserPref>, onResponse: (success: Boolean, response: String?, crashed: Boolean, retry: Boolean) -> Unit) {
        saveUserPreferencesRequest(context, userPrefList, onResponse)
    }

    private suspend fun storeMailSms(context: Context?, userPrefList: HashMap<String, String>, onResponse: (success: Boolean, response: String?, crashed: Boolean, retry: Boolean) -> Unit) {
        sendRequest(context, "saveMailSms", onResponse) {
            APIClient.getInstance().apiServicesKotlin.saveMailSms(userPrefList)
        }
    }

    private suspend fun updateFeedbackRequest(context: Context?, identifier_id: String, comments: String, delete: Int, onResponse: (success: Boolean, response: String?, crashed: Boolean, retry: Boolean) -> Unit) {
        sendRequest(context, "updateFeedback", onResponse) {
            val params = HashMap<String, String>()
            params["identifier_id"] = identifier_id
            params["comments"] = comments
            // The Int is sent as its decimal string, e.g. 1 becomes "1".
            params["delete"] = delete.toString()
            APIClient.getInstance().apiServicesKotlin.updateFeedback(params)
        }
    }

    // Shared flow for requests that only report success and a status message
    private suspend fun sendRequest(context: Context?, name: String, onResponse: (success: Boolean, response: String?, crashed: Boolean, retry: Boolean) -> Unit, request: suspend () -> ApiResponse<*>?) {
        // The request lambda runs only after this check passes, so callers must keep all network
        // work inside the lambda.
        if (!CheckConnection().isConnected(context)) {
            onResponse(false, context?.getString(R.string.noNetworkConnection), false, false)
            return
        }
        val msg = context?.getString(R.string.systemErrorMessage)
        try {
            // A null result from the lambda is treated like an exception and leads to the dialog.
            val response = request() ?: throw RuntimeException("")
            // Example: system 200 with app status 219 counts as failure here, unlike in
            // changePassword.
            val success = response.m_system_status_code == 200 && response.m_app_response?.m_app_status_code == 200
            val message = if (response.m_system_status_code != 200) response.message else response.m_app_response?.m_app_status_msg
            onResponse(success, message ?: "", false, false)
        } catch (e: Exception) {
            // IOException is not excluded here, so a network error during the request shows the
            // dialog.
            if (e !is CancellationException) {
                Log.d(TAG, "$name: ${e.localizedMessage}")
                tryAgainDialog(context) { retry ->
                    onResponse(false, if (retry) "" else msg ?: "", retry, !retry)
                }
            }
        }
    }

    /**
     * Unlike the other flows, the last callback argument carries the app status code even on
     * failure (null when there is no app response), so callers can branch on specific codes.
     */
    private suspend fun loadMyUnitsWithCounts(context: Context?, onResponse: (success: Boolean, response: String?, list: List<MyUnitsCountsModel>?, code: Int?) -> Unit) {
        if (!CheckConnection().isConnected(context)) {
            onResponse(false, context?.getString(R.string.noNetworkConnection), null, null)
            return
        }
        val msg = context?.getString(R.string.systemErrorMessage)
        try {
            val response = APIClient.getInstance().apiServicesKotlin.myUnitsLists() ?: throw RuntimeException("")
            val success = response.m_system_status_code == 200 && response.m_app_response?.m_app_status_code == 200
            val message = if (response.m_system_status_code != 200) response.message else response.m_app_response?.m_app_status_msg
            // The list is parsed only on success; on failure it is null while the message and code
            // still describe the outcome.
            val list: List<MyUnitsCountsModel>? = if (success) {
                // The TypeToken subclass supplies the full List<MyUnitsCountsModel> type so that
                // elements are built as MyUnitsCountsModel; a parse error is caught below and
                // shows the dialog.
                Gson().fromJson<List<MyUnitsCountsModel>>(response.m_app_response?.m_response_data, MyUnitsCountsTypeToken().type)
            } else {
                null
            }
            onResponse(success, message ?: "", list, response.m_app_response?.m_app_status_code)
        } catch (e: Exception) {
            if (e !is IOException && e !is CancellationException) {
                Log.d(TAG, "getMyUnitsWithCounts: ${e.localizedMessage}")
                // Both dialog choices give (false, text, null, null), so the choice shows only in
                // whether the text is empty.
                tryAgainDialog(context) { retry ->
                    onResponse(false, if (retry) "" else msg ?: "", null, null)
                }
            }
        }
    }

    /**
     * Shows the system-error alert only when context is non-null; with a null context onResponse
     * is never called, so a caller's callback never fires after an exception.
     */
    fun tryAgainDialog(context: Context?, onResponse: (retry: Boolean) -> Unit) {
        if(context!=null){
            AcNotification().showAlertDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN","DISMISS",true, false, { response: Int ->
                // 2 is the "TRY AGAIN" button
                if (response == 2) {
                    onResponse(true)
                } else {
                    // Any other button code, including DISMISS, counts as no retry.
                    onResponse(false)
                }
            }, null, true)
        }
    }
}
