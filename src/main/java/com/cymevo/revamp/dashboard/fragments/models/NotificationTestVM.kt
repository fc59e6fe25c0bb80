/*
 * A ViewModel that calls four backend endpoints (read preferences, save preferences, send a test
 * notification, email support) and publishes each outcome as Loading, Success or Error on its own
 * LiveData. Each call runs in viewModelScope and posts Loading first. A system status of 200 with
 * an app status of 200 becomes Success, and any other app status becomes Error with the app
 * message. Status 500 and all other codes become Error with the response message or fallback text,
 * and thrown exceptions become Error too. sendTestNotification keeps the returned id in
 * notificationId, which a caller can later pass to sendEmailToSupport.
 */
package com.cymevo.revamp.dashboard.fragments.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.notifications.NotificationPrefModel
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponseDynamic
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.Resource
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.coroutines.launch

class NotificationTestVM: ViewModel() {

    /**
     * Written only by getNotificationPref and exposed to observers under the name apiState.
     */
    private val _getPrefapiState = MutableLiveData<Resource<String>>()
    val apiState: LiveData<Resource<String>> = _getPrefapiState

    private val _setPrefapiState = MutableLiveData<Resource<String>>()
    val setPrefapiState: LiveData<Resource<String>> = _setPrefapiState

    /**
     * Carries the results of sendTestNotification.
     */
    private val _sendNotificationState = MutableLiveData<Resource<String>>()
    val sendNotificationState: LiveData<Resource<String>> = _sendNotificationState

    /**
     * Carries the results of sendEmailToSupport, not sendTestNotification.
     */
    private val _sendTestNotificationState = MutableLiveData<Resource<String>>()
    val sendTestNotificationState: LiveData<Resource<String>> = _sendTestNotificationState

    /**
     * In-flight guard for sendTestNotification: set before the request and cleared once a response
     * or an exception comes back.
     */
    private var sendingNotification = false

    fun getNotificationPref() = viewModelScope.launch {

        try {
            // postValue lets observers receive updates from any thread, and posting Loading first
            // lets them show progress before the request suspends.
            _getPrefapiState.postValue(Resource.Loading())
            // If the service is null, the safe call yields null, so the status code is null and
            // the else branch reports "Could not complete request". A response of another type
            // throws ClassCastException, which the catch turns into an Error.
            val apiResponse = APIClient.getInstance().apiServicesKotlin?.getUserPreferences() as ApiResponseDynamic?

            when (apiResponse?.m_system_status_code) {

                200 -> {
                    // A 200 system code only means the call got through; the nested app status
                    // decides between Success and Error.
                    if (apiResponse?.m_app_response?.m_app_status_code == 200) {
                        _getPrefapiState.postValue(Resource.Success(apiResponse.m_app_response.m_response_data))
                    } else {
                        // If the app message is null, toString() yields the text "null", which
                        // becomes the error shown.
                        _getPrefapiState.postValue(
                            Resource.Error(
                                apiResponse?.m_app_response?.m_app_status_msg.toString()
                            )
                        )
                    }
                }
                500 -> {
                    _getPrefapiState.postValue(
                        Resource.Error(
                            apiResponse?.message ?: "Something went wrong"
                        )
                    )
                }
                else -> {
                    _getPrefapiState.postValue(
                        Resource.Error(
                            apiResponse?.message ?: "Could not complete request"
                        )
                    )
                }
            }
        } catch (ex: Throwable) {


            // A missing connection gets a fixed message, while other exceptions pass on
            // ex.message, which reads "null" when the exception has none.
            if (ex is NoConnectivityException) {
                _getPrefapiState.postValue(Resource.Error("No network connection."))
            } else {
                _getPrefapiState.postValue(Resource.Error(ex.message.toString()))
            }
        }
    }

    /**
     * Flattens every element of every preference group into one id-to-value map and sends it in a
     * single request.
     */
    fun saveInAppSetting(userPrefList: List<NotificationPrefModel.UserPref>, inAppSetting: String) {
        viewModelScope.launch {

            try {
                _setPrefapiState.postValue(Resource.Loading())

                // For example, elements a (selection "1") and enable_app_gk_notification
                // (selection "0") with inAppSetting "1" give {a="1",
                // enable_app_gk_notification="1"}. If an id repeats, the later element overwrites
                // the earlier one.
                val map = hashMapOf<String, String>()

                for (item in userPrefList) {
                    for (pref in item.elements) {
                        // The in-app toggle takes the passed setting instead of the stored selection
                        if (pref.id == "enable_app_gk_notification") {
                            map[pref.id] = inAppSetting
                        } else {
                            map[pref.id] = pref.userSelection
                        }
                    }
                }

                val apiResponse = APIClient.getInstance().apiServicesKotlin.setUserPreferences(map) as ApiResponseDynamic?

                when(apiResponse?.m_system_status_code) {

                    200 -> {
                        if (apiResponse?.m_app_response?.m_app_status_code == 200) {
                            // A successful save carries an empty payload, so observers only learn
                            // that it worked.
                            _setPrefapiState.postValue(Resource.Success(""))
                        } else {
                            _setPrefapiState.postValue(Resource.Error(apiResponse?.m_app_response?.m_app_status_msg.toString()))
                        }

                    }
                    500 -> {
                        _setPrefapiState.postValue(Resource.Error(apiResponse?.message ?: "Something went wrong"))
                    }
                    else -> {
                        _setPrefapiState.postValue(Resource.Error(apiResponse?.message ?: "Could not complete request"))
                    }
                }
            } catch (ex: Throwable) {


                if (ex is NoConnectivityException) {
                    _setPrefapiState.postValue(Resource.Error("No network connection."))
                } else {
                    _setPrefapiState.postValue(Resource.Error(ex.message.toString()))
                }
            }
        }
    }

    /**
     * Set by a successful sendTestNotification and kept until the next success; it stays null
     * until then.
     */
    var notificationId: String? = null

    fun sendTestNotification(map: HashMap<String, String>) = viewModelScope.launch {

        // Drops the call while an earlier send is still pending, so repeated taps make only one
        // request; the dropped call posts no state.
        if (sendingNotification) return@launch

        try {
            sendingNotification = true
            _sendNotificationState.postValue(Resource.Loading())
            // The guard is cleared right after this call returns, before the response is parsed.
            val apiResponse = APIClient.getInstance().apiServicesKotlin?.sendTestNotification(map) as ApiResponseDynamic?
            sendingNotification = false
            when(apiResponse?.m_system_status_code) {

                200 -> {
                    if (apiResponse?.m_app_response?.m_app_status_code == 200) {

                        // Parses m_response_data as a JSON object. A string JsonElement prints
                        // with its quotes, so toString() gives "abc" with quotes and replace
                        // leaves abc. A parse failure goes to the catch.
                        val jsonObj = Gson().fromJson(apiResponse.m_app_response.m_response_data as String?, JsonObject::class.java)
                        notificationId = jsonObj.get("notification_id").toString().
                                replace("\"", "")

                        _sendNotificationState.postValue(Resource.Success(apiResponse.m_app_response.m_response_data))
                    } else {

                        _sendNotificationState.postValue(Resource.Error(apiResponse?.m_app_response?.m_app_status_msg.toString()))
                    }
                }
                500 -> {
                    _sendNotificationState.postValue(Resource.Error(apiResponse?.message ?: "Something went wrong"))
                }
                else -> {
                    _sendNotificationState.postValue(Resource.Error(apiResponse?.message ?: "Could not complete request"))
                }
            }
        } catch (ex: Throwable) {

            // Clears the guard on failure so later sends are not blocked.
            sendingNotification = false
            if (ex is NoConnectivityException) {
                _sendNotificationState.postValue(Resource.Error("No network connection."))
            } else {
                _sendNotificationState.postValue(Resource.Error(ex.message.toString()))
            }
        }
    }

    /**
     * Unlike sendTestNotification this has no in-flight guard, so each call sends its own request.
     */
    fun sendEmailToSupport(notificationId: String) = viewModelScope.launch {

        try {
            _sendTestNotificationState.postValue(Resource.Loading())
            val apiResponse = APIClient.getInstance().apiServicesKotlin?.sendEmailToSupport(notificationId) as ApiResponseDynamic?

            when(apiResponse?.m_system_status_code) {

                200 -> {
                    if (apiResponse?.m_app_response?.m_app_status_code == 200) {
                        _sendTestNotificationState.postValue(Resource.Success(apiResponse.m_app_response.m_response_data))
                    } else {
                        _sendTestNotificationState.postValue(Resource.Error(apiResponse?.m_app_response?.m_app_status_msg.toString()))
                    }

                }
                500 -> {
                    _sendTestNotificationState.postValue(Resource.Error(apiResponse?.message ?: "Something went wrong"))
                }
                else -> {
                    _sendTestNotificationState.postValue(Resource.Error(apiResponse?.message ?: "Could not complete request"))
                }
            }
        } catch (ex: Throwable) {

            if (ex is NoConnectivityException) {
                _sendTestNotificationState.postValue(Resource.Error("No network connection."))
            } else {
                _sendTestNotificationState.postValue(Resource.Error(ex.message.toString()))
            }
        }
    }
}
