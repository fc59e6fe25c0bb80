/*
 * Submits a staff member's rating and feedback for a unit and publishes the progress and outcome
 * through result as Resource values. rateStaff runs in viewModelScope, posts Loading before the
 * request, then posts one Success or Error; only this class can write to the private _result.
 */
package com.cymevo.revamp.directories.serviceStaff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.Resource

import kotlinx.coroutines.launch

class StaffFeedbackViewModel : ViewModel() {

    private val _result = MutableLiveData<Resource<String>>()
    val result: LiveData<Resource<String>> = _result


    fun rateStaff(staffId: String, unitId: String, rating: Int, feedback: String) = viewModelScope.launch {
        _result.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin.rateStaff(staffId,unitId,rating, feedback)
            // Success needs both layers to report 200: the system status and the app status inside
            // m_app_response. For example, system 200 with app 404 goes to the else branch and
            // shows the server's app message.
            when (response.m_system_status_code) {
                200 -> {
                    if ((response.m_app_response != null) && (response.m_app_response.m_app_status_code == 200)) {
                        _result.postValue(Resource.Success("Feedback added successfully"))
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
            // Failures map to fixed text, and only NoConnectivityException gets its own message,
            // so the exception's own message never reaches observers.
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
