/*
 * Fetches action items, one item's details with its updates, and member search results from the
 * API service, and turns each JSON payload into model lists exposed as LiveData. Each fetch
 * launches in viewModelScope, posts Loading, checks the system status code and then the app status
 * code, and parses the response data string only when both are 200. All three fetches report
 * through the one shared apiState, so overlapping calls overwrite each other's Loading, Success
 * and Error values. The filter option is kept separately, and no fetch here reads it.
 */
package com.cymevo.revamp.myAction.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.amazonaws.util.json.JSONArray
import com.amazonaws.util.json.JSONObject
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.Resource
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ActionViewModel :ViewModel(){

    /**
     * Carries only the request status: the Success payload is always an empty string, while Error
     * carries a message.
     */
    private val _apiState = MutableLiveData<Resource<String>>()
    val apiState: LiveData<Resource<String>> = _apiState


    private var _updateApiState = MutableLiveData<Resource<String>>()

    private val _actionItem = MutableLiveData<List<ActionItemModel>>()
    val actionItem: LiveData<List<ActionItemModel>> = _actionItem

    private val _actionItemDetails = MutableLiveData<List<ActionItemModel>>()
    val actionItemDetails: LiveData<List<ActionItemModel>> = _actionItemDetails

    private val _actionItemNotes = MutableLiveData<List<ActionItemNoteModel>>()
    val actionItemNotes: LiveData<List<ActionItemNoteModel>> = _actionItemNotes

    private val _filterOption = MutableLiveData<String>()
    val filterOption : LiveData<String> = _filterOption

    private val _actionItemMember = MutableLiveData<List<ActionItemUserModel>>()
    val actionItemMember: LiveData<List<ActionItemUserModel>> = _actionItemMember

    /**
     * Returns the launched Job so the caller can cancel or await it; dis_cond is passed to
     * getActionItems unchanged.
     */
    fun getActionItemList(dis_cond:String):Job{
        return viewModelScope.launch {
            _apiState.postValue(Resource.Loading())

            try {
                val response = APIClient.getInstance().apiServicesKotlin.getActionItems(dis_cond)

                // The outer system code is checked first, then the app code nested in
                // m_app_response; a failing outer code reports response.message and a failing
                // inner code reports m_app_status_msg.
                if(response.m_system_status_code == 200){
                    if(response.m_app_response?.m_app_status_code == 200){
                        // Success is posted before parsing, so if the JSON below throws, the catch
                        // block follows it with an Error. postValue is delivered later while the
                        // list is set immediately, so observers can see the new list before the
                        // Success state.
                        _apiState.postValue(Resource.Success(""))
                        // m_response_data holds the payload as JSON text with the list under the
                        // "action_items" key; if that key is missing, getJSONArray throws and the
                        // failure ends up as an Error.
                        val jstr = response.m_app_response.m_response_data as String?
                        val jobj = JSONObject(jstr)
                        val jar:JSONArray = jobj.getJSONArray("action_items")
                        // A plain builder does not enforce @Expose, so every field, annotated or
                        // not, is mapped by its serialized name or its field name.
                        val gson = GsonBuilder().create()
                        // The anonymous TypeToken keeps the List element type at runtime, so Gson
                        // builds ActionItemModel objects rather than generic maps.
                        val notesType = object : TypeToken<List<ActionItemModel>>() {}.type
                        val notes = gson.fromJson<List<ActionItemModel>>(jar.toString(),notesType)
                        _actionItem.value = notes
                    }else{
                        _apiState.postValue(Resource.Error(response.m_app_response.m_app_status_msg))
                    }
                }else{
                    _apiState.postValue(Resource.Error(response.message))
                }

            } catch (t: Throwable) {
                // Connectivity failures get a fixed message. Any other throwable uses t.message,
                // and a null message becomes the text "null".
                if(t is NoConnectivityException)
                    _apiState.postValue(Resource.Error("No network connection."))
                else
                    _apiState.postValue(Resource.Error("${t.message.toString()}"))
            }


        }
    }

    /**
     * Stores the option for observers only; it does not trigger a new fetch.
     */
    fun setFilterOption(option:String){
        _filterOption.value = option
    }

    /**
     * Follows the same status flow as getActionItemList, but the payload holds two arrays,
     * "action_item_details" and "updates", which fill two separate LiveData streams.
     */
    fun getActionItemDetails(action_item_id:String):Job{
        return viewModelScope.launch {
            _apiState.postValue(Resource.Loading())

            try {
                val response = APIClient.getInstance().apiServicesKotlin.getActionItemDetails(action_item_id)

                if(response.m_system_status_code == 200){
                    if(response.m_app_response?.m_app_status_code == 200){
                        _apiState.postValue(Resource.Success(""))
                        val jstr = response.m_app_response.m_response_data
                        val jobj : JSONObject = JSONObject(jstr);

                        var action_item_details_string = jobj.getJSONArray("action_item_details").toString()
                        var updates_string = jobj.getJSONArray("updates").toString()

                        val gson = GsonBuilder().create()
                        val action_item_details_type = object : TypeToken<List<ActionItemModel>>() {}.type
                        val updates_type = object : TypeToken<List<ActionItemNoteModel>>() {}.type
                        val action_items = gson.fromJson<List<ActionItemModel>>(action_item_details_string,action_item_details_type)
                        val action_items_updates = gson.fromJson<List<ActionItemNoteModel>>(updates_string,updates_type)
                        // Details are published before notes, so an observer of both sees the
                        // details change first.
                        _actionItemDetails.value = action_items
                        _actionItemNotes.value = action_items_updates
                    }else{
                        _apiState.postValue(Resource.Error(response.m_app_response.m_app_status_msg))
                    }
                }else{
                    _apiState.postValue(Resource.Error(response.message))
                }

            } catch (t: Throwable) {
                if(t is NoConnectivityException)
                    _apiState.postValue(Resource.Error("No network connection."))
                else
                    _apiState.postValue(Resource.Error("${t.message.toString()}"))
            }

        }
    }

    /**
     * Looks up members matching searchText and publishes the "users" array. Each search replaces
     * the whole member list with new objects, so selections made on earlier results are not
     * carried over.
     */
    fun searchMember(searchText:String):Job {
        return viewModelScope.launch {
            _apiState.postValue(Resource.Loading())

            try {
                val response = APIClient.getInstance().apiServicesKotlin.searchMember(searchText)
                if(response.m_system_status_code == 200){
                    if(response.m_app_response?.m_app_status_code == 200){
                        _apiState.postValue(Resource.Success(""))
                        val jstr = response.m_app_response.m_response_data
                        val jobj : JSONObject = JSONObject(jstr);

                        var user_string = jobj.getJSONArray("users").toString()

                        val gson = GsonBuilder().create()
                        val users_type = object : TypeToken<List<ActionItemUserModel>>() {}.type
                        val users = gson.fromJson<List<ActionItemUserModel>>(user_string,users_type)
                        _actionItemMember.value = users
                    }else{
                        _apiState.postValue(Resource.Error(response.m_app_response.m_app_status_msg))
                    }
                }else{
                    _apiState.postValue(Resource.Error(response.message))
                }

            } catch (t: Throwable) {
                if(t is NoConnectivityException)
                    _apiState.postValue(Resource.Error("No network connection."))
                else
                    _apiState.postValue(Resource.Error("${t.message.toString()}"))
            }

        }
    }
}
