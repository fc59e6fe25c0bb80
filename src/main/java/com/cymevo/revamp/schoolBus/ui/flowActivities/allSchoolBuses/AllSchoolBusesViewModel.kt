/*
 * Fetches the full school bus list and adds or removes a bus from the user's list, all through the
 * shared API client. getAllSchoolBuses runs getSchoolBusResponse on the IO dispatcher, decodes a
 * successful payload from JSON into MySchoolBusesResponse and publishes a ResponseModel on
 * schoolFlow, or a failed ResponseModel otherwise. The add and remove calls report through a
 * callback with a success flag and a message instead of LiveData. In those two calls, an exception
 * from the service is treated like a null response, so it counts as failure.
 */
package com.cymevo.revamp.schoolBus.ui.flowActivities.allSchoolBuses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.schoolBus.models.ResponseModel
import com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse.MySchoolBusesResponse
import com.cymevo.revamp.utils.IResponse
import com.cymevo.revamp.utils.Response.onError
import com.cymevo.revamp.utils.Response.onSuccess
import com.cymevo.revamp.utils.apiFailedException
import com.cymevo.revamp.utils.getException
import com.cymevo.revamp.utils.isAPiFailed
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllSchoolBusesViewModel : ViewModel() {

    private val TAG: String = "AllSchoolBusesViewModel"
    /**
     * Holds the latest list result; only this class can assign it. On success it carries the
     * parsed MySchoolBusesResponse, and on error it carries the exception from onError.
     */
    var schoolFlow = MutableLiveData<ResponseModel<*>>()
        private set

    fun getAllSchoolBuses() {
        viewModelScope.launch(Dispatchers.IO) {
            val responseValue = getSchoolBusResponse()
            // Results are handled on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                when (responseValue) {
                    is onSuccess<*> -> {
                        // getSchoolBusResponse returns the response data as a raw JSON string, so
                        // it is decoded here rather than on the IO dispatcher.
                        val gson = Gson()
                        val scheduledFast =
                            gson.fromJson(
                                responseValue.data as String,
                                MySchoolBusesResponse::class.java
                            )
                        val mResponse = ResponseModel(true, responseValue.message, scheduledFast)
                        schoolFlow.postValue(mResponse)
                    }
                    is onError -> {
                        CoroutineScope(Dispatchers.Main).launch {
                            val mResponse = ResponseModel<Any>(false, responseValue.exception)
                            schoolFlow.postValue(mResponse)
                        }
                    }
                    else -> {
                        CoroutineScope(Dispatchers.Main).launch {
                            // Any IResponse other than onSuccess or onError becomes a failed
                            // result with an empty message.
                            val mResponse = ResponseModel<Any>(false, "")
                            schoolFlow.postValue(mResponse)
                        }
                    }
                }
            }
        }
    }

    suspend fun addSchoolBusToMyList(id: String, actions: (Boolean, String?) -> Unit) {
        withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            val apiService = APIClient.getInstance().apiServicesKotlin
            val jsonResponse = try {
                apiService.addSchoolBusToMyList(id)
            } catch (e: Exception) {
                null
            }
            val responseMsg =
                if (jsonResponse?.m_system_status_code == 200 && jsonResponse?.m_app_response?.m_app_status_code == 200) {
                    true
                } else {
                    false
                }
            actions(
                responseMsg,
                jsonResponse?.message ?: jsonResponse?.m_app_response?.m_app_status_msg
            )
        }

    }

    /**
     * A non-null result from isAPiFailed is returned as is. Otherwise the status message (empty if
     * null) and the data cast to String are wrapped in onSuccess. A null response throws
     * apiFailedException, which the outer catch turns into an IResponse through getException, as
     * it does for every other exception.
     */
    suspend fun getSchoolBusResponse(): IResponse = try {
        val jsonResponse = APIClient.getInstance().apiServicesKotlin.getAllSchoolBuses()
        jsonResponse?.let {
            it.isAPiFailed() ?: try {
                onSuccess(
                    true,
                    it.m_app_response.m_app_status_msg ?: "", it.m_app_response.m_response_data as String
                )
            } catch (e: Exception) {
                e.getException()
            }
        } ?: throw apiFailedException()
    } catch (e: Exception) {
        e.getException()
    }

    suspend fun removeSchoolBusFromMyList(id: String, onDone: (success: Boolean, msg: String?) -> Unit) {
        withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            val apiService = APIClient.getInstance().apiServicesKotlin
            val jsonResponse = try {
                apiService.removeSchoolBusFromMyList(id)
            } catch (e: Exception) {
                null
            }
            val responseMsg =
                if (jsonResponse?.m_system_status_code == 200 && jsonResponse?.m_app_response?.m_app_status_code == 200) {
                    true
                } else {
                    false
                }
            onDone(
                responseMsg,
                jsonResponse?.message ?: jsonResponse?.m_app_response?.m_app_status_msg
            )
        }
    }
}
