/*
 * Fetches broadcast groups when the view model is created and exposes the outcome through result
 * as Loading, then Success or Error. The call runs in viewModelScope, so it is cancelled when the
 * view model is cleared. A reply with both status codes at 200 has its response data parsed as
 * JSON into id and name pairs, led by five fixed groups with negative ids.
 */
package com.cymevo.revamp.broadcast.viewmodels

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.google.gson.Gson

import kotlinx.coroutines.launch

import org.json.JSONObject

class GroupTypeViewModel : ViewModel() {

    private val gson = Gson()
    private val _result = MutableLiveData<Resource<List<Pair<String, String>>>>()
    private fun fetchBroadcastGroups() = viewModelScope.launch {
        // Every update uses postValue; if Loading and the final state are both posted before the
        // main thread handles the first, observers see only the last one.
        _result.postValue(Resource.Loading())
        try {
            val response =
                APIClient.getInstance().getApiServicesKotlin().getBroadcastGroups()

            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response != null && response.m_app_response!!.m_app_status_code == 200) {
                        parseBroadcastGroupsResponse(response.m_app_response!!.m_response_data)
                    } else _result.postValue(
                        Resource.Error(
                            response.m_app_response!!.m_app_status_msg
                        )
                    )

                }

                500 -> {
                    _result.postValue(Resource.Error(response.message))
                }

                else -> {
                    _result.postValue(Resource.Error(response.message))

                }
            }
        } catch (e: Exception) {
            // JSON errors from parseBroadcastGroupsResponse also land here, because it runs inside
            // the try, and give the generic message.
            if (e is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection"))
            } else {
                _result.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

    private fun parseBroadcastGroupsResponse(m_response_data: String) {
        val jsonObj = JSONObject(m_response_data)
        val group = jsonObj.getJSONObject("groups")
        val list = mutableListOf<Pair<String, String>>()

        // Built-in groups come before the ones returned by the server
        list.add(Pair("-1" , "Community"))
        list.add(Pair("-2" , "Owners"))
        list.add(Pair("-3" , "Tenants"))
        list.add(Pair("-4" , "Committee"))
        list.add(Pair("-5" , "Residents"))

        for (key in group.keys()) {
            // Example: {"groups":{"7":"Block A"}} gives six pairs, the last being ("7", "Block
            // A").
            list.add(Pair(key, group.getString(key)))
        }
        _result.postValue(Resource.Success(list))
        Log.i("GroupTypeViewModel", "parseBroadcastGroupsResponse: ${gson.toJson(list)}")
    }

    /**
     * Placed after _result's declaration so the property is initialised before the fetch posts to
     * it.
     */
    init {
        fetchBroadcastGroups()
    }

    val result: LiveData<Resource<List<Pair<String, String>>>>
        get() = _result


}
