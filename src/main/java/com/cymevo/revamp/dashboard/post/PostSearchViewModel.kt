/*
 * Runs a paged search of open forum topics and publishes the outcome as a Resource through
 * postList. searchPost starts a coroutine in viewModelScope and posts Loading. It then sends the
 * current offset, query and accessLevel to the API, and when both statuses are 200 it hands the
 * response data to parseResponse. parseResponse stores the server's next offset and appends each
 * parsed feed to tempPostList, which persists across calls, so successive searches publish a
 * growing list. Callers set query and accessLevel before calling searchPost, and each new call
 * cancels the previous search job.
 */
package com.cymevo.revamp.dashboard.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment
import com.cymevo.revamp.dashboard.fragments.models.FeedsModel
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.Resource
import com.cymevo.util.ACHelper

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class PostSearchViewModel: ViewModel() {

    /**
     * Written only with postValue, which may be called off the main thread. Observers see Loading
     * at the start of each search.
     */
    private val _postList = MutableLiveData<Resource<ArrayList<FeedsModel>>>()
    val postList: LiveData<Resource<ArrayList<FeedsModel>>>
        get() = _postList

    /**
     * Null until the first parsed response. parseResponse then replaces it with the server's
     * "offset" value, or 0 if that key is absent, so the next searchPost requests from that
     * position.
     */
    var offset: Int? = null
    var query: String? = null
    var accessLevel: String? = null
    /**
     * Accumulates results across every searchPost call, and nothing in this class clears it. Each
     * Success posts this same list instance. It can be written only from inside the class.
     */
    var tempPostList = ArrayList<FeedsModel>()
        private set
    /**
     * Holds the most recent search so that starting another one can cancel it.
     */
    private var searchJob: Job? = null

    /**
     * The trailing .also cancels whatever job was stored before and keeps the newly launched one,
     * so only the latest search stays active.
     */
    fun searchPost() = viewModelScope.launch {
        _postList.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin.searchPost(offset, query, "forum_topics", "Open", accessLevel)
            // A system 200 with app 200 parses results, and app code 335 republishes the current
            // list unchanged as Success. Any other app code reports the app message, and any
            // non-200 system code reports response.message.
            if (response.m_system_status_code == 200) {
                if (response.m_app_response?.m_app_status_code == 200) {
                    parseResponse(response.m_app_response.m_response_data)
                } else if (response.m_app_response?.m_app_status_code == 335) {
                    _postList.postValue(Resource.Success(tempPostList))
                } else {
                    _postList.postValue(Resource.Error(response.m_app_response.m_app_status_msg))
                }
            } else if (response.m_system_status_code == 500) {
                _postList.postValue(Resource.Error(response.message))
            } else {
                _postList.postValue(Resource.Error(response.message))
            }
        } catch (error: Exception) {
            // Rethrown so that coroutine cancellation, including the cancel from a newer search,
            // ends the job instead of being posted as an error.
            if (error is CancellationException) throw error
            // NoConnectivityException gets its own message. Every other failure gets the generic
            // one, including a JSONException from parseResponse when a required key is missing.
            if (error is NoConnectivityException) {
                _postList.postValue(Resource.Error("No network connection"))
            } else {
                _postList.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }.also { job -> searchJob?.cancel(); searchJob = job }

    /**
     * Expects a JSON object string. Success is posted only when a "feeds" key is present, even if
     * that array is empty.
     */
    private fun parseResponse(response: String) {
        val postResponse = JSONObject(response)
        val offsetResponse = postResponse.optInt("offset", 0)
        offset = offsetResponse
        if (postResponse.has("feeds")) {
            // The "feeds" value is read as a string and re-parsed into an array.
            val feedsArray = JSONArray(postResponse.getString("feeds"))
            if (feedsArray.length() > 0) {
                for (index in 0 until feedsArray.length()) {
                    val feedsModel = FeedsModel()
                    // Starts as an empty list, so a post without attachments still gets a
                    // non-null, empty document_details.
                    var documentDetails: ArrayList<NoticeAttachment>? = ArrayList()
                    val feedsItem = JSONObject(feedsArray[index].toString())
                    val feedsData = JSONObject(feedsItem.getString("data"))
                    // Only "forum_topics" items are filled in. An item of any other type is still
                    // appended as a FeedsModel with no fields set here.
                    when (feedsItem.getString("type")) {
                        "forum_topics" -> {
                            feedsModel.type = "forum_topics"
                            feedsModel.setTopic_id(feedsData.getString("topic_id"))
                            feedsModel.setTopic_num(feedsData.getString("topic_number"))
                            feedsModel.setCommunity_id(feedsData.getString("community_id"))
                            feedsModel.setPost_uuid(feedsData.getString("post_uuid"))
                            feedsModel.subject = feedsData.getString("subject")
                            feedsModel.body = ACHelper.removeNullFromString(feedsData.getString("body"))
                            feedsModel.setPosted_by(feedsData.getString("posted_by"))
                            feedsModel.group_name = ACHelper.removeNullFromString(feedsData.getString("group_name"))
                            feedsModel.setPost_textLoaded(false)
                            feedsModel.posted_on = feedsData.getString("posted_on")
                            feedsModel.setAccess_level(feedsData.getString("access_level"))
                            // Replaces the topic number set from "topic_number" above with the
                            // "topic_num" value.
                            feedsModel.setTopic_num(feedsData.getString("topic_num"))
                            feedsModel.setTopic_status(feedsData.getString("topic_status"))
                            feedsModel.setLast_updated_by(feedsData.getString("last_updated_by"))
                            feedsModel.setLast_updated_on(feedsData.getString("last_updated_on"))
                            feedsModel.setRejection_reason(ACHelper.removeNullFromString(feedsData.getString("rejection_reason")))
                            feedsModel.setNotification_id(ACHelper.removeNullFromString(feedsData.getString("notification_id")))
                            feedsModel.setPosted_on_date(ACHelper.removeNullFromString(feedsData.getString("posted_on_date")))
                            feedsModel.setPosted_on_ymd(ACHelper.removeNullFromString(feedsData.getString("posted_on_ymd")))
                            feedsModel.setLast_updated_on_date(ACHelper.removeNullFromString(feedsData.getString("last_updated_on_date")))
                            // Attachments are parsed only when document_details is non-empty after
                            // ACHelper.removeNullFromString. That text must then be a JSON array
                            // of objects that each carry the four document keys, or getString
                            // throws and the whole search reports the generic error.
                            if (ACHelper.removeNullFromString(feedsData.getString("document_details")) != "") {
                                documentDetails = ArrayList()
                                val noticeAttachments = JSONArray(feedsData.getString("document_details"))
                                if (noticeAttachments.length() > 0) {
                                    for (noticeIndex in 0 until noticeAttachments.length()) {
                                        val attachmentData = JSONObject(noticeAttachments[noticeIndex].toString())
                                        val tempAttachment = NoticeAttachment()
                                        tempAttachment.setDocumentThumbUrl(attachmentData.getString("document_thumb_url"))
                                        tempAttachment.encAttachmentId = attachmentData.getString("enc_attachment_id")
                                        tempAttachment.documentName = attachmentData.getString("document_name")
                                        tempAttachment.documentLink = attachmentData.getString("document_link")
                                        // The extension is derived from document_name through
                                        // HelperClass.getExt rather than read from the response.
                                        tempAttachment.docsExtension = HelperClass.getExt(attachmentData.getString("document_name"))
                                        documentDetails.add(tempAttachment)
                                    }
                                }
                            }
                            feedsModel.setDocument_details(documentDetails)
                            feedsModel.posted_by_user_name = feedsData.getString("posted_by_user_name")
                            feedsModel.setProfile_image(feedsData.getString("profile_image"))
                            feedsModel.reply_count = ACHelper.removeNullFromString(feedsData.getString("reply_count"))
                            feedsModel.group_category_id = feedsData.getString("group_category_id")
                            feedsModel.setGroup_category_name(feedsData.getString("group_category_name"))
                            feedsModel.enc_user_id = feedsData.getString("enc_user_id")
                            feedsModel.enc_topic_id = feedsData.getString("enc_topic_id")
                            feedsModel.setUser_profile_img_url(feedsData.getString("user_profile_img_url"))
                            feedsModel.user_profile_img_url_full = feedsData.getString("user_profile_img_url_full")
                        }
                    }
                    tempPostList.add(feedsModel)
                }
            }
            // Publishes the whole accumulated list. For example, 10 items from a first page plus
            // 10 from the next gives 20.
            _postList.postValue(Resource.Success(tempPostList))
        }
    }

}
