/*
 * Fetches a list of school buses, or removes one by id, through the API client. getMySchoolList
 * runs getSchoolBusResponse on the IO dispatcher, then switches to the main thread to publish a
 * ResponseModel to schoolFlow. On success, the JSON string in the payload is decoded with Gson
 * into MySchoolBusesResponse. Any other outcome publishes a model with a false status.
 * removeSchoolBusFromMyList reports its result through a callback instead of LiveData.
 */
package com.cymevo.revamp.schoolBus.ui.flowActivities.mySchoolBuses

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

class MySchoolBusesViewModel : ViewModel() {
    /**
     * Holds the latest load result: either a true status carrying a MySchoolBusesResponse, or a
     * false status carrying a message.
     */
    val schoolFlow = MutableLiveData<ResponseModel<*>?>()

    fun getMySchoolList() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = getSchoolBusResponse()

            // The main dispatcher is needed because LiveData.value may only be assigned on the
            // main thread.
            CoroutineScope(Dispatchers.Main).launch {

                when (response) {
                    is onSuccess<*> -> {
                        val gson = Gson()
                        // On success, the data field holds the raw JSON string returned by
                        // getSchoolBusResponse.
                        val tempResponse = gson.fromJson(response.data as String, MySchoolBusesResponse::class.java)
                        val model = ResponseModel(true, msg = response.message, data = tempResponse)
                        schoolFlow.value = model
                        schoolFlow.postValue(model)
                    }

                    is onError -> {
                        CoroutineScope(Dispatchers.Main).launch {
                            // On error, the message is the exception value that the onError result
                            // carries.
                            val model = ResponseModel<Any>(false, msg = response.exception)
                            schoolFlow.value = model
                            schoolFlow.postValue(model)
                        }

                    }

                    else -> {
                        CoroutineScope(Dispatchers.Main).launch {
                            // Any other IResponse becomes a false status with no real message
                            // text.
                            val model = ResponseModel<Any>(status = false, msg = "")
                            schoolFlow.value = model
                            schoolFlow.postValue(model)
                        }

                    }
                }

            }
        }
    }

    /**
     * onDone is invoked inside the IO context, so a caller that touches the UI must switch threads
     * itself.
     */
    suspend fun removeSchoolBusFromMyList(id: String,onDone : (Boolean, String?)->Unit) {

        withContext(CoroutineScope(Dispatchers.IO).coroutineContext){
            (try { APIClient.getInstance().apiServicesKotlin.removeSchoolBusFromMyList(id) } catch (e: Exception) { null }).run {
                // Success needs both the system and the app status code to be 200. The message
                // prefers the top-level message and falls back to the app status message. A null
                // response, or a failed call, reports false with a null message.
                onDone.invoke(this != null
                        && this.m_system_status_code == 200
                        && m_app_response?.m_app_status_code == 200,
                    this?.message ?: this?.m_app_response?.m_app_status_msg,
                )
            }
        }

    }


    /**
     * Turns the API call into an IResponse. A null response throws apiFailedException, which the
     * inner catch converts through getException. A non-null result from isAPiFailed is returned as
     * is. Otherwise the result is onSuccess, with the status message (empty when null) and the
     * response data cast to String. Any exception from the call or the cast becomes
     * getException(e).
     */
    suspend fun getSchoolBusResponse(): IResponse {

        try {
            val response = APIClient.getInstance().apiServicesKotlin.getMySchoolBuses()
            try {
                if (response == null) {
                    throw apiFailedException()
                } else {
                    val apiStatus: IResponse? = response.isAPiFailed()
                    if (apiStatus == null) {
                        try {
                            return onSuccess(
                                true,
                                response.m_app_response.m_app_status_msg ?: "",
                                response.m_app_response.m_response_data as String
                            )
                        } catch (e: Exception) {
                            return getException(e)
                        }
                    } else
                        return apiStatus
                }

            } catch (e: Exception) {
                return getException(e)
            }
        } catch (e: Exception) {
            return getException(e)
        }

    }
}
