/*
 * Wraps the unit-management API calls (unit overview and details, vehicles, leases, parking lots,
 * documents, residing status) and turns each reply into an IResponse. Every method runs in two
 * stages. First, the service call sits alone in a try, so transport or server exceptions return
 * early through getException. Then the reply is cast to ApiResponseDynamic or ApiResponse,
 * screened by isAPiFailed (addVehicleDetails checks m_system_status_code instead), and its payload
 * is parsed. Nested try blocks catch parse failures and convert them into error responses. Apart
 * from the log tag the class keeps no state, and getParkingLotList alone writes into the UnitsVM
 * it is given.
 */
package com.cymevo.revamp.profileSettings.unitsManager

import android.util.Log
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.ApiServices.ApiResponseDynamic
import com.cymevo.revamp.profileSettings.unitsManager.model.DocCategoriesItem
import com.cymevo.revamp.profileSettings.unitsManager.model.DocumentItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUniitsDetailsResponse
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsOverviewResponse
import com.cymevo.revamp.utils.IResponse
import com.cymevo.revamp.utils.Response
import com.cymevo.revamp.utils.apiFailedException
import com.cymevo.revamp.utils.couldNotCompleteException
import com.cymevo.revamp.utils.customException
import com.cymevo.revamp.utils.getException
import com.cymevo.revamp.utils.isAPiFailed
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UnitsRespository {

    /**
     * Tag for every Log.d call below; some messages carry other method names as labels
     * (addVehicleDetails in getParkingLotList, addLease in deleteOrCancelLease, getCountryCodes in
     * the last two methods), so search logs by those labels.
     */
    val TAG = "UnitsRespository"

    /**
     * Requests the unit overview with the given query map; m_response_data must be a JSON string,
     * which Gson maps onto MyUnitsOverviewResponse and returns with the status message, or "" when
     * that is null.
     */
    suspend fun getUnitDetails(map: HashMap<String, String>): IResponse {

        // Only the network call is inside this try, so a transport or server exception returns at
        // once and everything after it works with whatever the service returned, possibly null.
        val resp = try {
            APIClient.getInstance().apiServicesKotlin.getUnitDetails(map)           // Capturing Exception of API or SERVER
        } catch (e: Exception) {
            Log.d(TAG, "getUnitDetails: catch ${e.localizedMessage}")
            return getException(e)
        }

        return try {
            // The nullable cast lets a null reply become apiFailedException, which the outer catch
            // converts with getException; a reply of another type fails the cast and ends in the
            // same catch.
            val apiResp = resp as ApiResponseDynamic? ?: throw apiFailedException()
            // When isAPiFailed yields an error response, this non-local return leaves the whole
            // method with it and parsing is skipped.
            isAPiFailed(apiResp)?.let {
                return it
            }

            try {
                // The as String cast throws if the payload is null or not a string; that, and any
                // Gson error, is turned into an error response by the inner catch.
                val vehiclesData = Gson().fromJson(apiResp.m_app_response.m_response_data as String, MyUnitsOverviewResponse::class.java)
                Response.onSuccess(true, apiResp.m_app_response.m_app_status_msg ?: "", vehiclesData)
            } catch (e: Exception) {
                Log.d(TAG, "getUnitDetails: catch inner ${e.localizedMessage}")
                getException(e)
            }

        } catch (e: Exception) {
            Log.d(TAG, "getUnitDetails: catch ${e.localizedMessage}")
            getException(e)
        }
    }

    /**
     * isLeased is concatenated directly onto APIClient.BASE_URL and used as the request URL, so it
     * must hold the endpoint path; imagesAvailabilityMap is passed to the service unchanged.
     */
    suspend fun addVehicleDetails(isLeased: String, map: HashMap<String, String>,
                                  imagesAvailabilityMap: HashMap<String, Boolean>): IResponse {

        val resp = try {
            val url = APIClient.BASE_URL + isLeased
            APIClient.getInstance().apiServicesKotlin.addVehicle(url, map, imagesAvailabilityMap)   // Capturing Exception of API or SERVER
        } catch (e: Exception) {
            Log.d(TAG, "addVehicleDetails: catch ${e.localizedMessage}")
            return getException(e)
        }

        return try {
            // There is no isAPiFailed check here: the outcome depends only on
            // m_system_status_code.
            val apiResp = resp as ApiResponseDynamic? ?: throw apiFailedException()

            try {
                // Status 200 gives success with the server message or a fixed fallback, and also
                // forwards m_app_status_code as a fourth argument; any other status takes the
                // error branch.
                if (apiResp.m_system_status_code == 200) {
                    Response.onSuccess(true, apiResp.m_app_response.m_app_status_msg ?: "Vehicle Added Successfully", "Success", apiResp.m_app_response.m_app_status_code)
                } else {
                    // If couldNotCompleteException returns a response it becomes the result; if it
                    // throws, the inner catch below reports the same server message or fallback
                    // through Response.onError.
                    couldNotCompleteException(apiResp.m_app_response.m_app_status_msg ?: "Something went wrong")
                }
            } catch (e: Exception) {
                Log.d(TAG, "addVehicleDetails: catch inner ${e.localizedMessage}")
                // Inner failures here go through Response.onError with the server message, not
                // through getException as in the other methods.
                Response.onError(apiResp.m_app_response.m_app_status_msg ?: "Something went wrong")
            }

        } catch (e: Exception) {
            Log.d(TAG, "addVehicleDetails: catch ${e.localizedMessage}")
            getException(e)
        }
    }

    /**
     * Builds an insertion-ordered label-to-id map of parking lots with a placeholder entry first,
     * and passes RFID settings to vm when present. Example:
     * {"is_enforce_parking_lot_enabled":"1","parking_lot":[{"parking_lot_num":"A1","parking_lot_id":"7"}]}
     * gives {Choose=0, A1=7}; with "0" it gives {Not Applicable=-1, A1=7}; a null payload gives
     * {Choose=0}.
     */
    suspend fun getParkingLotList(map: HashMap<String, String>, vm: UnitsVM): IResponse {
        val resp = try {
            APIClient.getInstance().apiServicesKotlin.getParkingLotList(map)           // Capturing Exception of API or SERVER
        } catch (e: Exception) {
            Log.d(TAG, "addVehicleDetails: catch ${e.localizedMessage}")
            return getException(e)
        }

        return try {
            val apiResp = resp as ApiResponseDynamic? ?: throw apiFailedException()
            isAPiFailed(apiResp)?.let {
                return it
            }

            // LinkedHashMap keeps the placeholder first and the lots in server order; a repeated
            // parking_lot_num overwrites the earlier id but keeps its original position.
            val parkingLotMap = LinkedHashMap<String, String>()

            try {
                if (apiResp.m_app_response.m_response_data != null) {

                    val jsonObject = JSONObject(apiResp.m_app_response.m_response_data as String)
                    // getString throws when the key is missing, so this field is required; the
                    // inner catch then returns an error instead of a list.
                    val isEnforceParkingLotEnabled = jsonObject.getString("is_enforce_parking_lot_enabled")
                    // A JSON null comes back from getString as the text "null", compared ignoring
                    // case, and means no lots; otherwise the value is parsed again from its string
                    // form as an array. A missing key throws.
                    val parkingLotJSONArray: JSONArray = if (!jsonObject.getString("parking_lot").equals("null", true)) JSONArray(jsonObject.getString("parking_lot")) else JSONArray()

                    // Only the exact string "0" selects Not Applicable with id -1; any other
                    // value, such as "1" or "", selects Choose with id 0.
                    if (isEnforceParkingLotEnabled == "0") {
                        parkingLotMap["Not Applicable"] = "-1"
                    } else {
                        parkingLotMap["Choose"] = "0"
                    }

                    // The integrator block is optional. When present it is re-parsed from its
                    // string form, optBoolean and optString fall back to false and "" for missing
                    // fields, and vm is updated. When absent, vm is not touched and keeps what it
                    // held before.
                    if(jsonObject.has("ext_vehicle_tracking_integrators")){
                        val ext_vehicle_tracking_integrators = JSONObject(jsonObject.getString("ext_vehicle_tracking_integrators"))
                        val canInsertRfidDetails = ext_vehicle_tracking_integrators.optBoolean("can_insert_rfid_details")
                        val ext_vehicle_tracking_integrator_id = ext_vehicle_tracking_integrators.optString("ext_vehicle_tracking_integrator_id")
                        vm.setCanInsertRfidDetails(canInsertRfidDetails, ext_vehicle_tracking_integrator_id)
                    }

                    // The do-while runs its body at least once, so this length check is what keeps
                    // an empty array from failing at getJSONObject(0).
                    if (parkingLotJSONArray.length() > 0) {
                        var j = 0
                        val len = parkingLotJSONArray.length()
                        do {
                            // Each element needs both keys; a missing one makes getString throw
                            // and the whole list becomes an error response.
                            val parkingLotNumber: String = parkingLotJSONArray.getJSONObject(j).getString("parking_lot_num")
                            val parkingLotId: String = parkingLotJSONArray.getJSONObject(j).getString("parking_lot_id")
                            parkingLotMap[parkingLotNumber] = parkingLotId
                        } while (++j < len)
                    }

                } else {
                    parkingLotMap["Choose"] = "0"
                }

                Response.onSuccess(true, apiResp.m_app_response.m_app_status_msg ?: "", parkingLotMap)
            } catch (e: Exception) {
                Log.d(TAG, "addVehicleDetails: catch inner ${e.localizedMessage}")
                getException(e)
            }

        } catch (e: Exception) {
            Log.d(TAG, "addVehicleDetails: catch ${e.localizedMessage}")
            getException(e)
        }
    }

    /**
     * isLeased is passed to the service as its first argument and the reply body is not read;
     * success carries the fixed message "Lease Added Successfully" with payload "Success ",
     * including the trailing space.
     */
    suspend fun addLease(isLeased: String, map: HashMap<String, String>): IResponse {

        val resp = try {
            APIClient.getInstance().apiServicesKotlin.addLease(isLeased, map)        // Capturing Exception of API or SERVER
        } catch (e: Exception) {
            Log.d(TAG, "addLease: catch ${e.localizedMessage}")
            return getException(e)
        }

        return try {
            val apiResp = resp as ApiResponseDynamic? ?: throw apiFailedException()
            isAPiFailed(apiResp)?.let {
                return it
            }

            try {
                Response.onSuccess(true, "Lease Added Successfully", "Success ")
            } catch (e: Exception) {
                Log.d(TAG, "addLease: catch inner ${e.localizedMessage}")
                getException(e)
            }

        } catch (e: Exception) {
            Log.d(TAG, "addLease: catch ${e.localizedMessage}")
            getException(e)
        }
    }

    /**
     * Calls the same addLease service method as addLease above, so which action the server
     * performs depends on isLeased and the map; only the success message differs.
     */
    suspend fun deleteOrCancelLease(isLeased: String, map: HashMap<String, String>): IResponse {

        val resp = try {
            APIClient.getInstance().apiServicesKotlin.addLease(isLeased, map)        // Capturing Exception of API or SERVER
        } catch (e: Exception) {
            Log.d(TAG, "addLease: catch ${e.localizedMessage}")
            return getException(e)
        }

        return try {
            val apiResp = resp as ApiResponseDynamic? ?: throw apiFailedException()
            isAPiFailed(apiResp)?.let {
                return it
            }

            try {
                Response.onSuccess(true, "Lease Cancelled Successfully", "Success ")
            } catch (e: Exception) {
                Log.d(TAG, "addLease: catch inner ${e.localizedMessage}")
                getException(e)
            }

        } catch (e: Exception) {
            Log.d(TAG, "addLease: catch ${e.localizedMessage}")
            getException(e)
        }
    }

    /**
     * This casts to ApiResponse, not ApiResponseDynamic; m_response_data is turned into text with
     * toString, so a null payload makes the JSONObject constructor fail and the inner catch
     * reports it.
     */
    suspend fun getUnitRuGSTDetails(map: HashMap<String, String>): IResponse {
        val resp = try {
            APIClient.getInstance().apiServicesKotlin.getUnitRuGSTDetails(map)           // Capturing Exception of API or SERVER
        } catch (e: Exception) {
            Log.d(TAG, "getUnitRuGSTDetails: catch ${e.localizedMessage}")
            return getException(e)
        }

        return try {
            val apiResp = resp as ApiResponse? ?: throw apiFailedException()
            isAPiFailed(apiResp)?.let {
                return it
            }

            try {
                val response = apiResp.m_app_response?.m_response_data?.toString()
                // Parsing into JSONObject first requires the payload to be a JSON object before
                // Gson maps it onto MyUniitsDetailsResponse.
                val obj = JSONObject(response)

                Log.d(TAG, "getUnitRuGSTDetails: $obj")
                val unitDetailsModel = Gson().fromJson(obj.toString(), MyUniitsDetailsResponse::class.java)
                Response.onSuccess(true, apiResp.m_app_response?.m_app_status_msg ?: "", unitDetailsModel)

            } catch (e: Exception) {
                Log.d(TAG, "getUnitRuGSTDetails: catch inner ${e.localizedMessage}")
                getException(e)
            }

        } catch (e: Exception) {
            Log.d(TAG, "getUnitRuGSTDetails: catch ${e.localizedMessage}")
            getException(e)
        }
    }

    /**
     * Reads the doc_categories array from the payload and maps it through
     * DocumentCategoriesTypeToken into a List<DocCategoriesItem>; an empty array yields
     * Response.onError("") instead of an empty success.
     */
    suspend fun getDocumentsCategories(map: HashMap<String, String>): IResponse {
        val resp = try {
            APIClient.getInstance().apiServicesKotlin.getDocumentCategoryList(map)           // Capturing Exception of API or SERVER
        } catch (e: Exception) {
            Log.d(TAG, "getDocumentsCategories: catch ${e.localizedMessage}")
            return getException(e)
        }

        return try {
            val apiResp = resp as ApiResponse? ?: throw apiFailedException()
            isAPiFailed(apiResp)?.let {
                return it
            }

            try {
                // The innermost catch replaces any parse failure with customException("Data
                // Extraction Error"), so the middle catch only sees failures raised while building
                // that error.
                try {
                    val dataObj = JSONObject(apiResp.m_app_response.m_response_data)
                    // getString returns the array's JSON text whether doc_categories holds an
                    // array or a string containing one, and JSONArray parses that text back.
                    val model = JSONArray(dataObj.getString("doc_categories"))

                    val gson = Gson()
                    if (model.length() > 0) {
                        // The TypeToken subclass supplies the full generic Type, so Gson creates
                        // DocCategoriesItem elements rather than generic maps.
                        val docListResp: List<DocCategoriesItem> = gson.fromJson(model.toString(), DocumentCategoriesTypeToken().type)
                        Log.d(TAG, "getDocumentsCategories: resp $docListResp")
                        Response.onSuccess(true, apiResp.m_app_response.m_app_status_msg ?: "", docListResp)

                    } else {
                        Response.onError("")
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "getDocumentsCategories:  ${e.localizedMessage}")
                    getException(customException("Data Extraction Error"))
                }
            } catch (e: Exception) {
                Log.d(TAG, "getDocumentsCategories: catch inner ${e.localizedMessage}")
                getException(e)
            }

        } catch (e: Exception) {
            Log.d(TAG, "getDocumentsCategories: catch ${e.localizedMessage}")
            getException(e)
        }
    }

    /**
     * Same flow as getDocumentsCategories, but reads the documents array into List<DocumentItem>;
     * an empty array gives "Data Extraction Error 0", which tells it apart from a parse failure's
     * "Data Extraction Error".
     */
    suspend fun getDocumentsList(map: HashMap<String, String>): IResponse {
        val resp = try {
            APIClient.getInstance().apiServicesKotlin.getCategoryDocs(map)           // Capturing Exception of API or SERVER
        } catch (e: Exception) {
            Log.d(TAG, "getDocumentsList: catch ${e.localizedMessage}")
            return getException(e)
        }

        return try {
            val apiResp = resp as ApiResponse? ?: throw apiFailedException()
            isAPiFailed(apiResp)?.let {
                return it
            }

            try {
                try {
                    val dataObj = JSONObject(apiResp.m_app_response.m_response_data)
                    val model = JSONArray(dataObj.getString("documents"))

                    val gson = Gson()
                    if (model.length() > 0) {
                        val docListResp: List<DocumentItem> = gson.fromJson(model.toString(), DocumentsTypeToken().type)
                        Log.d(TAG, "getDocumentsList: resp $docListResp")
                        Response.onSuccess(true, apiResp.m_app_response.m_app_status_msg ?: "", docListResp)
                    } else {
                        getException(customException("Data Extraction Error 0"))
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "getDocumentsList:  ${e.localizedMessage}")
                    getException(customException("Data Extraction Error"))
                }
            } catch (e: Exception) {
                Log.d(TAG, "getDocumentsList: catch inner ${e.localizedMessage}")
                getException(e)
            }

        } catch (e: Exception) {
            Log.d(TAG, "getDocumentsList: catch ${e.localizedMessage}")
            getException(e)
        }
    }

    /**
     * Only the status message is read from a successful reply, with a fixed fallback when it is
     * null; the success payload is the string "Success".
     */
    suspend fun saveUnitDetails(map: HashMap<String, String>): IResponse {
        val resp = try {
            APIClient.getInstance().apiServicesKotlin.saveUnitDetails(map)        // Capturing Exception of API or SERVER
        } catch (e: Exception) {
            Log.d(TAG, "getCountryCodes: catch ${e.localizedMessage}")
            return getException(e)
        }

        return try {
            val apiResp = resp as ApiResponse? ?: throw apiFailedException()
            isAPiFailed(apiResp)?.let {
                return it
            }

            try {
                val message = apiResp.m_app_response.m_app_status_msg ?: "Unit Details Saved Successfully.!"
                Response.onSuccess(true, message, "Success")
            } catch (e: JSONException) {
                e.printStackTrace()
                getException(e)
            } catch (e: Exception) {
                Log.d(TAG, "getCountryCodes: catch inner ${e.localizedMessage}")
                getException(e)
            }

        } catch (e: Exception) {
            Log.d(TAG, "getCountryCodes: catch ${e.localizedMessage}")
            getException(e)
        }
    }

    /**
     * Same flow as saveUnitDetails against updateResidingStatus, differing only in the fallback
     * message.
     */
    suspend fun saveIsResidingStatus(map: HashMap<String, String>): IResponse {
        val resp = try {
            APIClient.getInstance().apiServicesKotlin.updateResidingStatus(map)        // Capturing Exception of API or SERVER
        } catch (e: Exception) {
            Log.d(TAG, "getCountryCodes: catch ${e.localizedMessage}")
            return getException(e)
        }

        return try {
            val apiResp = resp as ApiResponse? ?: throw apiFailedException()
            isAPiFailed(apiResp)?.let {
                return it
            }

            try {
                val message = apiResp.m_app_response.m_app_status_msg ?: "Residence Status Updated.!"
                Response.onSuccess(true, message, "Success")
            } catch (e: JSONException) {
                e.printStackTrace()
                getException(e)
            } catch (e: Exception) {
                Log.d(TAG, "getCountryCodes: catch inner ${e.localizedMessage}")
                getException(e)
            }

        } catch (e: Exception) {
            Log.d(TAG, "getCountryCodes: catch ${e.localizedMessage}")
            getException(e)
        }
    }
}
