/*
 * Fetches one member's profile through the API client and splits the returned JSON array into
 * separate LiveData streams for the screen to observe. Basic info and vaccination info arrive as
 * raw JSON strings, while units, contacts, bio rows and family members arrive as model lists.
 * getProfileData drives the request and reports progress through apiState, moving from Loading to
 * either Error or Success. parseData runs only after both the system and app status codes are 200.
 * It routes each array entry by its case-insensitive "type" field and ignores entries whose type
 * is missing or unknown.
 */
package com.cymevo.revamp.profileSettings.membeprofile.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.profileSettings.membeprofile.model.MembersModel
import com.cymevo.revamp.profileSettings.membeprofile.model.ProfileBioModel
import com.cymevo.revamp.profileSettings.membeprofile.model.UnitModel
import com.cymevo.revamp.utils.Resource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONArray

import kotlinx.coroutines.launch

class ProfileViewModel : ViewModel(){

    /**
     * Holds the "data" object of the user_info entry, turned back into a JSON string, so observers
     * parse it themselves.
     */
    private val _memberInfo = MutableLiveData<String>()
    val memberInfo : LiveData<String> = _memberInfo

    private val _memberVaccinationInfo = MutableLiveData<String>()
    val memberVaccinationInfo : LiveData<String> =_memberVaccinationInfo

    private val _membersList = MutableLiveData<List<MembersModel>>()
    val membersList : LiveData<List<MembersModel>> = _membersList

    /**
     * Carries request progress only; every Success posted here holds an empty string, and the
     * profile content itself arrives through the other LiveData fields.
     */
    private val _apiState = MutableLiveData<Resource<String>>()
    var apiState : LiveData<Resource<String>> = _apiState
        private set

    private val _bioModelList= MutableLiveData<List<ProfileBioModel>>()
    val bioModelList : MutableLiveData<List<ProfileBioModel>> = _bioModelList

    private val _contactsList = MutableLiveData<List<ProfileBioModel>>()
    val contactsList : MutableLiveData<List<ProfileBioModel>> = _contactsList

    private val _unitList= MutableLiveData<List<UnitModel>>()
    val unitList : MutableLiveData<List<UnitModel>> = _unitList

    /**
     * Rebuilt for each profile_bio entry whose data array is non-empty, collecting one UnitModel
     * per unit listed under the "lives in" row.
     */
    private var livesInUnitList : ArrayList<UnitModel>? =null

    /**
     * Launches in viewModelScope, so the request is cancelled when the ViewModel is cleared;
     * repeated calls start separate coroutines whose states may interleave on apiState.
     */
    fun getProfileData(userId : String){
        viewModelScope.launch {
            _apiState.postValue(Resource.Loading())

            try {

               val resources =
                   APIClient.getInstance().apiServicesKotlin.getMemberProfileData(userId)

                // There are two status layers: m_system_status_code must be 200 before the
                // app-level code is checked, and any other system code gets a generic message with
                // no parsing.
                if (resources.m_system_status_code == 200) {
                    when (resources.m_app_response.m_app_status_code) {
                        200 -> {
                            // parseData runs inside the try, so a malformed payload (a
                            // JSONException or a failed cast to String) lands in the catch below
                            // and becomes an Error state.
                            parseData(resources.m_app_response.m_response_data as String)
                        }
                        337 -> {
                            // 337 is reported with the extra "deleted account" argument so
                            // observers can tell this case apart from other app errors.
                            _apiState.postValue(Resource.Error(resources.m_app_response.m_app_status_msg,"deleted account"))
                            return@launch
                        }
                        else -> {
                            _apiState.postValue(Resource.Error(resources.m_app_response.m_app_status_msg))
                            return@launch
                        }
                    }
                }else{
                    _apiState.postValue(Resource.Error("Something went wrong, Try again"))
                    return@launch
                }

            }catch (e : Throwable){
                if(e is NoConnectivityException){
                    _apiState.postValue(Resource.Error("No network connection."))
                    return@launch
                }else {
                    // If the throwable has no message, calling toString on the null yields the
                    // text "null".
                    _apiState.postValue(Resource.Error(e.message.toString()))
                    return@launch
                }
            }

        }
    }
    /**
     * Uses setValue rather than postValue, which works because viewModelScope dispatches on the
     * main thread; setValue throws if called from a background thread.
     */
    private fun parseData( data : String) {
        val gson = Gson()
        with(JSONArray(data)){

            // An empty array still counts as success but leaves every list untouched, so observers
            // keep whatever values they already had.
            if (this.length() > 0) {
                for (i in 0 until this.length()) {
                    val jsonObject = this.getJSONObject(i)
                    // Types match ignoring case; if the same type appears twice, the later entry
                    // overwrites the earlier value.
                    if (jsonObject.has("type") && jsonObject.getString("type").equals("units_list",true)) {
                        val type = object : TypeToken<List<UnitModel>>() {}.type
                         // Units and contacts are assigned even when their data array is empty,
                         // unlike family_members below.
                         unitList.value = gson.fromJson<List<UnitModel>>(jsonObject.getJSONArray("data").toString(), type)
                    }
                    else if (jsonObject.has("type") && jsonObject.getString("type").equals("contact_details",true)) {
                        val type = object : TypeToken<List<ProfileBioModel>>() {}.type
                        contactsList.value = gson.fromJson<List<ProfileBioModel>>(jsonObject.getJSONArray("data").toString(), type)
                    }
                    else if (jsonObject.has("type") && jsonObject.getString("type").equals("profile_bio",true)) {
                        val data1 = jsonObject.getJSONArray("data")

                        if (data1.length() > 0) {
                            livesInUnitList = ArrayList<UnitModel>()
                            val bioModelArrayList: ArrayList<ProfileBioModel> = ArrayList<ProfileBioModel>()

                            for (j in 0 until data1.length()) {
                                val bioModel =  ProfileBioModel()

                                // A "lives in" row carries an array of units instead of a plain
                                // string and is flattened into one display string joined by " • ".
                                // For example, units Alpha and Beta give "Alpha • Beta", with no
                                // separator after the last unit.
                                if(data1.getJSONObject(j).getString("field_label").equals("lives in",true)) {
                                    val fieldValueArray = data1.getJSONObject(j).getJSONArray("field_value")
                                    var livesIn = ""
                                    if (fieldValueArray.length() > 0) {
                                        for (k in 0 until fieldValueArray.length()) {
                                            val ob = UnitModel()
                                            ob.ru_id = fieldValueArray.getJSONObject(k).getString("ru_id")
                                            ob.unit_name = fieldValueArray.getJSONObject(k).getString("unit_name")
                                            ob.relationship = fieldValueArray.getJSONObject(k).getString("relationship_type")
                                            livesInUnitList?.add(ob)
                                            var seperator = fieldValueArray.getJSONObject(k).getString("unit_name")
                                            if (k != fieldValueArray.length()-1) seperator = "$seperator • "

                                            livesIn = "$livesIn$seperator"
                                        }
                                    }
                                    bioModel.field_label = data1.getJSONObject(j).getString("field_label")
                                    bioModel.field_value = livesIn
                                }else{
                                    bioModel.field_label = data1.getJSONObject(j).getString("field_label")
                                    bioModel.field_value = data1.getJSONObject(j).getString("field_value")
                                }
                                // field_icon is read with getString for every row, so a row
                                // without it throws and the whole parse falls into the error
                                // state.
                                bioModel.field_icon = data1.getJSONObject(j).getString("field_icon")

                                bioModelArrayList.add(bioModel)
                            }

                            _bioModelList.setValue(bioModelArrayList)

                        }else{
                            // An empty bio array publishes null, so observers of bioModelList must
                            // handle a null list.
                            _bioModelList.setValue(null)
                        }
                    }
                    else if (jsonObject.has("type") && jsonObject.getString("type").equals("user_vt_info",true)) {
                        _memberVaccinationInfo.setValue(jsonObject.getJSONObject("data").toString())
                    }
                    else if (jsonObject.has("type") && jsonObject.getString("type").equals("user_info",true)) {
                        _memberInfo.setValue(jsonObject.getJSONObject("data").toString())
                    }
                    else if (jsonObject.has("type") && jsonObject.getString("type").equals("family_members",true)) {
                        val data1 = jsonObject.getJSONArray("data")
                        // Unlike the bio entry, an empty members array leaves membersList as it
                        // was.
                        if (data1.length() > 0) {
                            val membersArrayList: ArrayList<MembersModel> = ArrayList<MembersModel>()
                            for (j in 0 until data1.length()) {
                                val membersModel =  MembersModel()
                                membersModel.user_id = data1.getJSONObject(j).getString("user_id")
                                membersModel.name = data1.getJSONObject(j).getString("name")
                                membersModel.profile_image = data1.getJSONObject(j).getString("profile_image")
                                membersModel.ralationship_type = data1.getJSONObject(j).getString("ralationship_type")
                                membersModel.unit = data1.getJSONObject(j).getString("unit")
                                membersModel.mobile_phone = data1.getJSONObject(j).getString("mobile_phone")
                                // The dose count and icon use optInt and optString, so missing
                                // keys give defaults instead of throwing like the getString fields
                                // above.
                                membersModel.vaccine_dose_count = data1.getJSONObject(j).optInt("vaccine_dose_count")
                                membersModel.vaccine_icon = data1.getJSONObject(j).optString("vaccine_icon")
                                membersArrayList.add(membersModel)
                            }
                            _membersList.value= membersArrayList
                        }
                    }

                }
                // Success is posted only after the loop finishes without throwing, so observers
                // receiving it can rely on every list from this response already being set.
                _apiState.postValue(Resource.Success(""))
            }else{
                _apiState.postValue(Resource.Success(""))
            }
        }
    }
}
