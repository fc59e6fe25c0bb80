/*
 * Fetches one school bus's details on an IO coroutine and publishes the outcome to the UI through
 * schoolDetailsFlow. getMySchoolDetails calls getSchoolBusResponse, which turns the API result
 * into an IResponse and passes any thrown exception to getException. It then switches to the main
 * thread and either parses the "school_bus_details" JSON with Gson or builds a failure
 * ResponseModel.
 */
package com.cymevo.revamp.schoolBus.ui.flowActivities.schoolBusDetails

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.schoolBus.models.ResponseModel
import com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse.SchoolBusDetailsItem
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
import androidx.lifecycle.viewModelScope
import org.json.JSONException
import org.json.JSONObject

class BusDetailsViewModel : ViewModel() {
    val TAG: String = "BusDetailsViewModel"
    /**
     * Every outcome of getMySchoolDetails, whether success or failure, is written here, so
     * observers must check the boolean passed first to ResponseModel.
     */
    val schoolDetailsFlow : MutableLiveData<ResponseModel<SchoolBusDetailsItem>>  = MutableLiveData()


    fun getMySchoolDetails(schoolBusId : String){
        viewModelScope.launch(Dispatchers.IO) {
        val responseStatus = getSchoolBusResponse(schoolBusId)
        CoroutineScope(Dispatchers.Main).launch {
            // Only onSuccess and onError are handled separately; any other IResponse becomes a
            // failure with an empty message.
            when(responseStatus){
                is onSuccess<*> -> {
                    val res = try {
                        // The data is cast to String. Its "school_bus_details" value is read as a
                        // string and then parsed again as a JSON object before Gson maps it.
                        val str = JSONObject(responseStatus.data as String)
                        val schoolBus = JSONObject(str.getString("school_bus_details"))
                        Gson().fromJson(schoolBus.toString(), SchoolBusDetailsItem::class.java)
                    } catch (ex : JSONException) {
                        // A malformed body or a missing key posts a failure with an empty message
                        // and returns from the Main coroutine, so the success path is skipped.
                        val failure: ResponseModel<SchoolBusDetailsItem> = ResponseModel(false,"")
                        schoolDetailsFlow.value = failure
                        return@launch
                    }
                    Log.d(TAG, "getMySchoolDetails: $res")
                    val response = ResponseModel(true, responseStatus.message, res)
                    schoolDetailsFlow.value = response
                    schoolDetailsFlow.postValue(response)
                }
                is onError -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        val response : ResponseModel<SchoolBusDetailsItem> = ResponseModel(false,responseStatus.exception)
                        schoolDetailsFlow.value = response
                        schoolDetailsFlow.postValue(response)
                    }
                }
                else -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        val response: ResponseModel<SchoolBusDetailsItem> = ResponseModel(false,"")
                        schoolDetailsFlow.value = response
                        schoolDetailsFlow.postValue(response)
                    }
                }
            }
        }
        }
    }

    /**
     * Exceptions caught in the try blocks are returned through getException rather than rethrown.
     * API-level failures found by isAPiFailed are returned unchanged.
     */
    suspend fun getSchoolBusResponse(schoolBusId: String) : IResponse{
        return try {
            val result = APIClient.getInstance().apiServicesKotlin.getSchoolDetails(schoolBusId)
            try {
                // A null result throws apiFailedException, which the catch just below converts
                // with getException.
                if(result != null){
                    // A null from isAPiFailed means the call succeeded; any non-null value is the
                    // IResponse returned.
                    val failed = isAPiFailed(result)
                    if(failed == null){
                        try {
                            // A null status message falls back to "". If the response data is not
                            // a String, the cast throws and getException handles it.
                            onSuccess(true, result.m_app_response.m_app_status_msg ?:"" , result.m_app_response.m_response_data as String)
                        }
                        catch (ex : Exception){
                            getException(ex)
                        }
                    }else
                        failed
                }else
                   throw apiFailedException()
            } catch (ex : Exception){
                getException(ex)
            }
        }catch (ex : Exception){
            getException(ex)
        }
    }
}
