/*
 * Loads a country list from the API in the background, turns each entry into a CountryModel plus a
 * "name(country_code)" display string, and keeps both in shared lists on this singleton. The
 * lookups search the model list case-insensitively by phone country code or by country code. Until
 * a load has finished, they find nothing and return -1 or null. The default country code is read
 * from stored preferences instead.
 */
package com.cymevo.util.countryphonecode

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.cymevo.loginrevamp.model.CountryModel
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.utils.apiFailedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CountryCodeManager {
    val TAG = "CountryCodeManager"
    /**
     * Index-aligned with countryCodesStringList: both are filled in the same loop and replaced
     * together, so position i refers to the same country in each.
     */
    private val countryModelArrayList: ArrayList<CountryModel> = ArrayList()
    val countryCodesStringList: ArrayList<String> = ArrayList()

    fun initCountryCodeManager() {
        // The launch is fire-and-forget, so callers get no signal when loading has finished or has
        // given up.
        GlobalScope.launch {
            getCountryCodes()
        }
    }

    // Loads the country list from the API, retrying up to three times after a failure
    suspend fun getCountryCodes(retries: Int = 3) {
        // A null response, a JSON error or any other exception each leads to one recursive call
        // with one fewer retry, so the call makes at most four attempts in total.
        try {
            val response = APIClient.getInstance().apiServicesKotlin.getCountry()
                ?: throw apiFailedException()
            try {
                try {
                    val responseObj = JSONObject(response!!.m_app_response.m_response_data)
                    val countryCodesJsonArray: JSONArray =
                        JSONArray(responseObj.getString("country_list"))
                    // Entries are gathered into local lists first, so a parse failure part-way
                    // through leaves the previously loaded lists untouched.
                    val loadedModels = ArrayList<CountryModel>()
                    val loadedStrings = ArrayList<String>()
                    for (i in 0..<countryCodesJsonArray.length()) {
                        val countryObject = JSONObject(countryCodesJsonArray.get(i).toString())
                        val countryModel = CountryModel(
                            countryObject.optString("country_id"),
                            countryObject.optString("country_name"),
                            countryObject.optString("phone_country_code"),
                            countryObject.optString("country_code"),
                            false,
                        )
                        loadedModels.add(countryModel)
                        // For example, name "India" and country_code "in" give "India(in)".
                        loadedStrings.add("${countryModel.name}(${countryModel.country_code})")
                    }
                    // Both shared lists are replaced in one block on the main thread, so
                    // main-thread readers never see one list updated and the other not.
                    withContext(Dispatchers.Main) {
                        countryModelArrayList.clear()
                        countryModelArrayList.addAll(loadedModels)
                        countryCodesStringList.clear()
                        countryCodesStringList.addAll(loadedStrings)
                    }
                    Log.d(TAG, "getCountryCodes: ${loadedStrings.size}")
                } catch (je: JSONException) {
                    Log.d(TAG, "getCountryCodes: catch JSONException ${je.localizedMessage}")
                    if (retries > 0) getCountryCodes(retries - 1)
                }
            } catch (e: Exception) {
                Log.d(TAG, "getCountryCodes: catch inner ${e.localizedMessage}")
                if (retries > 0) getCountryCodes(retries - 1)
            }
        } catch (e: Exception) {
            Log.d(TAG, "getCountryCodes: catch ${e.localizedMessage}")
            if (retries > 0) getCountryCodes(retries - 1)
        }
    }

    fun getCountryPositionInList(
            phoneCountryCode: String? = null,
            countryCode: String? = null
    ): Int {
        // The phone country code takes precedence, and countryCode is only used when it is null or
        // blank. The index of the first match is returned, or -1 when nothing matches or both
        // arguments are blank.
        if (!phoneCountryCode.isNullOrEmpty() && phoneCountryCode.trim().isNotEmpty()) {
            var index = 0
            for (country in countryModelArrayList) {
                if (country.phone_country_code.equals(phoneCountryCode, true)) {
                    return index
                }
                index++
            }
        } else if (!countryCode.isNullOrEmpty() && countryCode.trim().isNotEmpty()) {
            var index = 0
            for (country in countryModelArrayList) {
                if (country.country_code.equals(countryCode, true)) {
                    return index
                }
                index++
            }
        }
        return -1
    }

    /**
     * The result has the same format as the entries in countryCodesStringList.
     */
    fun getCountryCodeWithName(phoneCountryCode: String?): String? {
        return if (!phoneCountryCode.isNullOrEmpty() && phoneCountryCode.trim().isNotEmpty()) {
            val countryModel: CountryModel? =
                countryModelArrayList.find { it.phone_country_code.equals(phoneCountryCode, true) }
            // When no country matches, this yields null.
            return countryModel?.let { "${it.name}(${it.country_code})" }
        } else null
    }

    /**
     * Looks up by country_code and returns that country's phone_country_code.
     */
    fun getCountryId(countryCode: String?): String? {
        return if (!countryCode.isNullOrEmpty() && countryCode.trim().isNotEmpty()) {
            val countryModel: CountryModel? =
                countryModelArrayList.find { it.country_code.equals(countryCode, true) }
            countryModel?.phone_country_code
        } else null
    }

    fun getCountryId(pos: Int): String? {
        // Returns null when pos is at or past the end of the list.
        return if (countryModelArrayList.size > pos) {
            countryModelArrayList[pos].phone_country_code
        } else null
    }

    fun getDefaultCountryCode(context: Context): String {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        // Falls back to "in" when nothing is stored under "country_code".
        return sharedPreferences.getString(
            "country_code",
            "in"
        ).toString().lowercase()
    }
}
