/*
 * Loads admin note templates and RCA templates from the API service and exposes each as a LiveData
 * of Resource states. Note templates are fetched as soon as the ViewModel is built; RCA templates
 * are fetched only when fetchRCATemplate is called with a category. Each fetch posts Loading, then
 * Success or Error. On Success it parses a JSON string from the app response into the backing
 * mutable list and posts that list.
 */
package com.cymevo.revamp.adminComplaint.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.utils.Resource

import kotlinx.coroutines.launch

import org.json.JSONObject

class TemplateViewModel : ViewModel() {
    private val _noteTemplateList = MutableLiveData<Resource<List<NoteTemplate>>>()
    /**
     * Backing list for note template results; Success posts this same list instance rather than a
     * copy.
     */
    val tempNoteTemplateList: MutableList<NoteTemplate> = mutableListOf()
    val noteTemplateList: LiveData<Resource<List<NoteTemplate>>> = _noteTemplateList

    private val _rCATemplateList = MutableLiveData<Resource<List<RCATemplate>>>()
    val tempRCATemplateList: MutableList<RCATemplate> = mutableListOf()
    val rCATemplateList: LiveData<Resource<List<RCATemplate>>> = _rCATemplateList

    init {
        fetchNoteTemplates()
    }

    /**
     * Returns the launched Job, so a caller can wait for or cancel the fetch.
     */
    fun fetchNoteTemplates() = viewModelScope.launch {
        _noteTemplateList.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin.getAdminNoteTemplates()
            // Success needs both the outer system status and the nested app status to be 200; a
            // null app response counts as failure.
            if (response.m_system_status_code == 200) {
                val appResp = response.m_app_response
                if (appResp != null && appResp.m_app_status_code == 200) {
                    // The response data arrives as a JSON string; a missing array key or template
                    // field makes getJSONArray or getString throw, which lands in the catch below.
                    val responseData = JSONObject(appResp.m_response_data)
                    val jsonArray = responseData.getJSONArray("note_template_list")
                    for (i in 0 until jsonArray.length()) {
                        tempNoteTemplateList.add(
                            NoteTemplate(
                                jsonArray.getJSONObject(i).getString("template_id"),
                                jsonArray.getJSONObject(i).getString("template_description"),
                                jsonArray.getJSONObject(i).getString("community_id"),
                                jsonArray.getJSONObject(i).getString("created_by"),
                                jsonArray.getJSONObject(i).getString("template_name")
                            )
                        )
                    }

                    _noteTemplateList.postValue(Resource.Success(tempNoteTemplateList))
                } else {
                    // The error text comes from the outer response, not from the nested app
                    // response.
                    _noteTemplateList.postValue(Resource.Error(response.message))
                }
            } else {
                _noteTemplateList.postValue(Resource.Error(response.message)) // e.g. 400
            }
        } catch (e: Exception) {
            // Posts null when the exception carries no message
            _noteTemplateList.postValue(e.message?.let { Resource.Error(it) })
            e.printStackTrace()
        }
    }

    /**
     * The category id goes unchanged to the RCA template endpoint, so each call fetches one
     * category's templates.
     */
    fun fetchRCATemplate(categoryId: String) = viewModelScope.launch {
        _rCATemplateList.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin.getAdminRCATemplates(categoryId)
            if (response.m_system_status_code == 200) {
                val appResp = response.m_app_response
                if (appResp != null && appResp.m_app_status_code == 200) {
                    val responseData = JSONObject(appResp.m_response_data)
                    val jsonArray = responseData.getJSONArray("rca_templates")
                    // Clearing first makes the list hold only the latest category: fetching one
                    // with 3 templates, then one with 2, leaves 2.
                    tempRCATemplateList.clear()
                    for (i in 0 until jsonArray.length()) {
                        tempRCATemplateList.add(
                            RCATemplate(
                                jsonArray.getJSONObject(i).getString("rca_template_id"),
                                jsonArray.getJSONObject(i).getString("rca_template_name")
                            )
                        )
                    }
                    // Posts the shared backing list, so observers see it change if a later fetch
                    // clears and refills it.
                    _rCATemplateList.postValue(Resource.Success(tempRCATemplateList))
                } else {
                    _rCATemplateList.postValue(Resource.Error(response.message))
                }
            } else {
                _rCATemplateList.postValue(Resource.Error(response.message)) // e.g. 400
            }
        } catch (e: Exception) {
            // Posts null when the exception carries no message
            _rCATemplateList.postValue(e.message?.let { Resource.Error(it) })
            e.printStackTrace()
        }
    }
}
