/*
 * Fetches a page of members or a name search from the API inside viewModelScope and reports the
 * result through the optional listener. Both requests check the system status first: 200 with an
 * app status of 200 passes the response data, cast to String, to a success callback, and every
 * other case passes a message to onError. Exceptions thrown during the call become one of two
 * fixed messages. With no listener set, results are dropped.
 */
package com.cymevo.revamp.directories.memberDirectory.model

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.ExceptionHandeler
import kotlinx.coroutines.launch

class MemberVm:ViewModel() {
    /**
     * Read at callback time, so it must be set before a request finishes for that result to
     * arrive.
     */
    var listener: ExceptionHandeler? = null
    public fun getMemberList(context: Context, offset: Int, ru_id: String, block_id: String) {
        viewModelScope.launch {
            try {
                val apiServicesKotlin = APIClient.getInstance().apiServicesKotlin
                // Passes block_id before ru_id, the reverse of this method's parameter order.
                val apiResponseDynamic = apiServicesKotlin.getMembersList(offset, block_id,ru_id)
                // A null response ends the call with no callback at all.
                if (apiResponseDynamic != null) {
                    when (apiResponseDynamic.getM_system_status_code()) {
                        200 -> if (apiResponseDynamic.getM_app_response()!=null&&apiResponseDynamic.getM_app_response().getM_app_status_code()==200) {
                            listener?.onSuccess(apiResponseDynamic.getM_app_response().getM_response_data() as String)
                        } else {
                            listener?.onError(apiResponseDynamic.getM_app_response().getM_app_status_msg()
                            )
                        }
                        500 -> listener?.onError(apiResponseDynamic.getMessage())
                        else -> listener?.onError(apiResponseDynamic.getMessage())
                    }
                }
            } catch (e: Throwable) {
                // The catch also covers a failed String cast of the response data, which is
                // reported with the generic message.
                if (e is NoConnectivityException) {
                    listener?.onError("No network connection.")
                } else {
                    listener?.onError("Could not complete your request")
                }
            }
        }
    }


    public fun searchMember( offset: Int, user_name: String) {
        viewModelScope.launch {
            try {
                val apiServicesKotlin = APIClient.getInstance().apiServicesKotlin
                val apiResponseDynamic = apiServicesKotlin.searchMember(offset, user_name)
                if (apiResponseDynamic != null) {
                    when (apiResponseDynamic.getM_system_status_code()) {
                        200 -> if (apiResponseDynamic.getM_app_response()!=null&&apiResponseDynamic.getM_app_response().getM_app_status_code()==200) {
                            // Search results go to onSearchSuccess so the listener can tell them
                            // from a member page, while errors share onError with getMemberList.
                            listener?.onSearchSuccess(apiResponseDynamic.getM_app_response().getM_response_data() as String)
                        } else {
                            listener?.onError(apiResponseDynamic.getM_app_response().getM_app_status_msg()
                            )
                        }
                        500 -> listener?.onError(apiResponseDynamic.getMessage())
                        else -> listener?.onError(apiResponseDynamic.getMessage())
                    }
                }
            } catch (e: Throwable) {
                if (e is NoConnectivityException) {
                    listener?.onError("No network connection.")
                } else {
                    listener?.onError("Could not complete your request")
                }
            }
        }
    }
}
