/*
 * Holds the state for a payment history screen. It loads the payments for a date range, loads one
 * payment's details by payment id or by reference id, and sends a status update for a failed
 * payment. Each call runs in viewModelScope and reports Loading, then Success or Error, through
 * its own Resource LiveData. Parsed data goes into separate LiveData. The list and the details are
 * assigned before Success is posted, so an observer reacting to Success finds the data already
 * set. The chosen filter option and date range are kept here alongside the request state.
 */
package com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponseDynamic
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.model.PaymentHistoryModel
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.google.common.reflect.TypeToken
import com.google.gson.Gson

import java.util.Date

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class PaymentVM : ViewModel() {

    private val paymentHistory: MutableLiveData<List<PaymentHistoryModel>> =
        MutableLiveData<List<PaymentHistoryModel>>()
    val _paymentHistory: LiveData<List<PaymentHistoryModel>>
        get() = paymentHistory

    private val paymentHistoryDetails: MutableLiveData<PaymentHistoryModel> =
        MutableLiveData<PaymentHistoryModel>()
    val _paymentHistoryDetails: LiveData<PaymentHistoryModel>
        get() = paymentHistoryDetails



    /**
     * Status of getPaymentHistory only. Success always carries an empty string, and Error carries
     * the message to show.
     */
    private val _result = MutableLiveData<Resource<String>>()
    val result: LiveData<Resource<String>> get() = _result

    /**
     * Status of getPaymentHistoryDetailsById, kept apart from result so the list and detail
     * requests never overwrite each other's state.
     */
    private val _resultDetails = MutableLiveData<Resource<String>>()
    val resultDetails: LiveData<Resource<String>> get() = _resultDetails


    /**
     * Written only together with startEndDateFilter, through setFilterOption.
     */
    private val filterOption = MutableLiveData<Int>()
    val _filterOption: LiveData<Int> get() = filterOption

    private val startEndDateFilter = MutableLiveData<ArrayList<Date>>()
    val _startEndDateFilter: MutableLiveData<ArrayList<Date>> get() = startEndDateFilter



    ///    it defines the api status of 'updatePaymentFailedStatus()': loading, success or error
    private val _retryApiState: MutableLiveData<Resource<String>> = MutableLiveData()
    val retryApiState: LiveData<Resource<String>> get() = _retryApiState

    fun setFilterOption(filterOption: Int, dateList: ArrayList<Date>) {
        this.filterOption.value = filterOption
        this.startEndDateFilter.value = dateList
    }

    fun getFilterOption(): Int {
        // Returns 3 until setFilterOption has stored a value.
        return filterOption.value ?: 3
    }

    /**
     * Null until setFilterOption has been called.
     */
    fun getStartEndFilter(): ArrayList<Date>? {
        return startEndDateFilter.value
    }


    /**
     * Returns the launched Job. The list is published through _paymentHistory and the outcome
     * through result.
     */
    fun getPaymentHistory(startDate: String, endDate: String) = viewModelScope.launch {
        try {
            _result.postValue(Resource.Loading())
            val response = APIClient.getInstance().getApiServicesKotlin().getPaymentHistory(startDate, endDate)
            // Responses are checked at two levels. First the system status code, then the app
            // status code inside m_app_response. For example, system 200 with app 500 posts the
            // app's own message, while system 200 with a null m_app_response posts the generic
            // message.
            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response?.m_app_status_code == 200) {
                        // m_response_data must be a string holding a JSON array. A failed cast or
                        // failed parse throws into the catch below and becomes an Error carrying
                        // the exception message.
                        val allItems = JSONArray(response.m_app_response!!.m_response_data as String)
                        // Gson accepts any reflect Type, so the Guava TypeToken subclass works
                        // here to keep the List element type.
                        paymentHistory.value = Gson().fromJson(allItems.toString(), object : TypeToken<List<PaymentHistoryModel>>() {}.type)
                        _result.postValue(Resource.Success(""))
                    }else if(response.m_app_response?.m_app_status_code == 500){
                        _result.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg))
                    }
                    else{
                        _result.postValue(Resource.Error("Something went wrong, Try again..."))
                    }
                }
                // A system 500 and any other system code both post the response's own message.
                500 -> {_result.postValue(Resource.Error(response.message))}

                else -> {
                    _result.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Exception) {
            // A connectivity failure gets a fixed message. Every exception path adds the "metaApi"
            // tag as the second argument.
            if (e is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection.", "metaApi"))
            } else {
                _result.postValue(Resource.Error(e.message.toString(), "metaApi"))
            }
        }
    }

    /**
     * Same flow as getPaymentHistory, but it yields one object into _paymentHistoryDetails.
     */
    fun getPaymentHistoryDetailsById(id: String, by: String) = viewModelScope.launch {
        try {
            _resultDetails.postValue(Resource.Loading())
            var response: ApiResponseDynamic<*>

            // The match ignores case. Any value other than "byPaymentId" queries by reference id.
            if(by.equals("byPaymentId", true))
                response = APIClient.getInstance().getApiServicesKotlin().getPaymentDetailsByPaymentId(id)
            else
                response = APIClient.getInstance().getApiServicesKotlin().getPaymentDetailsByReferenceId(id)

            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response?.m_app_status_code == 200) {
                        // Here the response data must be a single JSON object rather than an
                        // array.
                        val allItems = JSONObject(response.m_app_response!!.m_response_data as String)
                        paymentHistoryDetails.value = Gson().fromJson(allItems.toString(), PaymentHistoryModel::class.java)
                        _resultDetails.postValue(Resource.Success(""))
                    }else if(response.m_app_response?.m_app_status_code == 500){
                        _resultDetails.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg))
                    }
                    else{
                        _resultDetails.postValue(Resource.Error("Something went wrong, Try again..."))
                    }
                }
                // Unlike getPaymentHistory, system codes other than 200 and 500 post the generic
                // message instead of response.message.
                500 -> {_resultDetails.postValue(Resource.Error(response.message))}

                else -> {_resultDetails.postValue(Resource.Error("Something went wrong, Try again..."))
                }
            }
        } catch (e: Exception) {
            if (e is NoConnectivityException) {
                _resultDetails.postValue(Resource.Error("No network connection.", "metaApi"))
            } else {
                _resultDetails.postValue(Resource.Error(e.message.toString(), "metaApi"))
            }
        }
    }

    /**
     * Stores no data. Only _retryApiState reports whether the update succeeded.
     */
    fun updatePaymentFailedStatus(refId: String, paymentId: String) = viewModelScope.launch{
        try {
            _retryApiState.postValue(Resource.Loading())
            var response = APIClient.getInstance().getApiServicesKotlin().updatePaymentStatus(refId, paymentId)

            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response?.m_app_status_code == 200) {
                        _retryApiState.postValue(Resource.Success(""))
                    }else if(response.m_app_response?.m_app_status_code == 500){
                        _retryApiState.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg))
                    }
                    else{
                        _retryApiState.postValue(Resource.Error("Something went wrong, Try again..."))
                    }
                }
                500 -> {_retryApiState.postValue(Resource.Error(response.message))}

                else -> {_retryApiState.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Exception) {
            if (e is NoConnectivityException) {
                _retryApiState.postValue(Resource.Error("No network connection.", "metaApi"))
            } else {
                _retryApiState.postValue(Resource.Error(e.message.toString(), "metaApi"))
            }
        }
    }

}
