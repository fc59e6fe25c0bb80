/*
 * Sends an add-member request on the ViewModel's coroutine scope and reports the result through a
 * listener. The request can carry a JSON details payload or go without it. Both methods count as
 * success only a response whose system and app status codes are both 200; anything else is
 * reported as an error message, and exceptions become localized text.
 */
package com.cymevo.revamp.directories.addmember

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevo.R
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.ExceptionHandeler
import kotlinx.coroutines.launch
import org.json.JSONObject

class AddMemberVM: ViewModel() {

    /**
     * Starts as null. Every callback uses a safe call, so any outcome is dropped while no listener
     * is set.
     */
    var listener: ExceptionHandeler?=null

    fun addMember(context: Context, argumemtsMap: HashMap<String,String>,
                                    argumemtsIntMap: HashMap<String, Int>, details: JSONObject
                                    ) {

        // Runs in viewModelScope, so the request is tied to this ViewModel's lifetime.
        viewModelScope.launch {
            try {
                val response: ApiResponse<*>? =
                    APIClient.getInstance().getApiServicesKotlin().addMember(
                        argumemtsMap,argumemtsIntMap,details)

                // A null response falls through without any callback.
                response?.let {
                    if (it.m_system_status_code == 200) {
                        // A system-level 200 can still wrap an app-level failure. Success is
                        // passed on with an empty string, and failure with the app's status
                        // message.
                        if (it.m_app_response.m_app_status_code == 200) {
                            listener?.onSuccess("")
                        } else {
                            listener?.onError(it.m_app_response.m_app_status_msg)
                        }
                    } else {
                        // Non-200 system codes take their text from the response's own getMessage.
                        listener?.onError(it.getMessage())
                    }
                }
            } catch (t: Throwable) {
                // Connectivity failures get a dedicated string, and every other throwable gets the
                // generic system error.
                if (t is NoConnectivityException) {
                    listener?.onError(context.getString(R.string.noNetworkConnection))
                } else {
                    listener?.onError(context.getString(R.string.systemErrorMessage))
                }
            }
        }

    }

    /**
     * Follows the same flow and status checks as addMember, but calls the addMember overload that
     * takes no details object.
     */
    fun addMemberWithoutImage(context: Context, argumemtsMap: HashMap<String,String>,
                              argumemtsIntMap: HashMap<String, Int>) {

        viewModelScope.launch {
            try {
                val response: ApiResponse<*>? =
                    APIClient.getInstance().getApiServicesKotlin().addMember(
                        argumemtsMap,argumemtsIntMap)

                response?.let {
                    if (it.m_system_status_code == 200) {
                        if (it.m_app_response.m_app_status_code == 200) {
                            listener?.onSuccess("")
                        } else {
                            listener?.onError(it.m_app_response.m_app_status_msg)
                        }
                    } else {
                        listener?.onError(it.getMessage())
                    }
                }
            } catch (t: Throwable) {
                if (t is NoConnectivityException) {
                    listener?.onError(context.getString(R.string.noNetworkConnection))
                } else {
                    listener?.onError(context.getString(R.string.systemErrorMessage))
                }
            }
        }

    }

}
