/*
 * Fetches the user's unit list and a pending request count from the API after a connectivity
 * check, and reports the outcome through one callback. The wrapped response carries a JSON string
 * whose "address" value is itself a JSON array string, which is parsed again and mapped to
 * MyUnitsCountsModel by Gson. success needs both the system and app status codes to be 200. Any
 * exception, including a null response, ends with false, null data and the system error message.
 */
package com.cymevo.revamp.profileSettings

import android.content.Context
import android.util.Log
import com.cymevo.R
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponseDynamic
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.server.CheckConnection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * data and pendingRequestCount are null only on the offline and exception paths; every other path
 * passes a list, even an empty one.
 */
suspend fun SettingsVM.myUnitsWithCounts(context: Context?, onResponse: (success: Boolean, message: String?, data: List<MyUnitsCountsModel>?,pendingRequestCount: Int? ) -> Unit) {
    if (!CheckConnection().isConnected(context)) {
        onResponse(false, context?.getString(R.string.noNetworkConnection),null,null)
        return
    }

    var exceptionMessage = context?.getString(R.string.systemErrorMessage)

    try {
        val response: ApiResponseDynamic<String> = APIClient.getInstance().apiServicesKotlin.myUnitsLists() ?: throw RuntimeException("")

        // For example, system 200 with app 404 gives success false, yet the list is still parsed
        // and passed on.
        val success = response.m_system_status_code == 200 && response.m_app_response.m_app_status_code == 200
        val message = if (response.m_system_status_code != 200) response.message else response.m_app_response?.m_app_status_msg

        // A non-string payload or invalid JSON throws and reaches the catch.
        val data = JSONObject(response.m_app_response.m_response_data as String)
        // A missing address key throws and reaches the catch. A literal "null" or empty address,
        // or an empty array, is answered with an empty list.
        if (data.getString("address") != "null" && data.getString("address").isNotEmpty()) {
            // optInt yields 0 when pending_request_count is missing or not numeric.
            val count = data.optInt("pending_request_count")
            val jsonArray = JSONArray(data.optString("address"))
            val gson = Gson()
            if (jsonArray.length() > 0) {
                onResponse(success, message, gson.fromJson<List<MyUnitsCountsModel>>(jsonArray.toString(), object : TypeToken<List<MyUnitsCountsModel>>() {}.type),count)
            } else {
                onResponse(success, message, emptyList(), count)
            }
        } else {
            onResponse(success, message, emptyList(), data.optInt("pending_request_count"))
        }


    } catch (e: Exception) {
        Log.d(TAG, "getFeedbackPermissions: ${e.localizedMessage}")
        onResponse(false, exceptionMessage,null,null)
    }
}
