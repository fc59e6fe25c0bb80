/*
 * Backs a broadcast screen: it loads SMS templates when created, collects the audience, medium,
 * message and schedule the UI sets on it, sends the broadcast, pages through past broadcasts and
 * deletes one by id. Each network call runs in viewModelScope and publishes Loading, then Success
 * or Error, on its own LiveData. Every call uses the same outcome rules: system status 200 with
 * app status 200 is success; any other status gives the server's message; NoConnectivityException
 * gives a network message; any other exception gives a generic one. The UI must set the public
 * fields and call selectGroupType and the select methods before sendBroadcast reads them, because
 * sendBroadcast takes a snapshot of that state when it runs.
 */
package com.cymevo.revamp.broadcast.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.broadcast.data.PreferenceRepository
import com.cymevo.revamp.broadcast.models.BroadcastMessage
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.util.Locale

class BroadcastViewModel(application: Application) : AndroidViewModel(application) {

    private val gson = Gson()
    /**
     * Created lazily on first access. If nothing touches it before onCleared, the clearData call
     * there is what creates it.
     */
    private val preferenceRepository: PreferenceRepository by lazy { PreferenceRepository(
        getApplication()
    ) }
    /**
     * Holds the SMS template strings that fetchSMSTemplates loads from the "templates" array of
     * the response.
     */
    private val _result = MutableLiveData<Resource<List<String>>>()
    val result: LiveData<Resource<List<String>>>
        get() = _result

    private val _sendBroadcast = MutableLiveData<Resource<String>>()
    val sendBroadcast: LiveData<Resource<String>>
        get() = _sendBroadcast


    private val _broadcastList = MutableLiveData<Resource<List<BroadcastMessage>>>()
    val broadcastList: LiveData<Resource<List<BroadcastMessage>>>
        get() = _broadcastList

    /**
     * Holds the server's "scheduled_broadcast_count" as a string. It is set only by a successful
     * broadcast list fetch.
     */
    private val _scheduledCount = MutableLiveData<String>()
    val scheduledCount: LiveData<String>
        get() = _scheduledCount

    val tempBroadcastMessageList = mutableListOf<BroadcastMessage>()

    private val _deleteBroadcast = MutableLiveData<Resource<String>>()
    val deleteBroadcast: LiveData<Resource<String>>
        get() = _deleteBroadcast

    /**
     * sendBroadcast checks these string modes by exact value. Audience "AUDIENCE_GROUP" uses
     * groupType, and "AUDIENCE_BLOCK_AND_UNIT" uses blockArray and unitArray. The defaults give an
     * app-only, unscheduled broadcast to a group.
     */
    var audience: String = "AUDIENCE_GROUP"
    var medium: String = "MEDIUM_APP"
    var mediumSMS: String = ""
    var excludeDefaulters = true
    var scheduleBroadcast = false

    /**
     * The first element is a group id as a string, and the second is its display name. It stays
     * null until selectGroupType's posted value is delivered.
     */
    private val _groupType = MutableLiveData<Pair<String, String>?>()
    val groupType: LiveData<Pair<String, String>?>
        get() = _groupType

    /**
     * Sent as block and flat ids with every broadcast, whatever the audience is. For the
     * block-and-unit audience, sendBroadcast only checks them.
     */
    var blockArray: JSONArray? = null
    var unitArray: JSONArray? = null

    /**
     * Paging cursor for getBroadcastList. It starts as null and is replaced by the server's
     * "offset" after each successful list parse, so repeated fetches continue from there.
     */
    var offset: Int? = null

    init {
        // Gives scheduledDate an empty string from the start, so sendBroadcast's date check finds
        // it initialized. scheduledHour and scheduledMinute have no such default, so they need
        // selectHour and selectMinute.
        selectDate("")
        fetchSMSTemplates()
    }

    override fun onCleared() {
        preferenceRepository.clearData()
        super.onCleared()
    }


    private fun fetchSMSTemplates() = viewModelScope.launch {
        _result.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin.getSMSTemplates()

            // Server error text arrives in response.message. Status 500 and every other non-200
            // status therefore post the same kind of error.
            when (response.m_system_status_code) {
                HttpURLConnection.HTTP_OK -> {

                    if (response.m_app_response != null && response.m_app_response?.m_app_status_code == HttpURLConnection.HTTP_OK) {
                        parseSMSTemplatesResponse(response.m_app_response!!.m_response_data)

                    } else {
                        // If m_app_response is null here, the !! throws inside the try, and the
                        // catch posts the generic error.
                        _result.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg))

                        Log.d("BroadcastViewModel", "fetchSMSTemplates: ${response.m_app_response!!.m_app_status_msg}")
                    }
                }

                HttpURLConnection.HTTP_INTERNAL_ERROR, 500 -> {

                    _result.postValue(Resource.Error(response.message))
                    Log.d("BroadcastViewModel", "fetchSMSTemplates: ${response.message}")
                }

                else -> {
                    _result.postValue(Resource.Error(response.message))
                    Log.d("BroadcastViewModel", "fetchSMSTemplates: ${response.message}")
                }
            }
        } catch (e: Exception) {
            if (e is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection"))
            } else {
                _result.postValue(Resource.Error("Could not complete your request"))

            }
        }
    }

    /**
     * Throws a JSONException if "templates" is missing or is not an array. Because
     * fetchSMSTemplates calls this inside its try, that becomes the generic error.
     */
    private fun parseSMSTemplatesResponse(responseData: String) {
        val jsonObject = JSONObject(responseData)
        val smsTemplatesJSONArray: JSONArray = jsonObject.getJSONArray("templates")

        val smsTemplatesList = mutableListOf<String>()

        for (i in 0 until smsTemplatesJSONArray.length()) {
            smsTemplatesList.add(smsTemplatesJSONArray.getString(i))

        }
        _result.postValue(Resource.Success(smsTemplatesList))
        Log.i("BroadcastViewModel", "parseSMSTemplatesResponse: ${gson.toJson(result)}")

    }

    /**
     * Uses postValue, so the new pair is not readable through _groupType.value until the main
     * thread handles the post. A sendBroadcast call made right after this may still see the old
     * value.
     */
    fun selectGroupType(selectedGroupType: Pair<String, String>) {
        _groupType.postValue(selectedGroupType)

    }

    lateinit var message: String
    lateinit var scheduledDate: String
    lateinit var scheduledHour: String
    lateinit var scheduledMinute: String

    fun sendBroadcast() = viewModelScope.launch {
        _sendBroadcast.postValue(Resource.Loading())

        // These defaults reach the API unchanged only when audience matches neither known mode. In
        // that case, personType is "" and groupId is 0.
        var groupID: Int? = 0
        var groupType: String? = null
        var audienceString: String? = ""

        if (audience == "AUDIENCE_GROUP") {
            Log.i("BroadcastViewModel", "sendBroadcast: $audience")
            val audienceGroupType: Pair<String, String>? = _groupType.value
            if (audienceGroupType == null) {
                _sendBroadcast.postValue(Resource.Error("Please select group"))
                return@launch
            } else {
                // Predefined groups are sent by name, custom groups by their id
                if(audienceGroupType.first in listOf(
                        "0",
                        "-1",
                        "-2",
                        "-3",
                        "-4",
                        "-5"
            )){
                    groupType = audienceGroupType.second.toString().lowercase(Locale.ROOT)
                    audienceString = groupType
                    groupID = null

                } else {
                    groupID = audienceGroupType.first.toInt()
                    audienceString = "group"


                }
            }
        } else if (audience == "AUDIENCE_BLOCK_AND_UNIT") {

            Log.i("BroadcastViewModel", "sendBroadcast: $audience")
            // Rejects the block-and-unit audience only when both arrays are null, or both are
            // empty. With one array null and the other empty, the safe call yields null, the
            // second test is false, and the send goes ahead.
            if (blockArray == null && unitArray == null) {
                _sendBroadcast.postValue(Resource.Error("Please select block & unit"))
                return@launch

            } else if (blockArray?.length() == 0 && unitArray?.length() == 0) {
                _sendBroadcast.postValue(Resource.Error("Please select block & unit"))
                return@launch

            }
            audienceString = null
            groupID = null
        }
        // Each medium becomes a 0/1 flag. With the defaults, app is 1 and sms is 0. With medium
        // changed away from "MEDIUM_APP" and mediumSMS not "MEDIUM_SMS", both are 0 and the send
        // stops here.
        val broadcastMedium = if (medium == "MEDIUM_APP") 1 else 0
        val broadcastSMS = if (mediumSMS == "MEDIUM_SMS") 1 else 0

        if (broadcastMedium == 0 && broadcastSMS == 0) {
            _sendBroadcast.postValue(Resource.Error("Please select broadcast medium"))

            return@launch
        } else {

            // For an unscheduled broadcast, scheduled, date, hours and mins are all sent as null.
            // For a scheduled one, scheduled is 1, and every time part must already be set, or the
            // matching error is posted and nothing is sent.
            val isScheduled = if (scheduleBroadcast) 1 else null
            val date = if (scheduleBroadcast) {
                if (this@BroadcastViewModel::scheduledDate.isInitialized) scheduledDate else {
                    _sendBroadcast.postValue(Resource.Error("Please select date"))
                    return@launch
                }
            } else null
            val hour = if (scheduleBroadcast) {
                if (this@BroadcastViewModel::scheduledHour.isInitialized) scheduledHour else {
                    _sendBroadcast.postValue(Resource.Error("Please select time"))
                    return@launch
                }
            } else null
            val minute = if (scheduleBroadcast) {
                if (this@BroadcastViewModel::scheduledMinute.isInitialized) scheduledMinute else {
                    _sendBroadcast.postValue(Resource.Error("Please select time"))
                    return@launch
                }
            } else null

            Log.d("BroadcastViewModel", "sendBroadcast: block array $blockArray")

            try {
                // message is lateinit and is read here inside the try. If the UI never set it, the
                // access exception is caught and reported as the generic error.
                val response = APIClient.getInstance().apiServicesKotlin.sendBroadcast(
                    personType = audienceString,
                    groupId = groupID,
                    blockId = blockArray,
                    flatIds = unitArray,
                    msg = message,
                    sms = broadcastSMS,
                    app = broadcastMedium,
                    scheduled = isScheduled,
                    date = date,
                    hours = hour,
                    mins = minute
                )

                when (response.m_system_status_code) {
                    HttpURLConnection.HTTP_OK -> {

                        if (response.m_app_response != null && response.m_app_response?.m_app_status_code == HttpURLConnection.HTTP_OK) {
                            _sendBroadcast.postValue(Resource.Success(response.m_app_response!!.m_app_status_msg))

                        } else {
                            _sendBroadcast.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg))

                        }
                    }
                    HttpURLConnection.HTTP_INTERNAL_ERROR, 500 -> {

                        _sendBroadcast.postValue(Resource.Error(response.message))
                    }
                    else -> {
                        _sendBroadcast.postValue(Resource.Error(response.message))
                    }
                }
            } catch (e: Exception) {
                if (e is NoConnectivityException) {
                    _sendBroadcast.postValue(Resource.Error("No network connection"))
                } else {
                    _sendBroadcast.postValue(Resource.Error("Could not complete your request"))

                }
            }
        }
    }


    /**
     * Together with selectHour and selectMinute, this stores the raw strings that sendBroadcast
     * forwards as the date, hours and mins when scheduleBroadcast is true.
     */
    fun selectDate(date: String) {
        this.scheduledDate = date
    }

    fun selectHour(hour: String) {
        this.scheduledHour = hour
    }

    fun selectMinute(minute: String) {
        this.scheduledMinute = minute
    }

    /**
     * Each call asks for the page after the stored offset and posts only that page. Earlier pages
     * are not merged here, so any accumulation is up to the observer.
     */
    fun fetchBroadcastList() = viewModelScope.launch {
        _broadcastList.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin.getBroadcastList(offset)

            when (response.m_system_status_code) {
                HttpURLConnection.HTTP_OK -> {

                    if (response.m_app_response != null && response.m_app_response?.m_app_status_code == HttpURLConnection.HTTP_OK) {
                        parseBroadcastListResponse(response.m_app_response!!.m_response_data)

                    } else {
                        _broadcastList.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg))

                    }
                }
                HttpURLConnection.HTTP_INTERNAL_ERROR, 500 -> {

                    _broadcastList.postValue(Resource.Error(response.message))
                }
                else -> {
                    _broadcastList.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Exception) {
            if (e is NoConnectivityException) {
                _broadcastList.postValue(Resource.Error("No network connection"))
            } else {
                _broadcastList.postValue(Resource.Error("Could not complete your request"))

            }
        }
    }

    /**
     * Parses "broadcast_messages" into BroadcastMessage objects with Gson, then reads "offset" and
     * "scheduled_broadcast_count". If either key is missing, getInt or getString throws and the
     * caller posts the generic error. In that case, offset and the list keep their previous
     * values.
     */
    private fun parseBroadcastListResponse(responseData: String) {
        val jsonObject = JSONObject(responseData)
        val jsonArray = jsonObject.getJSONArray("broadcast_messages")
        val broadcastList =
            gson.fromJson<List<BroadcastMessage>>(jsonArray.toString(), object :
                TypeToken<List<BroadcastMessage>>() {}.type)
        offset = jsonObject.getInt("offset")

        // Set with value rather than posted, so the count is updated before the list's posted
        // Success. This follows LiveData's main-thread rule, which viewModelScope's main
        // dispatcher satisfies.
        _scheduledCount.value=jsonObject.getString("scheduled_broadcast_count")


        _broadcastList.postValue(Resource.Success(broadcastList))
        Log.i("BroadcastViewModel", "parseBroadcastListResponse: ${gson.toJson(broadcastList)}")

    }

    /**
     * The id is passed through as given. On success, the posted value is the server's status
     * message, not the remaining list, so the observer must refresh the list itself, for example
     * through fetchBroadcastList.
     */
    fun deleteBroadcastMessage(id: String) = viewModelScope.launch {
        _deleteBroadcast.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin.deleteBroadcast(id)

            when (response.m_system_status_code) {
                HttpURLConnection.HTTP_OK -> {

                    if (response.m_app_response != null && response.m_app_response?.m_app_status_code == HttpURLConnection.HTTP_OK) {
                        _deleteBroadcast.postValue(Resource.Success(response.m_app_response!!.m_app_status_msg))

                    } else {
                        _deleteBroadcast.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg))

                    }
                }
                HttpURLConnection.HTTP_INTERNAL_ERROR, 500 -> {

                    _deleteBroadcast.postValue(Resource.Error(response.message))
                }
                else -> {
                    _deleteBroadcast.postValue(Resource.Error(response.message))
                }
            }
        } catch (e: Exception) {
            if (e is NoConnectivityException) {
                _deleteBroadcast.postValue(Resource.Error("No network connection"))
            } else {
                _deleteBroadcast.postValue(Resource.Error("Could not complete your request"))

            }
        }
    }


}
