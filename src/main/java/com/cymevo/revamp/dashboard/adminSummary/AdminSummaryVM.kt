/*
 * Loads the admin dashboard summary and the pending member requests from the API, and approves or
 * rejects members. getSummary publishes its outcome through LiveData and falls back to a locally
 * cached JSON copy when the device is offline, the response data is absent or unparsable, or any
 * exception occurs. Each successful parse writes the raw JSON to the cache, which later fallbacks
 * read. The three member methods report through a callback instead and never use the cache. All
 * work runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package com.cymevo.revamp.dashboard.adminSummary

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevo.PendingMember
import com.cymevo.R
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.ApiServices.ApiResponseDynamic
import com.cymevo.revamp.dashboard.adminSummary.models.AdminSummaryModel
import com.cymevo.revamp.utils.IResponse
import com.cymevo.revamp.utils.Response
import com.cymevo.revamp.utils.getException
import com.cymevo.server.CheckConnection
import com.cymevo.util.ADMIN_SUMMARY_CACHE
import com.cymevo.util.getFromCache
import com.cymevo.util.putInCache
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class AdminSummaryVM : ViewModel() {
    internal val TAG = "AdminSummaryVM"
    /**
     * Carries every getSummary outcome, either Response.onSuccess, Response.onError or the
     * IResponse built by getException. Each outcome is set with value and then again with
     * postValue, so observers can receive the same outcome twice.
     */
    val adminSummaryModel : MutableLiveData<IResponse> = MutableLiveData()
    /**
     * Set only from a successful network parse; the cache fallback paths publish a model without
     * updating this field.
     */
    var adminSummaryData : AdminSummaryModel? = null
    /**
     * Returns the launched Job; any thrown error ends in the outer catch, which still tries the
     * cache before reporting a failure.
     */
    fun getSummary(context: Context?) = viewModelScope.launch {
        val checkConnection : CheckConnection = CheckConnection()
        try {
            if(!checkConnection.isConnected(context)) {
                // When offline, a cache hit is reported as success with an empty message, so
                // observers cannot tell cached data from fresh data.
                var res = checkCache(context = context)
                if(res != null) {
                    adminSummaryModel.value = Response.onSuccess(true, "", res)
                    adminSummaryModel.postValue(Response.onSuccess(true, "", res))
                    return@launch
                } else {
                    adminSummaryModel.value = Response.onError("")
                    adminSummaryModel.postValue(Response.onError(""))
                    return@launch
                }
            }
            val retrofit = APIClient.getInstance().apiServicesKotlin
            val res: ApiResponse<*>? = retrofit.getSummaryData()
            if (res != null) {
                // Success needs both the system code and the app code to be 200. For example,
                // system 200 with app 401 gives isSuccess false, and statusMsg then comes from the
                // app response rather than the system message.
                var isSuccess = res.m_system_status_code == 200 && res.m_app_response?.m_app_status_code == 200
                var statusMsg = if(res.m_system_status_code != 200)res.message else res.m_app_response?.m_app_status_msg
                val responseString = res.m_app_response?.m_response_data
                if(responseString != null) {
                    try {
                        val gson = Gson()
                        val modelRes = gson.fromJson(responseString, AdminSummaryModel::class.java)
                        // The cache is written only after Gson has parsed the text, so malformed
                        // JSON never replaces a good cached copy. It is written even when
                        // isSuccess is false.
                        putInCache(context, ADMIN_SUMMARY_CACHE, responseString)
                        adminSummaryData = modelRes
                        // The model is delivered even when isSuccess is false, so observers must
                        // check the flag as well as the data.
                        adminSummaryModel.value = Response.onSuccess(isSuccess, statusMsg ?: "", modelRes)
                        adminSummaryModel.postValue(Response.onSuccess(isSuccess,statusMsg ?: "", modelRes))
                    } catch (ex:Exception){
                        // A parse failure of the fresh data falls back to the last cached copy.
                        var res = checkCache(context = context)
                        if(res != null) {
                            adminSummaryModel.value = Response.onSuccess(true, "", res)
                            adminSummaryModel.postValue(Response.onSuccess(true, "", res))
                            return@launch
                        } else {
                            adminSummaryModel.value = Response.onError("")
                            adminSummaryModel.postValue(Response.onError(""))
                        }
                    }
                } else {
                    var res = checkCache(context = context)
                    if(res != null) {
                        adminSummaryModel.value = Response.onSuccess(true, "", res)
                        adminSummaryModel.postValue(Response.onSuccess(true, "", res))
                        return@launch
                    } else {
                        adminSummaryModel.value = Response.onError("")
                        adminSummaryModel.postValue(Response.onError(""))
                        return@launch
                    }
                }
            } else{
                // A null response is thrown so that it reaches the outer catch and its cache
                // fallback.
                throw RuntimeException("")
            }

        } catch (te: Exception) {
            Log.d(TAG, "getSummary: ${te.localizedMessage}")
            var res = checkCache(context = context)
            if(res != null) {
                adminSummaryModel.value = Response.onSuccess(true, "", res)
                adminSummaryModel.postValue(Response.onSuccess(true, "", res))
            } else {
                // The exception becomes the error response only when the cache cannot supply a
                // model.
                val exception = getException(te)
                adminSummaryModel.value = exception
                adminSummaryModel.postValue(exception)
            }
        }
    }

    // Reads the last stored admin summary, or null if none can be parsed
    private fun checkCache(context: Context?): AdminSummaryModel? {
        try {
            val cache = getFromCache(context, ADMIN_SUMMARY_CACHE)
            // Null or empty cached text yields null without parsing, and any read or parse
            // exception also yields null, so callers treat a corrupt cache the same as no cache.
            if(cache != null && cache != "" && cache.length > 0){
                var gson = Gson()
                val model = gson.fromJson(cache, AdminSummaryModel::class.java)
                return model
            } else {
                return null
            }
        } catch (e: Exception){
            return null
        }
    }

    /**
     * The callback receives the success flag, a message and the member list. Offline reports false
     * with an empty message, while thrown errors carry the system error string.
     */
    fun getPendingApprovalRequests(context: Context?, response: (Boolean, String?, ArrayList<PendingMember>?) -> Unit) = viewModelScope.launch {
        val checkConnection : CheckConnection = CheckConnection()
        // This is null when context is null, so error callbacks can receive a null message.
        var systemErrorMsg = context?.getString(R.string.systemErrorMessage)
        try {
            if(!checkConnection.isConnected(context)) {
                response(false,"", null)
                return@launch
            }
            val retrofit = APIClient.getInstance().apiServicesKotlin
            val res: ApiResponseDynamic<String>? = retrofit.getPendingApprovalRequests()
            if (res != null) {
                var isSuccess = res.m_system_status_code == 200 && res.m_app_response?.m_app_status_code == 200
                var statusMsg = if(res.m_system_status_code != 200)res.message else res.m_app_response?.m_app_status_msg
                // A missing response body makes the !! throw, and invalid JSON or a missing
                // "members" key makes JSONObject throw; all of these end in the catch with the
                // system error message.
                val json = JSONObject(res.m_app_response?.m_response_data!!)
                // getString returns the text "null" for a JSON null, so that case and an empty
                // value are both reported as no members.
                if(json.getString("members") != "null" && json.getString("members").length > 0)  {
                    val jsonArray  = JSONArray(json.getString("members"))
                    var gson = Gson()
                    // An empty array is reported as failure with a null list, so the callback
                    // never receives an empty list.
                    if(jsonArray.length() > 0){
                        response(isSuccess, statusMsg, gson.fromJson(jsonArray.toString(), object : TypeToken<List<PendingMember>>() {}.type))
                    } else {
                        response(false,"", null)
                        return@launch
                    }
                } else {
                    response(false,"", null)
                    return@launch
                }
            } else{
                throw RuntimeException("")
            }

        } catch (te: Exception) {
            Log.d(TAG, "getSummary: ${te.localizedMessage}")
            response(false, systemErrorMsg, null)
        }
    }

    fun rejectMemberRequest(context: Context?, ruid: String?, uid: String?, reason: String?, response: (Boolean, String?, String?) -> Unit) = viewModelScope.launch {
        val checkConnection : CheckConnection = CheckConnection()
        var systemErrorMsg = context?.getString(R.string.systemErrorMessage)
        try {
            if(!checkConnection.isConnected(context)) {
                response(false,"", null)
                return@launch
            }
            val retrofit = APIClient.getInstance().apiServicesKotlin
            // Null identifiers and reason are sent as empty strings rather than being rejected
            // before the call.
            val res: ApiResponseDynamic<String>? = retrofit.rejectUser(ru_id = ruid ?: "", staffId = uid ?: "", reason = reason ?: "")
            if (res != null) {
                var isSuccess = res.m_system_status_code == 200 && res.m_app_response?.m_app_status_code == 200
                // On system success the message is fixed text, and the app status message is
                // ignored even when the app code is not 200.
                var statusMsg = if(res.m_system_status_code != 200)res.message else "Member Rejected Successfully"
                // If m_app_response is null the !! throws, and the catch then reports failure with
                // the system error message.
                response(isSuccess, statusMsg, res.m_app_response!!.m_response_data)
            } else{
                throw RuntimeException("")
            }

        } catch (te: Exception) {
            Log.d(TAG, "rejectMemberRequest: ${te.localizedMessage}")
            response(false, systemErrorMsg, null)
        }
    }

    fun approveMemberRequest(context: Context?, ruid: String?, uid: String?, isRes: String?, rtype: String?, response: (Boolean, String?, String?) -> Unit) = viewModelScope.launch {
        val checkConnection : CheckConnection = CheckConnection()
        var systemErrorMsg = context?.getString(R.string.systemErrorMessage)
        var userType = rtype
        // Maps display labels to the API's labels ignoring case, so "tenant's family" becomes
        // "Family of Tenant". Any other value is passed unchanged, and a null rtype stays null and
        // is sent as an empty string.
        if(rtype.equals("Owner's Family", true)) {
            userType = "Family of Owner"
        } else if(rtype.equals("Tenant's Family", true)) {
            userType = "Family of Tenant"
        }
        try {
            if(!checkConnection.isConnected(context)) {
                response(false,"", null)
                return@launch
            }
            val retrofit = APIClient.getInstance().apiServicesKotlin
            val res: ApiResponseDynamic<String>? = retrofit.approveUser(ru_id = ruid ?: "", user_id = uid ?: "", is_res = isRes ?: "", rtype = userType ?: "")
            if (res != null) {
                var isSuccess = res.m_system_status_code == 200 && res.m_app_response?.m_app_status_code == 200
                // The default text applies only in the else branch: with system 200 and a null app
                // message, the caller gets "Member Approved Successfully".
                var statusMsg = if(res.m_system_status_code != 200)res.message else res.m_app_response?.m_app_status_msg ?: "Member Approved Successfully"
                response(isSuccess, statusMsg, res.m_app_response!!.m_response_data)
            } else{
                throw RuntimeException("")
            }

        } catch (te: Exception) {
            Log.d(TAG, "approveMemberRequest: ${te.localizedMessage}")
            response(false, systemErrorMsg, null)
        }
    }
}
