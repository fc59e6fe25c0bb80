/*
 * Loads quarantine units and ends quarantines through the API, publishing each call's progress as
 * Resource values on LiveData. Each public method posts Loading first and then a Success or an
 * Error. It checks the system status code first and then the app status code nested inside it.
 * fetchQuarantineUnits hands a successful payload string to parseQuarantineUnitResponse, which
 * builds the QuarantineInfo and posts it. Both calls run in viewModelScope, and postValue lets
 * them publish from any thread.
 */
package com.cymevo.revamp.quarantine.viewmodels

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.quarantine.models.QuarantineInfo
import com.cymevo.revamp.quarantine.models.QuarantineUnit
import com.cymevo.revamp.utils.Resource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.launch

import org.json.JSONObject

class QuarantineUnitsViewModel : ViewModel() {

    /**
     * The private mutable holders are written only here, and observers get the read-only LiveData
     * views below.
     */
    private val _quarantineUnitList = MutableLiveData<Resource<QuarantineInfo>>()
    val quarantineUnitList: LiveData<Resource<QuarantineInfo>> get() = _quarantineUnitList

    private val _endQuarantine = MutableLiveData<Resource<String>>()
    val endQuarantine: LiveData<Resource<String>> get() = _endQuarantine

    /**
     * Returns the launched Job. Observers see Loading before the network call starts.
     */
    fun fetchQuarantineUnits() = viewModelScope.launch {
        _quarantineUnitList.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance()
                .getApiServicesKotlin().getQuarantineUnits()
            // A system status other than 200 reports the outer response message. Only a 200 goes
            // on to inspect the app-level response.
            when (response.m_system_status_code) {
                200 -> {
                    val appResponse = response.m_app_response

                    // The safe call means a missing app response reaches the else branch.
                    when (appResponse?.m_app_status_code) {
                        200 -> {
                            // got data successfully
                            parseQuarantineUnitResponse(response.m_app_response.m_response_data)
                        }

                        // App status 336 is treated as success with no data: both counts are -1
                        // and the list is empty, rather than being reported as an Error.
                        336 -> {
                            // no quarantine info
                            _quarantineUnitList.postValue(
                                Resource.Success(
                                    QuarantineInfo(
                                        canUpdateQuarantineInfo = false,
                                        quarantineUnitCount = -1,
                                        infectedMemberCount = -1,
                                        quarantineUnitList = listOf()
                                    )
                                )
                            )
                        }

                        else -> {
                            _quarantineUnitList.postValue(Resource.Error(response.m_app_response.m_app_status_msg))
                        }
                    }
                }
                else -> _quarantineUnitList.postValue(Resource.Error(response.message))
            }
        } catch (e: Exception) {
            // Only NoConnectivityException gets the network message. Any other exception gets the
            // generic message, including JSON or Gson failures thrown from
            // parseQuarantineUnitResponse.
            if (e is NoConnectivityException) {
                _quarantineUnitList.postValue(Resource.Error("No network connection"))
            } else {
                _quarantineUnitList.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

    /**
     * encRuId is passed to the API unchanged. On app status 200 the success text is a fixed
     * string, not one taken from the server.
     */
    fun endQuarantineById(encRuId: String) = viewModelScope.launch {
        _endQuarantine.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin.endQuarantine(encRuId)
            when (response.m_system_status_code) {
                200 -> {
                    val appResponse = response.m_app_response
                    when (appResponse?.m_app_status_code) {
                        200 -> {
                            _endQuarantine.postValue(Resource.Success("Quarantine info updated successfully"))
                        }
                        else -> {
                            _endQuarantine.postValue(Resource.Error(response.m_app_response.m_app_status_msg))
                        }
                    }
                }
                else -> {
                    _endQuarantine.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Exception) {
            // The same split as in fetchQuarantineUnits: connectivity errors get their own message
            // and every other exception gets the generic one.
            if (e is NoConnectivityException)
                _endQuarantine.postValue(Resource.Error("No network connection"))
            else
                _endQuarantine.postValue(Resource.Error("Could not complete your request"))
        }
    }


    /**
     * Expects a JSON object whose "quarantine_units" object holds all four keys below. A missing
     * key or a wrong type throws JSONException, which is caught by fetchQuarantineUnits.
     */
    private fun parseQuarantineUnitResponse(response: String) {
        val responseData = JSONObject(response).getJSONObject("quarantine_units")
        val canUpdateQuarantineInfo = responseData.getBoolean("can_update_quarantine_info")
        val quarantineUnitCount = responseData.getInt("quarantine_unit_count")
        val covidAffectedUserCount = responseData.getInt("covid_affected_user_count")
        val quarantineUnitList = responseData.getJSONArray("quarantine_unit_list")

        // The TypeToken keeps the generic List<QuarantineUnit> element type, which Gson needs to
        // build QuarantineUnit objects instead of untyped maps.
        val listType = object : TypeToken<List<QuarantineUnit>>() {}.type
        val qUnitList = Gson().fromJson<List<QuarantineUnit>>(quarantineUnitList.toString(), listType)

        // The permission flag comes once at the top level and is copied onto every unit, because
        // the unit adapter reads it per row to show the menu button.
        qUnitList.forEach {
            it.canUpdateQuarantineInfo = canUpdateQuarantineInfo
        }

        val quarantineInfo = QuarantineInfo(
            canUpdateQuarantineInfo,
            quarantineUnitCount,
            covidAffectedUserCount,
            qUnitList
        )

        _quarantineUnitList.postValue(Resource.Success(quarantineInfo))
        // Logs the whole serialized QuarantineInfo after it has been posted.
        Log.i("QuarantineUnitsViewMode", "parseQuarantineUnitResponse: Quarantine info ${Gson().toJson(quarantineInfo)}")
    }
}
