/*
 * Adds a service staff member to a unit, or removes them from it, on a chosen date and reports the
 * outcome through result as Resource values. updateUnit and updateDate store the screen's
 * selections, then updateUnitDetails checks them and builds the request map. The action string
 * picks both the date key and the endpoint. If either selection is missing when updateUnitDetails
 * is called, it only posts an Error and makes no request.
 */
package com.cymevo.revamp.directories.serviceStaff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.dashboard.hometab.model.UnitModel
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.Resource

import kotlinx.coroutines.launch

class UnitUpdateViewModel : ViewModel() {

    private val _result = MutableLiveData<Resource<String>>()
    val result: LiveData<Resource<String>> = _result


    /**
     * These are set only through updateUnit and updateDate, and lateinit lets updateUnitDetails
     * test isInitialized instead of holding nulls.
     */
    lateinit var selectedUnit: UnitModel
    lateinit var selectedDate: String

    fun updateUnit(unit: UnitModel) {
        this.selectedUnit = unit
    }

    fun updateDate(date: String) {
        this.selectedDate = date
    }

    fun updateUnitDetails(action: String, serviceStaffId: String) = viewModelScope.launch {
        val params = HashMap<String, String>()
        params["service_staff_id"] = serviceStaffId

        // check for unit selection
        if (::selectedUnit.isInitialized && selectedUnit.selected) {
            // A stored unit whose selected flag is false counts as no selection, so the same Error
            // is posted as if updateUnit had never run.
            params["ru_id"] = selectedUnit.ru_id
        } else {
            _result.postValue(Resource.Error("Please select unit no."))
            return@launch
        }

        // check for date selection
        if (!::selectedDate.isInitialized) {
            _result.postValue(Resource.Error("Please select date"))
            return@launch
        }

        // fill the date
        when(action) {
            "Add / Change Unit" -> params["start_date"] = selectedDate
            "Remove" -> params["end_date"] = selectedDate
        }

        // Loading is posted only after validation passes, so a missing unit or date gives a single
        // Error with no Loading before it.
        _result.postValue(Resource.Loading(null))
        try {
            // An action other than the two labels makes no network call and builds an ApiResponse
            // locally, and its params also carry no date key.
            val response = when(action) {
                "Add / Change Unit" -> APIClient.getInstance().apiServicesKotlin.activateStaff(params)
                "Remove" -> APIClient.getInstance().apiServicesKotlin.deActivateStaff(params)
                else -> ApiResponse()
            }
            when (response.m_system_status_code) {
                200 -> {
                    if ((response.m_app_response != null) && (response.m_app_response.m_app_status_code == 200)) {
                        // If this branch is reached with an unknown action, no Success is posted,
                        // so Loading stays the last value observers see.
                        when (action) {
                            "Add / Change Unit" -> _result.postValue(Resource.Success("Service staff added to your unit successfully"))
                            "Remove" -> _result.postValue(Resource.Success("Service staff removed from your unit successfully"))
                        }
                    } else {
                        _result.postValue(Resource.Error(response.m_app_response.m_app_status_msg))
                    }
                }
                500 -> {
                    _result.postValue(Resource.Error(response.message))
                }
                else -> {
                    _result.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Exception) {
            when (e) {
                is NoConnectivityException -> {
                    _result.postValue(Resource.Error("No network connection"))
                }
                else -> {
                    _result.postValue(Resource.Error("Could not complete your request"))
                }
            }
        }
    }

}
