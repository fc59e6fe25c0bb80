/*
 * Backs an add-service-staff screen: it loads units from the local database, fetches country codes
 * and staff roles, and submits the new staff record. Every network outcome goes through the single
 * result LiveData as Loading, Success or Error, and some errors carry a tag ("metaApi",
 * "AddStaff") that tells observers which call failed. Submission starts at prepareAddStaff. With
 * attachments, it fetches an upload token, uploads the files and then calls addServiceStaff with
 * the returned attachment JSON. Without attachments, it calls addServiceStaff directly with null
 * details.
 */
package com.cymevo.revamp.directories.serviceStaff.model

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cymevo.ACAndroidApplication
import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.complaints.ACComplaintsDataSource
import com.cymevo.forums.AttachmentPreview
import com.cymevo.loginrevamp.model.CountryModel
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.model.UploadApiResponse
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.hometab.model.UnitModel
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.UploadAsync
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

class AddServiceStaffVM(application: Application) : AndroidViewModel(application) {
    /**
     * Maps each unit name to its block value, as read by getUnitFromDB; TreeMap keeps the names
     * sorted.
     */
    private var blockUnitDetails: MutableLiveData<TreeMap<String, String>> =
        MutableLiveData<TreeMap<String, String>>()
    val _blockUnitDetails: MutableLiveData<TreeMap<String, String>>
        get() = blockUnitDetails

    /**
     * Shared status channel for getMetaData, addServiceStaff and the attachment upload, so the
     * latest posted state wins.
     */
    internal val _result = MutableLiveData<Resource<String>>()
    val result: LiveData<Resource<String>>
        get() = _result

    private val unitList = MutableLiveData<List<UnitModel>>()

    internal val staffRole = MutableLiveData<List<ServiceStaffRole>>()
    val _staffRole: LiveData<List<ServiceStaffRole>>
        get() = staffRole

    internal val countryCodes = MutableLiveData<List<CountryModel>>()
    val _countryCodes: LiveData<List<CountryModel>>
        get() = countryCodes

    /**
     * Holds "phoneCode,countryCode" for the country that matched the code passed to getMetaData;
     * it is set only by getCountryList.
     */
    private var defaultCountryCode = MutableLiveData<String>()
    val _defaultCountryCode: LiveData<String>
        get() = defaultCountryCode

    val _unitList: LiveData<List<UnitModel>>
        get() = unitList


    /**
     * Both LiveData values are set with setValue, which is allowed here because viewModelScope
     * runs on the main dispatcher.
     */
    fun getUnitFromDB(context: Context) = viewModelScope.launch {
        var lst = ArrayList<UnitModel>()
        var unitToBlock = TreeMap<String, String>()
        ACSeaMemDataSource.getInstanceDataSource(context).also { setDbHelper(it) }
        val blocklist =
            ACSeaMemDataSource.getInstanceDataSource(ACAndroidApplication.getContext()).blockUnits

        // Units are read only when the block table has at least one row; otherwise both LiveData
        // values keep their previous contents.
        if (blocklist != null) if (blocklist.count > 0) {
            lst.clear()
            val unitlist = ACComplaintsDataSource.getInstanceDataSource(
                ACAndroidApplication.getContext()
            ).units_getTable()
            // Walks the cursor from its current position to the end. Column 2 is the unit name and
            // column 1 its block.
            while (!unitlist.isAfterLast) {
                val unitModel = UnitModel()
                unitModel.setUnitName(unitlist.getString(2))
                unitModel.setSelected(false)
                lst.add(unitModel)
                // Keyed by unit name, so a duplicated name keeps the block from the last row read.
                unitToBlock[unitlist.getString(2)] = unitlist.getString(1)
                unitlist.moveToNext()
            }
            unitlist.close()
            blockUnitDetails.setValue(unitToBlock)
            unitList.setValue(lst)


        }
        // Closed outside the if so the block cursor is released even when it is empty.
        blocklist?.close()
    }

    fun getMetaData(countryCodeValue: String) = viewModelScope.launch {
        try {
            // coroutineScope makes a failure in either async request propagate here, so it lands
            // in the catch below.
            coroutineScope {
                _result.postValue(Resource.Loading())

                // Both requests start concurrently; the two awaits below only wait for their
                // results.
                val countryCodeDef = async {
                    APIClient.getInstance().apiServicesKotlin.getCountry()
                }

                val serviceStaffRoles = async {
                    APIClient.getInstance().apiServicesKotlin.getServiceStaffRole()
                }

                val awaitAll = countryCodeDef.await()
                val awaitAll1 = serviceStaffRoles.await()

                // The outer code is the transport-level status and the inner m_app_status_code is
                // the application status; data is parsed only when both are 200.
                when (awaitAll?.m_system_status_code) {
                    200 ->  {
                        if (awaitAll.m_app_response?.m_app_status_code == 200) {
                            val jsonObject = JSONObject(awaitAll.m_app_response.m_response_data)
                            // getCountryList also sets defaultCountryCode as a side effect while
                            // it builds this list.
                            countryCodes.value =
                                getCountryList(
                                    jsonObject.getJSONArray("country_list"),
                                    countryCodeValue
                                )
                            _result.postValue(Resource.Success(""))
                        } else {
                            _result.postValue(Resource.Error(awaitAll.m_app_response.m_app_status_msg))
                        }
                    }
                    500 -> _result.postValue(Resource.Error(awaitAll.message))
                    else -> _result.postValue(awaitAll?.let { Resource.Error(it.message) })
                }


                // Roles are handled after countries, and both post to the same result, so
                // observers see the role outcome last. postValue may drop the earlier post if it
                // has not been dispatched yet.
                when (awaitAll1.m_system_status_code) {
                    200 ->  {
                        if (awaitAll1.m_app_response?.m_app_status_code == 200) {
                            val jsonObject = JSONObject(awaitAll1.m_app_response.m_response_data)
                            val jsonArray = jsonObject.getJSONArray("service_staff_roles")
                            // The TypeToken subclass keeps the generic List type at runtime so
                            // Gson can build ServiceStaffRole elements.
                            staffRole.value = Gson().fromJson(jsonArray.toString(), object : TypeToken<List<ServiceStaffRole>>(){}.type)
                            _result.postValue(Resource.Success(""))
                        } else {
                            _result.postValue(Resource.Error(awaitAll1.m_app_response.m_app_status_msg, "metaApi"))
                        }
                    }
                    500 -> _result.postValue(Resource.Error(awaitAll1.message, "metaApi"))
                    else -> _result.postValue(Resource.Error(awaitAll1.message, "metaApi"))
                }
            }
        } catch (t: Exception) {
            // Any JSONException from a missing key in either payload also ends up here and is
            // reported with its message.
            if (t is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection.", "metaApi"))
            } else {
                _result.postValue(Resource.Error(t.message.toString(), "metaApi"))
            }
        }
    }


    /**
     * Builds one CountryModel per array entry, all unselected. Example: with countryCode "+91" and
     * an entry whose phone code is "+91" and country code "IN", defaultCountryCode becomes
     * "+91,IN".
     */
    private fun getCountryList(
        jsonArray: JSONArray,
        countryCode: String
    ): List<CountryModel> {
        val list = mutableListOf<CountryModel>()

        if (jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)

                // The comparison ignores case. If several entries match, the last one wins; if
                // none match, the default is left unchanged.
                if (countryCode.equals(jsonObject.getString("phone_country_code"), true)) {
                    defaultCountryCode.value = jsonObject.getString("phone_country_code") + ","+jsonObject.getString("country_code")
                }
                list.add(
                    CountryModel(
                        jsonObject.getString("country_id"),
                        jsonObject.getString("country_name"),
                        jsonObject.getString("phone_country_code"),
                        jsonObject.getString("country_code"),
                        false
                    )
                )
            }
        }
        return list
    }

    /**
     * Sends the staff fields plus the optional attachment JSON. It reports success only when both
     * status levels are 200 and tags every error with "AddStaff".
     */
    fun addServiceStaff(
        params: HashMap<String, String>,
        details: JSONObject?
    ) = viewModelScope.launch {
        try {
            _result.postValue(Resource.Loading())
            val api = APIClient.getInstance().apiServicesKotlin.addServiceStaff(
                params,
                details
            )

            when (api.m_system_status_code) {
                200 ->  {
                    if (api.m_app_response?.m_app_status_code == 200 ) {
                        _result.postValue(Resource.Success("Staff added successfully"))
                    } else {
                        _result.postValue(Resource.Error(api.m_app_response.m_app_status_msg, "AddStaff"))
                    }
                }
                500 -> _result.postValue(Resource.Error(api.message, "AddStaff"))
                else -> _result.postValue(Resource.Error(api.message, "AddStaff"))
            }

        } catch (t: Throwable) {
            if (t is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection.", "AddStaff"))
            } else {
                // Errors other than no connectivity are replaced with a fixed message, so the
                // exception text is not shown.
                _result.postValue(Resource.Error("Could not complete your request", "AddStaff"))
            }
        }
    }


    fun setDbHelper(aseal: ACSeaMemDataSource?) {
    }


    /**
     * Loading is posted before any branch so the UI shows progress during the token fetch and the
     * upload as well.
     */
    fun prepareAddStaff(
        params: HashMap<String, String>,
        attachmentList: ArrayList<AttachmentPreview>
    ) {
        _result.postValue(Resource.Loading(null))
        if (!attachmentList.isNullOrEmpty()) {
            val content = APIClient.getInstance().apiServices.uploadToken
            // enqueue runs the token request asynchronously; the result arrives through this
            // callback.
            content.enqueue(object : Callback<UploadApiResponse> {
                override fun onResponse(
                    call: Call<UploadApiResponse>,
                    response: Response<UploadApiResponse>
                ) {
                    // Upload continues only when there is a successful HTTP status and a parsed
                    // body. That check makes the non-null assertion in uploadAttachments hold.
                    if (response.isSuccessful && response.body() != null) {
                        uploadAttachments(params, response, attachmentList)
                    } else {
                        _result.postValue(Resource.Error("Could not complete your request"))
                    }
                }

                override fun onFailure(call: Call<UploadApiResponse>, t: Throwable) {
                    if (t is NoConnectivityException) {
                        _result.postValue(Resource.Error("No network connection"))
                    } else {
                        _result.postValue(Resource.Error("Could not complete your request"))
                    }
                }
            })
        } else {
            // Without attachments the token and upload steps are skipped, and details are sent as
            // null.
            addServiceStaff(params, null)
        }

    }

    private fun uploadAttachments(
        complaintParams: HashMap<String, String>,
        response: Response<UploadApiResponse>,
        filePath: ArrayList<AttachmentPreview>
    ) {
        // The token's response data is passed to UploadAsync together with the files. The callback
        // either submits the staff record with the attachment description or posts a generic
        // error.
        UploadAsync.getAttachmentReference(
            response.body()!!.getmAppResponse().getmResponseData(),
            filePath,
            getApplication(),
            object : OnUploadSuccess {
                override fun onUploadSuccess(attachmentTypes: JSONObject): Boolean {
                    // The staff record is created only after the upload has reported success, so
                    // the attachment JSON is complete when it is sent.
                    addServiceStaff(complaintParams, attachmentTypes)
                    return false
                }

                override fun onUploadFailed(message: String): Boolean {
                    _result.postValue(Resource.Error("Could not complete your request"))
                    return false
                }
            })
    }
}
