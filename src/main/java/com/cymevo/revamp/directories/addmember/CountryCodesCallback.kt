/*
 * Handles the country list response for the add-member screen. It fills
 * addMemberActivity.countryCodes, and for an entry whose phone code matches countryCodeValue it
 * sets the visible code and selectedCountryCode. A bad status, unparsable data or a request
 * failure ends in showFetchCountryCodeRetry instead.
 */
package com.cymevo.revamp.directories.addmember

import android.app.ProgressDialog

import com.cymevo.R
import com.cymevo.loginrevamp.model.CountryModel
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.exceptionhandler.NoConnectivityException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CountryCodesCallback(private val progressDialog: ProgressDialog, private val addMemberActivity: AddMemberActivity) : Callback<ApiResponse<*>> {
    override fun onResponse(call: Call<ApiResponse<*>>, response: Response<ApiResponse<*>>) {
        // Dismissed first on both the response and failure paths, before any parsing or retry
        // prompt.
        progressDialog.dismiss()
        // Both the system and the app status must be 200 to parse. Every other case falls through
        // to the retry prompt below.
        if (response.isSuccessful && response.body()!!.m_system_status_code == 200) {
            if (response.body()!!.m_app_response.m_app_status_code == 200) {
                try {
                    val jsonObject = JSONObject(response.body()!!.m_app_response.m_response_data)
                    val `object` = jsonObject.getJSONArray("country_list")
                    for (i in 0 until `object`.length()) {
                        val temp = `object`[i].toString()
                        val tempJson = JSONObject(temp)
                        // Matching ignores case. If several entries share the phone code, the last
                        // one seen sets the field and the selection.
                        if (addMemberActivity.countryCodeValue.equals(tempJson.getString("phone_country_code"), ignoreCase = true)) {
                            addMemberActivity.phoneCountryCode.setText(tempJson.getString("country_code"))
                            addMemberActivity.selectedCountryCode = tempJson.getString("phone_country_code")
                        }
                        val country_id = tempJson.getString("country_id")
                        val country_name = tempJson.getString("country_name")
                        val phone_country_code = tempJson.getString("phone_country_code")
                        val country_code = tempJson.getString("country_code")
                        // Every entry is appended whether it matched or not, with its last flag
                        // false.
                        val countryModel = CountryModel(country_id, country_name, phone_country_code, country_code, false)
                        addMemberActivity.countryCodes.add(countryModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    addMemberActivity.showFetchCountryCodeRetry(addMemberActivity.resources.getString(R.string.noNetworkConnection))
                }
                // Returns so that a parsed response, or one whose parse failed, does not also
                // reach the fallthrough retry.
                return
            }
        }
        addMemberActivity.showFetchCountryCodeRetry(addMemberActivity.resources.getString(R.string.noNetworkConnection))
    }

    override fun onFailure(call: Call<ApiResponse<*>>, t: Throwable) {
        progressDialog.dismiss()
        // Connectivity failures get the no-network text, and any other throwable gets the system
        // error text.
        if (t is NoConnectivityException) {
            addMemberActivity.showFetchCountryCodeRetry(addMemberActivity.resources.getString(R.string.noNetworkConnection))
        } else {
            addMemberActivity.showFetchCountryCodeRetry(addMemberActivity.resources.getString(R.string.systemErrorMessage))
        }
    }
}
