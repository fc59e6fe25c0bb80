/*
 * Loads the admin complaint list from the API and publishes it as a Resource through LiveData.
 * Filter choices kept in PreferenceRepository are turned into request parameters (type, status,
 * level, allocation) at each fetch, along with the category ids that callers put in
 * categoryIdList, the search query and the offset. Construction first initialises the stored
 * filters and then starts the first fetch, and onCleared removes the stored filters again. Each
 * fetch posts Loading, then either Success with the parsed list or Error, and reads num_of_rows
 * from the response into pageSize.
 */
package com.cymevo.revamp.adminComplaint.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.adminComplaint.data.PreferenceRepository
import com.cymevo.revamp.adminComplaint.models.AdminComplaint
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.complaints.models.ComplaintCategory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class AdminComplaintListViewModel(application: Application) : AndroidViewModel(application) {


    val complaintList: MutableList<AdminComplaint> = mutableListOf()
    private val _categoryList = MutableLiveData<List<ComplaintCategory>>()
    /**
     * Category ids sent as the category filter; while this list is empty, no category filter is
     * sent (null).
     */
    val categoryIdList: MutableList<String> = mutableListOf()


    //Variables for pagination
    var isScrolling = false
    var currentItems = 0
    var totalItems = 0
    var scrollOutItems = 0
    /**
     * Sent as the offset parameter on every fetch; callers set it between pages.
     */
    var offset = 0
    /**
     * Set from the response's num_of_rows on each successful parse.
     */
    var pageSize = 0


    private val preferenceRepository: PreferenceRepository by lazy {
        PreferenceRepository(application)
    }

    /**
     * Search text sent with every request; empty by default.
     */
    var query: String = ""
    private val gson = Gson()
    val categoryList: LiveData<List<ComplaintCategory>> get() = _categoryList


    private val _result =
        MutableLiveData<Resource<List<AdminComplaint>>>()
    val result: LiveData<Resource<List<AdminComplaint>>>
        get() = _result


    /**
     * Filters must be initialised before the first fetch, because the filter getters read them
     * while building the request.
     */
    init {
        preferenceRepository.initFilters()
        fetchAdminComplaintList()
    }

    /**
     * Removing the stored filters here means the next instance starts again from the defaults that
     * initFilters sets.
     */
    override fun onCleared() {
        super.onCleared()
        preferenceRepository.clearFilters()
    }


    /**
     * Returns the launched Job so callers can cancel or wait for it; postValue is used so results
     * can be posted from the coroutine.
     */
    fun fetchAdminComplaintList(): Job = viewModelScope.launch {
        _result.postValue(Resource.Loading())
        try {
            val response =
                APIClient.getInstance().apiServicesKotlin.getAdminComplaintList(
                    getTypeFilter(),
                    query, offset, getStatusFilters(), getLevelFilters(),
                    getCustomFilters(), getCategoryFilters()
                )

            // System code 200 with app code 200 goes to parsing; 200 with any other app code posts
            // the app message as Error; every other system code posts response.message as Error.
            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response != null && response.m_app_response.m_app_status_code == 200) {
                        parseComplaintListData(response.m_app_response.m_response_data)
                    } else {
                        _result.postValue(
                            Resource.Error(
                                response.m_app_response.m_app_status_msg
                            )
                        )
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
            e.printStackTrace()
            _result.postValue(Resource.Error(e.message ?: "Could not complete your request"))
        }
    }


    /**
     * Expects a JSON object with a "complaints" array, which Gson maps to AdminComplaint items;
     * "num_of_rows" as "20" sets pageSize to 20, an empty string sets 0, and a missing key leaves
     * pageSize unchanged.
     */
    private fun parseComplaintListData(result: String) {
        val jsonObject = JSONObject(result)
        val jsonArray = jsonObject.getJSONArray("complaints")
        val list: List<AdminComplaint> = gson.fromJson<List<AdminComplaint>>(jsonArray.toString(),
            object : TypeToken<List<AdminComplaint>>() {}.type
        )

        //Parse pagination data
        if (jsonObject.has("num_of_rows")) {
            jsonObject.getString("num_of_rows")
            pageSize =
                if (jsonObject.getString("num_of_rows").isNotEmpty())
                    Integer.parseInt(jsonObject.getString("num_of_rows"))
                else 0
        }

        _result.postValue(Resource.Success(list))
    }

    /**
     * Builds the status list: the All flag adds all five names, then each single flag appends its
     * own. With only Open and Closed set, the result is ["Open","Closed"]. When nothing is set,
     * the All flag is turned on in the repository and null is returned, so the next call sends all
     * five.
     */
    private fun getStatusFilters(): JSONArray? {
        var filterArray: JSONArray? = JSONArray()
        if (preferenceRepository.getStatusAll()) {
            filterArray!!.put("Open")
            filterArray!!.put("In progress")
            filterArray!!.put("On hold")
            filterArray!!.put("Cancelled")
            filterArray!!.put("Closed")
        }
        if (preferenceRepository.getStatusOpen()) {
            filterArray!!.put("Open")
        }
        if (preferenceRepository.getStatusInProgress()) {
            filterArray!!.put("In progress")
        }
        if (preferenceRepository.getStatusOnHold()) {
            filterArray!!.put("On hold")
        }
        if (preferenceRepository.getStatusCancelled()) {
            filterArray!!.put("Cancelled")
        }
        if (preferenceRepository.getStatusClosed()) {
            filterArray!!.put("Closed")
        }

        if (filterArray!!.length() == 0) {
            preferenceRepository.setStatusALL(true)
            filterArray = null
        }

        return filterArray
    }

    /**
     * All-complaints gives "Yes" and wins over my-complaints ("No"); with neither set, an empty
     * string is sent.
     */
    private fun getTypeFilter(): String {
        return if (preferenceRepository.getAllComplaints()) {
            "Yes"
        } else if (preferenceRepository.getMyComplaints()) {
            "No"
        } else {
            ""
        }
    }

    /**
     * Same pattern as the status filter for levels L1 to L3: if empty, the All level flag is
     * stored and null is returned.
     */
    private fun getLevelFilters(): JSONArray? {
        var filterArray: JSONArray? = JSONArray()
        if (preferenceRepository.getLevelAll()) {
            filterArray!!.put("L1")
            filterArray!!.put("L2")
            filterArray!!.put("L3")
        }
        if (preferenceRepository.getLevel1()) {
            filterArray!!.put("L1")
        }
        if (preferenceRepository.getLevel2()) {
            filterArray!!.put("L2")
        }
        if (preferenceRepository.getLevel3()) {
            filterArray!!.put("L3")
        }

        if (filterArray!!.length() == 0) {
            preferenceRepository.setLevelALL(true)
            filterArray = null
        }

        return filterArray
    }

    /**
     * Allocated wins when both flags are set; null means no allocation filter.
     */
    private fun getCustomFilters(): String? {
        return if (preferenceRepository.getLevelAllocated()) {
            "Allocated"
        } else if (preferenceRepository.getLevelUnAllocated()) {
            "Unallocated"
        } else {
            null
        }
    }

    /**
     * Copies categoryIdList into a JSONArray, or returns null when the list is empty.
     */
    private fun getCategoryFilters(): JSONArray? {
        var filterArray: JSONArray? = JSONArray()
        if (categoryIdList.isNotEmpty()) {
            filterArray = JSONArray(categoryIdList)
        } else {
            filterArray = null
        }

        return filterArray
    }


    //Reset Filters
    fun resetFilters(){
        // Clearing and then initialising restores the default filters; no fetch is started here,
        // so callers call fetchAdminComplaintList afterwards.
        preferenceRepository.clearFilters()
        preferenceRepository.initFilters()
    }


}
