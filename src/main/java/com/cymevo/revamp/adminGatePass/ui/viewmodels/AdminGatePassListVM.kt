/*
 * Loads a paged list of admin gate passes from the API and cancels single passes, exposing each
 * outcome as a Resource state in LiveData. Creating the ViewModel starts the first fetch. Each
 * parsed response stores three offsets, and the next fetch sends them back together with the
 * filter loaded from PreferenceRepository. List results go to one LiveData, while cancel outcomes
 * and errors thrown by either call go to status. When the ViewModel is cleared, the stored filter
 * is set back to "All".
 */
package com.cymevo.revamp.adminGatePass.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.adminGatePass.data.PreferenceRepository
import com.cymevo.revamp.adminGatePass.models.Pass
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import org.json.JSONObject

class AdminGatePassListVM(application: Application) : AndroidViewModel(application) {
    private var gson = Gson()

    // Offsets of the active, cancelled and used pass lists sent with the next request
    var offset: Triple<Int, Int, Int>? = null

    /**
     * Receives Loading, then Success or Error chosen from the response codes. Thrown exceptions
     * are posted to _status instead, so after one this value remains at Loading.
     */
    private val _adminGatePassList = MutableLiveData<Resource<List<Pass>>>()

    /**
     * Shared by cancelGatePass results and by the exception handling of both network calls, so an
     * observer cannot tell from the value alone which call produced it.
     */
    private val _status = MutableLiveData<Resource<String>>()
    val status: LiveData<Resource<String>> = _status

    private val preferenceRepository: PreferenceRepository by lazy {
        PreferenceRepository(application)
    }

    val tempGatePassList: MutableList<Pass> = arrayListOf()


    /**
     * Runs while offset is still null, so the first request sends 0 for all three offsets.
     */
    init {
        fetchAdminGatePassList()
    }

    override fun onCleared() {
        super.onCleared()
        // Reset the stored filter when the screen goes away
        preferenceRepository.updateFilter("All")
    }

    fun getAdminGatePassList(): LiveData<Resource<List<Pass>>> = _adminGatePassList

    /**
     * Returns the launched Job. If the API interface or the response is null, nothing is posted
     * after Loading.
     */
    fun fetchAdminGatePassList() =
        viewModelScope.launch {
            _adminGatePassList.postValue(Resource.Loading())

            try {
                val apiInterface = APIClient.getInstance().apiServicesKotlin
                if (apiInterface!=null) {
                    val response = apiInterface.getAdminGatePassList(
                        offset?.first ?: 0, offset?.second ?: 0, offset?.third ?: 0,
                        preferenceRepository.loadFilter()
                    )
                    response?.let {
                        // Only a system code of 200 together with an app code of 200 leads to
                        // parsing. A system code of 500 and any other system code both post the
                        // top-level message.
                        when (it.m_system_status_code) {
                            500 -> {
                                _adminGatePassList.postValue(Resource.Error(response.message))
                            }
                            200 -> {
                                if (it.m_app_response.m_app_status_code == 200) {
                                    parseResponse(it.m_app_response.m_response_data)
                                } else
                                    _adminGatePassList.postValue(
                                        Resource.Error(
                                            it.m_app_response.m_app_status_msg
                                        )
                                    )
                            }
                            else -> {
                                _adminGatePassList.postValue(Resource.Error(response.message))
                            }
                        }
                    }
                }


            } catch (t: Throwable) {
                // Catches exceptions from the request and from parseResponse, so a malformed JSON
                // body ends up here as the generic message.
                when (t) {
                    is NoConnectivityException -> {
                        _status.postValue(
                            Resource.Error("No network connection")
                        )
                    }
                    else -> {
                        _status.postValue(
                            Resource.Error(
                                "Could not complete your request"
                            )
                        )
                    }
                }
            }
        }

    /**
     * Expects a "material_passes" object holding a "pass_list" array and an "offset_details"
     * object. getJSONObject and getInt throw if a key is missing, and that exception reaches the
     * catch in fetchAdminGatePassList.
     */
    private fun parseResponse(s: String) {
        val jsonObj = JSONObject(s)
        val materialGatePass = jsonObj.getJSONObject("material_passes")
        val materialGatePassList = materialGatePass.getJSONArray("pass_list")
        // The anonymous TypeToken subclass keeps the List<Pass> element type, so Gson builds Pass
        // objects rather than generic maps.
        val token: TypeToken<List<Pass>> = object : TypeToken<List<Pass>>() {}
        val mData: List<Pass> = gson.fromJson(materialGatePassList.toString(), token.type)

        val offsetDetails = materialGatePass.getJSONObject("offset_details")
        val activeOffset = offsetDetails.getInt("active_gate_pass_offset")
        val cancelledOffset = offsetDetails.getInt("cancelled_gate_pass_offset")
        val usedOffset = offsetDetails.getInt("used_gate_pass_offset")
        // For example, offset_details of active 10, cancelled 0 and used 5 gives Triple(10, 0, 5),
        // which the next fetch sends as its three offset arguments. The assignment happens before
        // Success is posted.
        offset = Triple(activeOffset, cancelledOffset, usedOffset)



        // Posts only the passes from this response and does not merge them with earlier pages.
        _adminGatePassList.postValue(Resource.Success(mData))
    }


    /**
     * Passes the id to the API unchanged. On success, status carries the response's top-level
     * message rather than the app status message.
     */
    fun cancelGatePass(encMaterialPassId: String) =
        viewModelScope.launch {
            _status.postValue(Resource.Loading())
            try {
                val apiInterface = APIClient.getInstance().apiServicesKotlin
                if (apiInterface!=null) {

                    val response = apiInterface.cancelGatePass(encMaterialPassId)

                    response?.let {
                        when (it.m_system_status_code) {
                            500 -> {
                                _status.postValue(Resource.Error(response.message))
                            }
                            200 -> {
                                // A system code of 200 with a non-200 app code posts the app
                                // status message as the error.
                                if (it.m_app_response.m_app_status_code == 200) {

                                    _status.postValue(
                                        Resource.Success(it.message)
                                    )
                                } else
                                    _status.postValue(
                                        Resource.Error(
                                            it.m_app_response.m_app_status_msg
                                        )
                                    )


                            }
                            else -> {
                                _status.postValue(Resource.Error(response.message))
                            }
                        }
                    }
                }

            } catch (t: Throwable) {
                when (t) {
                    is NoConnectivityException -> {
                        _status.postValue(
                            Resource.Error("No network connection")
                        )
                    }
                    else -> {
                        _status.postValue(
                            Resource.Error(
                                "Could not complete your request"
                            )
                        )
                    }
                }
            }
        }

}
