/*
 * Runs staff payment requests from viewModelScope and reports each outcome as a Resource on
 * LiveData. Adding and updating a payment report on result, while loading the history and updating
 * from the history report on resultHistory, so each screen can observe its own stream. Each call
 * posts Loading first, then Success or Error. A call succeeds only when both the system status
 * code and the app status code are 200. Parsed data (the new payment id or the history list) goes
 * on its own LiveData before Success is posted, and every failure becomes an Error tagged with a
 * short string naming the call.
 */
package com.cymevo.revamp.directories.serviceStaff.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.launch

import org.json.JSONObject

class PaymentVM : ViewModel() {


    /**
     * Shared by addStaffPayment and updateStaffPayment, so a later call overwrites the earlier
     * call's state and observers see only the latest.
     */
    private val _result = MutableLiveData<Resource<String>>()
    val result: LiveData<Resource<String>> = _result
    private val _resultHistory = MutableLiveData<Resource<String>>()
    val resultHistory: LiveData<Resource<String>> = _resultHistory


    /**
     * Holds the payment_id from the last successful add and is exposed read-only through
     * _paymentId.
     */
    private val paymentId = MutableLiveData<String>()
    val _paymentId:LiveData<String> =paymentId

    /**
     * Filled only by getStaffPaymentHistory and exposed read-only through _paymentHistoryList.
     */
    private val paymentHistoryList = MutableLiveData<List<PaymentHistoryModel>>()
    val _paymentHistoryList:LiveData<List<PaymentHistoryModel>> = paymentHistoryList

    /**
     * Returns the launched Job. On success it posts Success with an empty string, and the new id
     * is read from _paymentId instead.
     */
    fun addStaffPayment(params: HashMap<String, String>) = viewModelScope.launch {
        try {
            _result.postValue(Resource.Loading())
            val res = APIClient.getInstance().apiServicesKotlin.addStaffPayment(params)

            when (res.m_system_status_code) {
                200 -> {
                    if (res.m_app_response?.m_app_status_code == 200) {
                        val jsonObject = JSONObject(res.m_app_response.m_response_data as String)
                        // setValue runs at once on the main thread that viewModelScope uses, so
                        // the id is in place before the posted Success reaches observers. A
                        // missing payment_id key throws JSONException and ends in the generic
                        // error below.
                        paymentId.value = jsonObject.getString("payment_id").toString()
                        _result.postValue(Resource.Success(""))
                    } else
                        _result.postValue(Resource.Error(res.m_app_response.m_app_status_msg, "AddPayment"))



                }
                // Both non-200 branches post the same server message.
                500 -> _result.postValue(Resource.Error(res.message, "AddPayment"))
                else -> _result.postValue(Resource.Error(res.message, "AddPayment"))
            }
        } catch (ex: Throwable) {

            // Only a connectivity failure gets its own text; JSON, cast and other thrown errors
            // share the generic message.
            if (ex is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection.", "AddPayment"))
            } else {
                _result.postValue(Resource.Error("Could not complete your request", "AddPayment"))
            }

        }

    }

    /**
     * Maps ss_payment_data.payment_status to the outcome, ignoring case. For example, "PENDING"
     * posts Success("Pending"), "Success" posts Success("success"), and any other value such as
     * "failed" posts an Error.
     */
    fun updateStaffPayment(params: HashMap<String, String>) = viewModelScope.launch {
        try {
            _result.postValue(Resource.Loading())
            val res = APIClient.getInstance().apiServicesKotlin.updateStaffPayment(params)

            when (res.m_system_status_code) {
                200 -> {
                    if (res.m_app_response?.m_app_status_code == 200) {
                        val jsonObject = JSONObject(res.m_app_response.m_response_data as String)

                        val payment_status= jsonObject.getJSONObject("ss_payment_data")
                        if (payment_status.getString("payment_status").equals("Pending",true))
                            _result.postValue(Resource.Success("Pending"))
                        else if(payment_status.getString("payment_status").equals("success",true))
                            _result.postValue(Resource.Success("success"))
                        else
                            _result.postValue(Resource.Error("Payment failed, try again", "updatePayment"))


                    } else
                        _result.postValue(Resource.Error(res.m_app_response.m_app_status_msg, "updatePayment"))



                }
                500 -> _result.postValue(Resource.Error(res.message, "updatePayment"))
                else -> _result.postValue(Resource.Error(res.message, "updatePayment"))
            }
        } catch (ex: Throwable) {

            if (ex is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection.", "updatePayment"))
            } else {
                _result.postValue(Resource.Error("Could not complete your request", "updatePayment"))
            }

        }

    }


    /**
     * Parses the ss_payment_data array into paymentHistoryList, then posts an empty Success on
     * resultHistory.
     */
    fun getStaffPaymentHistory(params: HashMap<String, String>) = viewModelScope.launch {
        try {
            _resultHistory.postValue(Resource.Loading())
            val res = APIClient.getInstance().apiServicesKotlin.getStaffHistoryPayment(params)

            when (res.m_system_status_code) {
                200 -> {
                    if (res.m_app_response?.m_app_status_code == 200) {
                        val jsonObject = JSONObject(res.m_app_response.m_response_data as String)
                        // The anonymous TypeToken keeps the List element type that erasure would
                        // drop, so Gson builds PaymentHistoryModel items. As with paymentId, the
                        // list is set before Success is posted.
                        paymentHistoryList.value = Gson().fromJson(jsonObject.getJSONArray("ss_payment_data").toString(), object : TypeToken<List<PaymentHistoryModel>>() {}.type)
                        _resultHistory.postValue(Resource.Success(""))
                    } else
                        _resultHistory.postValue(Resource.Error(res.m_app_response.m_app_status_msg, "getPayment"))



                }
                500 -> _resultHistory.postValue(Resource.Error(res.message, "getPayment"))
                else -> _resultHistory.postValue(Resource.Error(res.message, "getPayment"))
            }
        } catch (ex: Throwable) {

            if (ex is NoConnectivityException) {
                _resultHistory.postValue(Resource.Error("No network connection.", "getPayment"))
            } else {
                _resultHistory.postValue(Resource.Error("Could not complete your request", "getPayment"))
            }

        }

    }

    /**
     * Same request and status mapping as updateStaffPayment, but it reports on resultHistory so
     * the history screen is not driven by result. Its errors keep the "updatePayment" tag, which
     * separates them from "getPayment" load errors on the same LiveData.
     */
    fun updateStaffPaymentFromHistory(params: HashMap<String, String>) = viewModelScope.launch {
        try {
            _resultHistory.postValue(Resource.Loading())
            val res = APIClient.getInstance().apiServicesKotlin.updateStaffPayment(params)

            when (res.m_system_status_code) {
                200 -> {
                    if (res.m_app_response?.m_app_status_code == 200) {
                        val jsonObject = JSONObject(res.m_app_response.m_response_data as String)
                        val payment_status= jsonObject.getJSONObject("ss_payment_data")
                        if (payment_status.getString("payment_status").equals("Pending",true))
                            _resultHistory.postValue(Resource.Success("Pending"))
                        else if(payment_status.getString("payment_status").equals("success",true))
                            _resultHistory.postValue(Resource.Success("success"))
                        else
                            _resultHistory.postValue(Resource.Error("Payment failed, try again", "updatePayment"))
                    } else
                        _resultHistory.postValue(Resource.Error(res.m_app_response.m_app_status_msg, "updatePayment"))



                }
                500 -> _resultHistory.postValue(Resource.Error(res.message, "updatePayment"))
                else -> _resultHistory.postValue(Resource.Error(res.message, "updatePayment"))
            }
        } catch (ex: Throwable) {

            if (ex is NoConnectivityException) {
                _resultHistory.postValue(Resource.Error("No network connection.", "updatePayment"))
            } else {
                _resultHistory.postValue(Resource.Error("Could not complete your request", "updatePayment"))
            }

        }

    }






}
