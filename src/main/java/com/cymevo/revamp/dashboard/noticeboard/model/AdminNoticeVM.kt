package com.cymevo.revamp.dashboard.noticeboard.model

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.ExceptionHandeler
import com.cymevo.revamp.utils.OnSuccess
import com.cymevo.util.ACHelper
import kotlinx.coroutines.launch

/**
 * Admin side of the notice board: the notices pending approval and the approved ones (in pages),
 * the access levels a notice can have, and approving, updating, rejecting and deleting notices.
 * Results go to the listeners the screen sets: access options to the ExceptionHandeler, the
 * outcome of an action to the OnSuccess, notice lists to the OnApprovedNoticeFetch of each call.
 */
class AdminNoticeVM : ViewModel() {

    private var listener: ExceptionHandeler? = null
    private var actionListener: OnSuccess? = null

    fun setListener(listener: ExceptionHandeler) {
        this.listener = listener
    }

    fun setActionListener(actionListener: OnSuccess) {
        this.actionListener = actionListener
    }

    private fun errorMessage(e: Exception): String =
        if (e is NoConnectivityException) "No network connection" else "Could not complete your request"

    /** The message of a failed response, or null when both status codes are 200. */
    private fun failure(response: ApiResponse<String>): String? = when {
        response.m_system_status_code != 200 -> response.message ?: "Could not complete your request"
        response.m_app_response?.m_app_status_code != 200 ->
            response.m_app_response?.m_app_status_msg ?: "Could not complete your request"
        else -> null
    }

    /** The access levels ("notice_access_options") go to the listener's onSuccess. */
    fun getAccessLabel(context: Context) = viewModelScope.launch {
        if (!ACHelper.isConnected(context)) {
            listener?.onError("No network connection")
            return@launch
        }
        try {
            val response = APIClient.getInstance().apiServicesKotlin.getAccessLabel()
            val message = failure(response)
            if (message == null) listener?.onSuccess(response.m_app_response.m_response_data)
            else listener?.onError(message)
        } catch (e: Exception) {
            listener?.onError(errorMessage(e))
        }
    }

    fun approveNotice(
        context: Context, noticeId: String, accessLevel: String, expiryDate: String,
        copyMaintenanceStaff: String, specialNotice: Int, flashNotice: Int
    ) = sendNotice(context, false, noticeId, accessLevel, expiryDate, copyMaintenanceStaff, specialNotice, flashNotice)

    fun updateNotice(
        context: Context, noticeId: String, accessLevel: String, expiryDate: String,
        copyMaintenanceStaff: String, specialNotice: Int, flashNotice: Int
    ) = sendNotice(context, true, noticeId, accessLevel, expiryDate, copyMaintenanceStaff, specialNotice, flashNotice)

    private fun sendNotice(
        context: Context, isUpdate: Boolean, noticeId: String, accessLevel: String, expiryDate: String,
        copyMaintenanceStaff: String, specialNotice: Int, flashNotice: Int
    ) = viewModelScope.launch {
        if (!ACHelper.isConnected(context)) {
            actionListener?.onFailure("No network connection")
            return@launch
        }
        val data = hashMapOf(
            "notice_id" to noticeId,
            "notice_access_level" to accessLevel,
            "expiry_date" to expiryDate,
            "shall_copy_maintenance_staff" to copyMaintenanceStaff
        )
        val intParams = hashMapOf("is_special_notice" to specialNotice, "shall_flash_notice" to flashNotice)
        try {
            val api = APIClient.getInstance().apiServicesKotlin
            val response = if (isUpdate) api.updateNotice(data, intParams) else api.approveNotice(data, intParams)
            val message = failure(response)
            if (message == null) actionListener?.onSuccess() else actionListener?.onFailure(message)
        } catch (e: Exception) {
            actionListener?.onFailure(errorMessage(e))
        }
    }

    /** Rejects a pending notice; the action listener gets the outcome. */
    fun declineNotice(noticeId: String) = viewModelScope.launch {
        try {
            val response = APIClient.getInstance().apiServicesKotlin.declineNotice(hashMapOf("notice_id" to noticeId))
            val message = failure(response)
            if (message == null) actionListener?.onSuccess() else actionListener?.onFailure(message)
        } catch (e: Exception) {
            actionListener?.onFailure(errorMessage(e))
        }
    }

    /** Deletes an approved notice; the action listener gets the outcome. */
    fun deleteNotice(noticeId: String) = viewModelScope.launch {
        try {
            val response = APIClient.getInstance().apiServicesKotlin.deleteNotice(noticeId)
            val message = failure(response)
            if (message == null) actionListener?.onSuccess() else actionListener?.onFailure(message)
        } catch (e: Exception) {
            actionListener?.onFailure(errorMessage(e))
        }
    }

    /** The notices waiting for approval, as the JSON of a NoticeModel. */
    fun getPendingNotices(fetchListener: OnApprovedNoticeFetch) = viewModelScope.launch {
        try {
            val response = APIClient.getInstance().apiServicesKotlin.getPendingNotice()
            deliver(response.m_system_status_code, response.message, response.m_app_response?.m_app_status_code,
                response.m_app_response?.m_app_status_msg, response.m_app_response?.m_response_data, fetchListener)
        } catch (e: Exception) {
            fetchListener.onNoticeFetchingFailed(errorMessage(e))
        }
    }

    /**
     * A page of approved notices, current ones first and then expired ones, from the offsets the
     * previous page returned (0 and 0 for the first page).
     */
    fun getApprovedNotices(currentOffset: Int, expiredOffset: Int, fetchListener: OnApprovedNoticeFetch) = viewModelScope.launch {
        try {
            val section = hashMapOf("current_notice_offset" to currentOffset, "expired_notice_offset" to expiredOffset)
            val response = APIClient.getInstance().apiServicesKotlin.getApprovedNotice(section)
            deliver(response.m_system_status_code, response.message, response.m_app_response?.m_app_status_code,
                response.m_app_response?.m_app_status_msg, response.m_app_response?.m_response_data, fetchListener)
        } catch (e: Exception) {
            fetchListener.onNoticeFetchingFailed(errorMessage(e))
        }
    }

    private fun deliver(
        systemCode: Int, systemMessage: String?, appCode: Int?, appMessage: String?, data: Any?,
        fetchListener: OnApprovedNoticeFetch
    ) {
        when {
            systemCode != 200 -> fetchListener.onNoticeFetchingFailed(systemMessage ?: "Could not complete your request")
            appCode != 200 || data == null -> fetchListener.onNoticeFetchingFailed(appMessage ?: "Could not complete your request")
            else -> fetchListener.onNoticeFetched(data.toString())
        }
    }
}
