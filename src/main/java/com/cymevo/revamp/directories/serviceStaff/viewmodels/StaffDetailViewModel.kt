/*
 * Loads one service staff member's details and attendance from the API and publishes each result
 * through its own LiveData. It also checks the staff member's current units against units read
 * from the local database. fetchServiceStaffDetail posts Loading and then either an Error message
 * or a Success built by parseResponse from nested JSON. The local unit list is filled once at
 * construction by getMemberUnits and read later by getFilteredUnitList and getAllUnitList.
 * getFilteredUnitList returns data only after a detail fetch has succeeded.
 */
package com.cymevo.revamp.directories.serviceStaff.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cymevo.ACAndroidApplication
import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.complaints.ACComplaintsDataSource
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.dashboard.hometab.model.UnitModel
import com.cymevo.revamp.directories.serviceStaff.model.ServiceStaffFeedback
import com.cymevo.revamp.directories.serviceStaff.model.ServiceStaffInfo
import com.cymevo.revamp.directories.serviceStaff.model.ServiceStaffProfile
import com.cymevo.revamp.directories.serviceStaff.model.ServiceStaffUnit
import com.cymevo.revamp.directories.serviceStaff.model.Transaction
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.IResponse
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.utils.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class StaffDetailViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Reading this before updateServiceStaffId has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var serviceStaffId: String
    private val gson = Gson()
    /**
     * Replaced only when the local block-unit table has rows; otherwise it stays empty, and both
     * unit-list getters then produce empty lists.
     */
    private var memberUnitList: ArrayList<MemberUnit> = arrayListOf()

    /**
     * Runs during construction, so the database reads in getMemberUnits happen on whichever thread
     * creates the view model.
     */
    init {
        getMemberUnits()
    }

    fun updateServiceStaffId(staffId: String){
        serviceStaffId = staffId
    }

    private val _serviceStaffInfo = MutableLiveData<Resource<ServiceStaffInfo>>()
    val serviceStaffInfo: LiveData<Resource<ServiceStaffInfo>>
        get() = _serviceStaffInfo

    /**
     * Only system code 200 together with app code 200 leads to parsing. System 200 with any other
     * app code posts the app status message, and any other system code posts response.message.
     */
    fun fetchServiceStaffDetail(staffId:String) = viewModelScope.launch{
        _serviceStaffInfo.postValue(Resource.Loading())

        try {
            val response = APIClient.getInstance().apiServicesKotlin.getServiceStaffDetail(staffId)
            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response?.m_app_status_code == 200) {
                        parseResponse(response.m_app_response.m_response_data)
                    } else {
                        _serviceStaffInfo.postValue(Resource.Error(response.m_app_response.m_app_status_msg))
                    }
                }
                500 -> {
                    _serviceStaffInfo.postValue(Resource.Error(response.message))
                }
                else -> {
                    _serviceStaffInfo.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Exception) {
            // parseResponse runs inside the try, so a JSONException from a missing key also ends
            // here and is reported as the generic message.
            when(e){
                is NoConnectivityException -> {
                    _serviceStaffInfo.postValue(Resource.Error("No network connection"))
                }
                else -> {
                    _serviceStaffInfo.postValue(Resource.Error("Could not complete your request"))
                }
            }

        }
    }

    /**
     * Only the first element of service_staff_info is read. getJSONArray and getJSONObject throw
     * when a key is absent, so every key below must be present for a Success to be posted.
     */
    private fun parseResponse(data: String) {

        val mainObj = JSONObject(data)
        val serviceStaffInfoArray = mainObj.getJSONArray("service_staff_info")

        val currentUnitList: List<ServiceStaffUnit> = gson.fromJson(
            serviceStaffInfoArray.getJSONObject(0).getJSONArray("ss_current_rus").toString(),
            object : TypeToken<List<ServiceStaffUnit>>() {}.type
        )

        val pastUnitList: List<ServiceStaffUnit> = gson.fromJson(
            serviceStaffInfoArray.getJSONObject(0).getJSONArray("ss_past_rus").toString(),
            object : TypeToken<List<ServiceStaffUnit>>() {}.type
        )

        val feedbackList: List<ServiceStaffFeedback> = gson.fromJson(
            serviceStaffInfoArray.getJSONObject(0).getJSONArray("ss_feedback").toString(),
            object : TypeToken<List<ServiceStaffFeedback>>() {}.type
        )

        // ss_profile is a single object, unlike the other keys, which are arrays.
        val profile = gson.fromJson(
            serviceStaffInfoArray.getJSONObject(0).getJSONObject("ss_profile").toString(),
            ServiceStaffProfile::class.java
        )

        val transactionList: List<Transaction> = gson.fromJson(
            serviceStaffInfoArray.getJSONObject(0).getJSONArray("ss_last_transaction").toString(),
            object : TypeToken<List<Transaction>>() {}.type
        )


        // Argument order is profile, current units, past units, feedback, transactions.
        val serviceStaffInforFinal =  ServiceStaffInfo(profile, currentUnitList, pastUnitList, feedbackList, transactionList)
        Log.i("StaffDetailViewModel", "parseResponse: Service Staff Info ${gson.toJson(serviceStaffInforFinal)}")
        _serviceStaffInfo.postValue(Resource.Success(serviceStaffInforFinal))
    }

    private val _serviceStaffAttendance = MutableLiveData<IResponse>()
    val serviceStaffAttendance: LiveData<IResponse>
        get() = _serviceStaffAttendance

    fun getMemberUnits() {
        val tmpLovableMember = arrayListOf<MemberUnit>()
        val blockUnit = TreeMap<String, String>()

        // use closes the block-units cursor after counting it, and a null cursor counts as 0,
        // which skips the whole refresh.
        if ((ACSeaMemDataSource.getInstanceDataSource(getApplication()).blockUnits?.use { it.count } ?: 0) > 0) {
            blockUnit.clear()

            val unit =
                ACComplaintsDataSource.getInstanceDataSource(ACAndroidApplication.getContext())
                    .units_getTable()
            // Each row adds a MemberUnit built from columns 1 and 2 and maps column 2 to column 1
            // in blockUnit, until the cursor passes its last row.
            while (!unit.isAfterLast) {
                tmpLovableMember.add(
                    MemberUnit(
                        unit.getString(1),
                        unit.getString(2)
                    )
                )
                blockUnit[unit.getString(2)] = unit.getString(1)
                unit.moveToNext()
            }
            unit.close()

            // Clearing before addAll makes a repeated call replace the list rather than append
            // duplicates.
            memberUnitList.clear()
            memberUnitList.addAll(tmpLovableMember)
        }
        Log.i("StaffDetailViewModel", "getMemberUnits: Member Unit List ${gson.toJson(memberUnitList)}")
    }

    /**
     * Returns null while serviceStaffInfo holds no data. For example, current units with ruId A, B
     * and C and member unit ids B and C give UnitModels for B and C, kept in current-list order.
     */
    fun getFilteredUnitList(): ArrayList<UnitModel>?{

        val currentUnitList = serviceStaffInfo.value?.data?.currentUnitList
        val assignedUnitIds = memberUnitList.map { it.unitId }

        return currentUnitList?.filter {
            assignedUnitIds.contains(it.ruId)
        }
            ?.map {
                UnitModel(it.blockName, it.ruId, it.ruNum)
            }
            ?.let { toArrayList(it)
            }

    }

    /**
     * Uses the unit name where getFilteredUnitList puts the block name, and leaves the third field
     * empty.
     */
    fun getAllUnitList(): ArrayList<UnitModel>{
       return memberUnitList.map {
            UnitModel(it.unitName, it.unitId,"")
        }.let { toArrayList(it)
        }
    }

    /**
     * device_id is always sent as "-1" together with the date range and staff fields.
     */
    fun getStaffAttendance(vstartdate: String, venddate: String, staff_id: String, staff_type: String) = viewModelScope.launch(Dispatchers.IO) {
        var m_response_message = ""
        var m_response_data = ""
        var m_response_code = 0

        val params = HashMap<String, String>().apply {
            put("start_date", vstartdate)
            put("end_date", venddate)
            put("staff_id", staff_id)
            put("staff_type", staff_type)
            put("device_id", "-1")
        }

        // When the call throws, onError is posted and the coroutine returns, so response is
        // non-null after this point.
        val response = try {
            APIClient.getInstance().apiServicesKotlin.getStaffAttendance(params)
        } catch (e: Exception) {
            _serviceStaffAttendance.postValue(Response.onError(if (e is NoConnectivityException) "No network connection" else "Could not complete your request"))
            return@launch
        }
        viewModelScope.launch(Dispatchers.Main) {
            // Report the app status code whenever the system call succeeded but the app call did not
            m_response_code =
                if (response != null && response.m_system_status_code == 200) {
                    // Worked cases: system 200 with app 200 gives 200, system 200 with app 404
                    // gives 404, and system 500 gives 500.
                    if (response.m_app_response != null && response.m_app_response.m_app_status_code == 200)
                        response.m_system_status_code
                    else
                        response.m_app_response?.m_app_status_code ?: 0
                } else
                    response?.m_system_status_code ?: 0

            // A non-empty top-level message wins. After that comes the app status message, and an
            // empty string is the last fallback.
            m_response_message = response?.message.takeIf { !it.isNullOrEmpty() } ?: response?.m_app_response?.m_app_status_msg ?: ""

            m_response_data = response?.m_app_response?.m_response_data ?: ""

            // Posted through onSuccess whatever the code, so observers have to tell outcomes apart
            // by the code and message.
            _serviceStaffAttendance.postValue(
                Response.onSuccess(
                    false,
                    m_response_message,
                    m_response_data,
                    m_response_code,
                )
            )
        }
    }


}

/**
 * The ArrayList constructor copies the elements into a new list, so later changes to the result
 * leave the source list untouched.
 */
fun <T> toArrayList(list: List<T>): ArrayList<T> = ArrayList(list)
