/*
 * Loads service staff roles, a paged staff list and staff search results from the API service,
 * then parses each JSON payload into lists that are published through LiveData. All three requests
 * follow the same path: a suspend API call, a check of the system status code and then the app
 * status code, JSON parsing, and finally a status posted to the one shared result stream. Because
 * the data LiveData are set directly while the status is posted, observers of the data receive it
 * before they see Success.
 */
package com.cymevo.revamp.directories.serviceStaff.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.profileSettings.membeprofile.model.StaffModel

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class StaffListVM: ViewModel() {
    /**
     * Status stream shared by every request here, so a search failure and a list failure look the
     * same to the observer. Success always carries an empty string; only the state matters.
     */
    private val _result = MutableLiveData<Resource<String>>()
    val result:LiveData<Resource<String>> = _result
    /**
     * In this class the public read-only views carry the underscore and the private holders do
     * not, the reverse of _result and result.
     */
    private val staffRolesList = MutableLiveData<List<StaffRoles>>()
    val _staffRolesList:LiveData<List<StaffRoles>> = staffRolesList
    private val staffMemberList = MutableLiveData<List<StaffModel>>()
    val _staffMemberList:LiveData<List<StaffModel>> = staffMemberList
    /**
     * Holds the offset_details object from the last getStaffsList response as raw JSON text,
     * without parsing it.
     */
    private val offsetDetails = MutableLiveData<String>()
    val _offsetDetails:LiveData<String> = offsetDetails
    /**
     * Comes from getString, so a missing key throws and the request ends as an Error.
     */
    private val isApiCallRequired = MutableLiveData<String>()
    val _isApiCallRequired: LiveData<String> = isApiCallRequired
    private val searchedStaffMemberList = MutableLiveData<List<StaffModel>>()
    val _searchedStaffMemberList:LiveData<List<StaffModel>> = searchedStaffMemberList
    fun getServiceStaffRoles() = viewModelScope.launch {
        try {
            _result.postValue(Resource.Loading())
            val apiResponse = APIClient.getInstance().apiServicesKotlin.getStaffRoles()
            // Two levels must both report 200: the transport status first, then the app status
            // inside m_app_response.
            if (apiResponse.m_system_status_code== 200){
                if (null!=apiResponse.m_app_response && apiResponse.m_app_response!!.m_app_status_code==200){
                    // The cast throws if m_response_data is not a String, and the catch below
                    // reports that as an Error tagged "metaApi".
                    val jsonObject = JSONObject(apiResponse.m_app_response!!.m_response_data as String)
                    // The value is set synchronously on the main thread, while the Success posted
                    // next is delivered later.
                    staffRolesList.value = getStaffRolesList(jsonObject.getJSONArray("staff_roles"))
                    _result.postValue(Resource.Success(""))
                }else{
                   _result.postValue(Resource.Error(apiResponse.m_app_response!!.m_app_status_msg))
                }
            }else{
                _result.postValue(Resource.Error(apiResponse.message))
            }
        }catch (Ex:Exception){
            if (Ex is NoConnectivityException){
                _result.postValue(Resource.Error("No network connection.","metaApi"))
            }else{
                // If the exception has no message, toString() on null produces the text "null".
                _result.postValue(Resource.Error(Ex.message.toString(),"metaApi"))
            }
        }
    }

    /**
     * The len>0 guard stops the do-while from reading index 0 of an empty array, which instead
     * gives an empty list. A missing role_name becomes "", but a missing staff_type_list throws
     * and fails the whole request.
     */
    private fun getStaffRolesList(jsonArray: JSONArray): List<StaffRoles>{
        val list = ArrayList<StaffRoles>()
        var i = 0
        val len = jsonArray.length()
        if (len>0){
            do {
                val jsonObject:JSONObject = jsonArray.getJSONObject(i)
                list.add(StaffRoles(jsonObject.optString("role_name")
                    ,jsonObject.getJSONObject("staff_type_list").toString()))
                i++
            }while (i<len)
        }
        return list
    }
    /**
     * firstCall only controls whether Loading is posted, so later pages can load without showing a
     * loading state again.
     */
    fun getStaffsList(params: HashMap<String, JSONObject>, firstCall:Boolean) = viewModelScope.launch {
        try {
            if (firstCall) _result.postValue(Resource.Loading())
            val apiResponse = APIClient.getInstance().apiServicesKotlin.getStaffsList(params)
            if (apiResponse.m_system_status_code== 200){
                if (null!=apiResponse.m_app_response && apiResponse.m_app_response!!.m_app_status_code==200){
                    val jsonObject = JSONObject(apiResponse.m_app_response!!.m_response_data as String)
                    // Replaces the published list with this page alone; nothing here appends to
                    // earlier pages.
                    staffMemberList.value = getStaffList(jsonArray = jsonObject.getJSONArray("staffs"))
                    offsetDetails.value = jsonObject.getJSONObject("offset_details").toString()
                    // If this key is missing, the staff list and offset above are already updated
                    // but an Error is posted.
                    isApiCallRequired.value = jsonObject.getString("is_api_call_required")
                    _result.postValue(Resource.Success(""))
                }else{
                    _result.postValue(Resource.Error(apiResponse.m_app_response!!.m_app_status_msg))
                }
            }else{
                _result.postValue(Resource.Error(apiResponse.message))
            }
        }catch (Ex:Exception){
            if (Ex is NoConnectivityException){
                _result.postValue(Resource.Error("No network connection.","metaApi"))
            }else{
                _result.postValue(Resource.Error(Ex.message.toString(),"metaApi"))
            }
        }
    }
    /**
     * The opt* getters fill missing fields with "" or 0 instead of throwing. For example, an entry
     * without vaccine_dose_count gets a count of 0.
     */
    private suspend fun getStaffList(jsonArray: JSONArray): List<StaffModel>{
        val list = ArrayList<StaffModel>()
        var i = 0
        val len = jsonArray.length()
        if (len>0){
            do {
                val jsonObject:JSONObject = jsonArray.getJSONObject(i)
                val staffModel = StaffModel()
                staffModel.setStaff_id(jsonObject.optString("service_staff_id"))
                staffModel.setStaff_name(jsonObject.optString("contact_name"))
                staffModel.setProfile_image(jsonObject.optString("profile_image"))
                staffModel.setAssociated_house(jsonObject.optString("rus_count"))
                staffModel.setAvg_rating(jsonObject.optString("rating"))
                staffModel.setVaccine_dose_count(jsonObject.optInt("vaccine_dose_count"))
                staffModel.setVaccine_icon(jsonObject.optString("vaccine_icon"))
                staffModel.setStaff_type(jsonObject.optString("staff_type"))
                staffModel.setStaff_type_label(jsonObject.optString("staff_type_label"))
                staffModel.setMobile_phone_number(jsonObject.optString("mobile_phone_number"))
                list.add(staffModel)
                i++
            }while (i<len)
        }
        return list
    }

    /**
     * Posts no Loading state, and it publishes results to their own LiveData so the paged staff
     * list is left unchanged.
     */
    fun searchStaff(
        params: String,
        map: HashMap<String, JSONObject>
    ) = viewModelScope.launch {
        try {
            val apiResponse = APIClient.getInstance().apiServicesKotlin.searchStaff(params, map)
            if (apiResponse.m_system_status_code== 200){
                if (null!=apiResponse.m_app_response && apiResponse.m_app_response!!.m_app_status_code==200){
                    val jsonObject = JSONObject(apiResponse.m_app_response!!.m_response_data as String)
                    // Search results are read from the staff_data key, not from the staffs key
                    // that getStaffsList uses.
                    searchedStaffMemberList.value = getStaffList(jsonArray = jsonObject.getJSONArray("staff_data"))
                    _result.postValue(Resource.Success(""))
                }else{
                    _result.postValue(Resource.Error(apiResponse.m_app_response!!.m_app_status_msg))
                }
            }else{
                _result.postValue(Resource.Error(apiResponse.message))
            }
        }catch (Ex:Exception){
            if (Ex is NoConnectivityException){
                _result.postValue(Resource.Error("No network connection.","metaApi"))
            }else{
                _result.postValue(Resource.Error(Ex.message.toString(),"metaApi"))
            }
        }
    }
}
