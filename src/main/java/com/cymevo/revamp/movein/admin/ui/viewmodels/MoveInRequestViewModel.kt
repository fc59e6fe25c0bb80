/*
 * Loads pending move-in and move-out requests for an admin screen, then fetches details and the
 * approval hierarchy for one chosen request and sends approve or reject calls for it. Each network
 * method runs in viewModelScope, posts Loading, checks both the system status code and the nested
 * app status code for 200, and posts Success or an Error message to its own LiveData. A caller
 * must first pick a request with updateSelectedMoveInRequest, because details, hierarchy, approve
 * and reject all read that stored id. Parsed detail lists are also kept in plain properties so
 * other screens can read them after the details call succeeds.
 */
package com.cymevo.revamp.movein.admin.ui.viewmodels

import android.text.Html
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.movein.admin.data.models.ApprovalHierarchyDetail
import com.cymevo.revamp.movein.admin.data.models.CheckListItem
import com.cymevo.revamp.movein.admin.data.models.CheckListResponse
import com.cymevo.revamp.movein.admin.data.models.DocumentFieldValue
import com.cymevo.revamp.movein.admin.data.models.FieldValue
import com.cymevo.revamp.movein.admin.data.models.MoveInRequest
import com.cymevo.revamp.movein.admin.data.models.MoveInRequestDetails
import com.cymevo.revamp.movein.admin.data.models.UnitMember
import com.cymevo.revamp.utils.Resource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import org.json.JSONObject

class MoveInRequestViewModel : ViewModel() {

    /**
     * Shared by both list fetches started in init, so whichever call finishes last decides the
     * state observers see.
     */
    private val _apiState = MutableLiveData<Resource<String>>()
    val apiState: LiveData<Resource<String>> = _apiState

    /**
     * Both lists use the MoveInRequest model and are parsed from the same "move_in_requests" key;
     * they differ only in the extra "2" argument sent for move-outs.
     */
    private val _moveInRequests = MutableLiveData<List<MoveInRequest>>()
    private val _moveOutRequests = MutableLiveData<List<MoveInRequest>>()

    val moveInRequests: LiveData<List<MoveInRequest>> = _moveInRequests
    val moveOutRequests: LiveData<List<MoveInRequest>> = _moveOutRequests

    /**
     * Set only through updateSelectedMoveInRequest; reading it earlier throws inside the callers'
     * try blocks, which then post the generic "Could not complete your request" error.
     */
    private lateinit var selectedMoveInRequestId: String

    /**
     * These two values are replaced only when updateSelectedMoveInRequest is called with
     * updateBalance true, so they otherwise carry over from an earlier selection.
     */
    var selectedUnitOutStandingBalance: String? = null
        private set
    var selectedUnitOutStandingBalanceColorCode: String? = null
        private set


    /**
     * Receives Success only after parseMoveInRequestDetails has refreshed the field, document,
     * member and checklist lists below.
     */
    private val _moveInRequestDetails = MutableLiveData<Resource<MoveInRequestDetails>>()
    val moveInRequestDetails: LiveData<Resource<MoveInRequestDetails>> = _moveInRequestDetails

    /**
     * Declared var so initRequestHierarachy can swap in a fresh instance; observers must re-read
     * this property after that call to get updates.
     */
    private var _apiStateRequestHierarachy = MutableLiveData<Resource<String>>()
    var apiStateRequestHierarachy: LiveData<Resource<String>> = _apiStateRequestHierarachy
        private set

    // Hierarchy API live data
    private var _moveInRequestHierarchy = MutableLiveData<List<ApprovalHierarchyDetail>>()
    var moveInRequestHierarchy: LiveData<List<ApprovalHierarchyDetail>> = _moveInRequestHierarchy
        private set

    /**
     * Overwritten on each successful details parse, so it always reflects the most recently parsed
     * request rather than a history of them.
     */
    var fieldValueList: List<FieldValue> = mutableListOf()
        private set

    var documentFieldValueList: List<DocumentFieldValue> = mutableListOf()
        private set

    var unitMemberList: List<UnitMember> = mutableListOf()
        private set

    var checkListItemEdit: List<CheckListItem> = mutableListOf()
        private set

    /**
     * Filled only from outside through updateCheckListItem, unlike checkListItemEdit, which comes
     * from the details response.
     */
    var checkListItemList: List<CheckListResponse> = emptyList()
        private set

    private var _apiStateApprove = MutableLiveData<Resource<String>>()
    var apiStateApprove: LiveData<Resource<String>> = _apiStateApprove
        private set

    private val _apiStateReject = MutableLiveData<Resource<String>>()
    val apiStateReject: LiveData<Resource<String>> = _apiStateReject


    //lease dates overlapping
    private val isLeaseDatesOverlapping = MutableLiveData<Boolean>()
    private val leaseDatesOverlappingPopupMsg = MutableLiveData<String>()

    /**
     * Both lists are requested as soon as the ViewModel is created, so observers do not need to
     * trigger the first load.
     */
    init {
        getMoveInRequests()
        getMoveOutRequests()
    }

    /**
     * The property moveInRequests already compiles to a JVM getter named getMoveInRequests(), so
     * this function needs another JVM name to avoid a signature clash.
     */
    @JvmName("getMoveInRequests_2")
    fun getMoveInRequests() = viewModelScope.launch {
        _apiState.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin?.getMoveInRequest("Pending")
            if (response != null) {
                // Two levels of status are checked: the outer system code for the transport
                // result, and the inner app code for the server's business result; each failure
                // posts a different message source.
                if (response.m_system_status_code == 200) {
                    if (response.m_app_response != null && response.m_app_response.m_app_status_code == 200) {
                        val data = response.m_app_response.m_response_data
                        // m_response_data is a JSON string, so it is parsed to reach the
                        // "move_in_requests" array, which Gson then maps to the typed list through
                        // a TypeToken.
                        val jsonObject = JSONObject(data)
                        val moveInRequestsArray = jsonObject.getJSONArray("move_in_requests")
                        val gson = Gson()
                        val moveInRequestType =
                            object : TypeToken<List<MoveInRequest>>() {}.type
                        val moveInRequests: List<MoveInRequest> =
                            gson.fromJson(moveInRequestsArray.toString(), moveInRequestType)
                        // viewModelScope runs on the main thread, so setValue updates the list at
                        // once, while the postValue on the next line is delivered later; observers
                        // therefore see the new list before the Success state.
                        _moveInRequests.value = moveInRequests
                        _apiState.postValue(Resource.Success(""))
                    } else {
                        _apiState.postValue(
                            Resource.Error(response.m_app_response.m_app_status_msg)
                        )
                    }
                } else {
                    _apiState.postValue(Resource.Error(response.message))
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            // Only a missing connection gets its own message; JSON parsing errors and all other
            // exceptions share the generic error text.
            if (throwable is NoConnectivityException) {
                _apiState.postValue(Resource.Error("No network connection"))
            } else {
                _apiState.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

    @JvmName("getMoveOutRequests_2")
    fun getMoveOutRequests() = viewModelScope.launch {
        _apiState.postValue(Resource.Loading())
        try {
            // Same call as the move-in fetch with an added "2" argument; the rest of the handling
            // matches getMoveInRequests except that the result goes to _moveOutRequests.
            val response = APIClient.getInstance().apiServicesKotlin?.getMoveInRequest("Pending", "2")
            if (response != null) {
                if (response.m_system_status_code == 200) {
                    if (response.m_app_response != null && response.m_app_response.m_app_status_code == 200) {
                        val data = response.m_app_response.m_response_data
                        val jsonObject = JSONObject(data)
                        val moveInRequestsArray = jsonObject.getJSONArray("move_in_requests")
                        val gson = Gson()
                        val moveInRequestType =
                            object : TypeToken<List<MoveInRequest>>() {}.type
                        val moveInRequests: List<MoveInRequest> =
                            gson.fromJson(moveInRequestsArray.toString(), moveInRequestType)
                        _moveOutRequests.value = moveInRequests
                        _apiState.postValue(Resource.Success(""))
                    } else {
                        _apiState.postValue(
                            Resource.Error(response.m_app_response.m_app_status_msg)
                        )
                    }
                } else {
                    _apiState.postValue(Resource.Error(response.message))
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            if (throwable is NoConnectivityException) {
                _apiState.postValue(Resource.Error("No network connection"))
            } else {
                _apiState.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

    /**
     * Replacing the LiveData objects drops any previous value, so a newly attached observer does
     * not immediately receive the last hierarchy result or state from another request.
     */
    fun initRequestHierarachy() {
        _apiStateRequestHierarachy = MutableLiveData()
        apiStateRequestHierarachy = _apiStateRequestHierarachy

        // Hierarchy API live data
        _moveInRequestHierarchy = MutableLiveData()
        moveInRequestHierarchy = _moveInRequestHierarchy
    }

    /**
     * Gives the approve state a fresh LiveData with no value, so a previous Success or Error is
     * not replayed to a new observer.
     */
    fun initApproveApiState() {
        _apiStateApprove = MutableLiveData()
        apiStateApprove = _apiStateApprove
    }



    /**
     * The id is always stored; the balance arguments are applied only with updateBalance true, and
     * passing true with nulls clears the stored balance and color code.
     */
    fun updateSelectedMoveInRequest(
        id: String,
        updateBalance: Boolean = false,
        selectedUnitOutStandingBalance: String? = null,
        selectedUnitOutStandingBalanceColorCode: String? = null
    ) {
        selectedMoveInRequestId = id
        if (updateBalance) {
            this.selectedUnitOutStandingBalance = selectedUnitOutStandingBalance
            this.selectedUnitOutStandingBalanceColorCode = selectedUnitOutStandingBalanceColorCode
        }
    }

    fun updateCheckListItem(list: List<CheckListResponse>) {
        checkListItemList = list
    }

    /**
     * Uses selectedMoveInRequestId, so updateSelectedMoveInRequest must run first; for a move-out
     * request the extra argument is "2", otherwise null.
     */
    fun getMoveInRequestDetails(isMoveOutRequest: Boolean) = viewModelScope.launch {
        _moveInRequestDetails.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin?.getMoveInRequestDetails(
                selectedMoveInRequestId,
                if (isMoveOutRequest) "2" else null
            )
            if (response != null) {
                if (response.m_system_status_code == 200) {
                    if (response.m_app_response.m_app_status_code == 200) {
                        val data = response.m_app_response.m_response_data
                        // Parsing happens inside this try block, so a missing required key makes
                        // JSONObject throw and ends in the generic error state instead of Success.
                        parseMoveInRequestDetails(data)
                    } else {
                        _moveInRequestDetails.postValue(
                            Resource.Error(response.m_app_response.m_app_status_msg)
                        )
                    }
                } else {
                    _moveInRequestDetails.postValue(Resource.Error(response.message))
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            if (throwable is NoConnectivityException) {
                _moveInRequestDetails.postValue(Resource.Error("No network connection"))
            } else {
                _moveInRequestDetails.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

    /**
     * Reads the "move_in_details" object, maps its four arrays with Gson into the public list
     * properties, and builds MoveInRequestDetails from them plus scalar fields; the lists are
     * assigned before Success is posted, so readers of those properties see data that matches the
     * posted result.
     */
    private fun parseMoveInRequestDetails(
        m_response_data: String
    ) {
        val moveInRequest = JSONObject(m_response_data).getJSONObject("move_in_details")

        val customFieldValuesJsonArray = moveInRequest.getJSONArray("custom_field_values")
        fieldValueList = Gson().fromJson(
            customFieldValuesJsonArray.toString(),
            object : TypeToken<List<FieldValue>>() {}.type
        )

        val documentTypesJsonArray = moveInRequest.getJSONArray("document_types")
        documentFieldValueList = Gson().fromJson(
            documentTypesJsonArray.toString(),
            object : TypeToken<List<DocumentFieldValue>>() {}.type
        )

        val unitMembersJsonArray = moveInRequest.getJSONArray("unit_members")
        unitMemberList = Gson().fromJson(
            unitMembersJsonArray.toString(),
            object : TypeToken<List<UnitMember>>() {}.type
        )

        val checkListItems = moveInRequest.getJSONArray("check_list_items")
        checkListItemEdit = Gson().fromJson(
            checkListItems.toString(),
            object : TypeToken<List<CheckListItem>>() {}.type
        )

        // Each getString or getBoolean key here is required and throws JSONException when absent,
        // whereas optBoolean returns false for a missing "is_lease_dates_overlaping".
        val moveInRequestDetails = MoveInRequestDetails(
            moveInRequest.getString("block_id"),
            fieldValueList,
            documentFieldValueList,
            moveInRequest.getString("full_name"),
            moveInRequest.getString("move_in_date"),
            moveInRequest.getString("relationship_type"),
            moveInRequest.getString("move_in_request_id"),
            moveInRequest.getString("ru_id"),
            moveInRequest.getString("status"),
            unitMemberList,
            moveInRequest.getString("email"),
            moveInRequest.getString("country_code"),
            moveInRequest.getString("mobile_phone"),
            moveInRequest.getBoolean("is_residing"),
            moveInRequest.getString("block_name"),
            moveInRequest.getString("ru_num"),
            moveInRequest.getString("profile_image"),
            moveInRequest.optBoolean("is_lease_dates_overlaping"),
            moveInRequest.getString("lease_dates_overlaping_pop_up_msg")
        )

        // Runs on the main thread from the calling coroutine, so setValue is used here; optString
        // yields an empty string when the message key is missing.
        isLeaseDatesOverlapping.value = moveInRequest.optBoolean("is_lease_dates_overlaping")
        leaseDatesOverlappingPopupMsg.value = moveInRequest.optString("lease_dates_overlaping_pop_up_msg")


        _moveInRequestDetails.postValue(Resource.Success(moveInRequestDetails))
    }

    /**
     * Also depends on selectedMoveInRequestId; the parsed "approval_hierarchy_details" array goes
     * to _moveInRequestHierarchy, while this method's load state goes to the separate
     * _apiStateRequestHierarachy.
     */
    fun getMoveInRequestHierarchy(isMoveOutRequest: Boolean) = viewModelScope.launch {
        _apiStateRequestHierarachy.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin?.getMoveInRequestHierarchy(
                selectedMoveInRequestId,
                if (isMoveOutRequest) "2" else null
            )
            if (response != null) {
                if (response.m_system_status_code == 200) {
                    if (response.m_app_response.m_app_status_code == 200) {
                        Log.e("MoveInRequestViewModel", "getMoveInRequestDetails: ${response.m_app_response.m_response_data}")
                        val data = response.m_app_response.m_response_data
                        val jsonObject = JSONObject(data)
                        val moveInRequestsArray = jsonObject.getJSONArray("approval_hierarchy_details")
                        val gson = Gson()
                        val moveInRequestType =
                            object : TypeToken<List<ApprovalHierarchyDetail>>() {}.type
                        val moveInRequests: List<ApprovalHierarchyDetail> =
                            gson.fromJson(moveInRequestsArray.toString(), moveInRequestType)
                        // Set with setValue before the Success state is posted, so an observer
                        // reacting to Success can read the hierarchy list already in place.
                        _moveInRequestHierarchy.value = moveInRequests
                        _apiStateRequestHierarachy.postValue(Resource.Success(""))

                    } else {
                        _apiStateRequestHierarachy.postValue(
                            Resource.Error(response.m_app_response.m_app_status_msg)
                        )
                    }
                } else {
                    _apiStateRequestHierarachy.postValue(Resource.Error(response.message))
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            if (throwable is NoConnectivityException) {
                _apiStateRequestHierarachy.postValue(Resource.Error("No network connection"))
            } else {
                _apiStateRequestHierarachy.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

    /**
     * The map is passed unchanged as the request body fields together with the selected id; on
     * success a fixed confirmation text is posted instead of any server message.
     */
    fun approveRequest(map: HashMap<String, String>, isMoveOutRequest: Boolean) = viewModelScope.launch {
        _apiStateApprove.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin?.approveMoveInRequest(
                selectedMoveInRequestId,
                map,
                if (isMoveOutRequest) "2" else null
            )
            if (response != null) {
                if (response.m_system_status_code == 200) {
                    if (response.m_app_response.m_app_status_code == 200) {
                        _apiStateApprove.postValue(Resource.Success("Request approved successfully!"))
                    } else {
                        // The server's app status message may contain HTML, so Html.fromHtml turns
                        // it into plain text before it is shown as the error.
                        _apiStateApprove.postValue(Resource.Error(
                            Html.fromHtml(response.m_app_response.m_app_status_msg).toString()
                        ))
                    }
                } else {
                    // Unlike the fetch methods, a non-200 system status here posts a fixed message
                    // rather than response.message.
                    _apiStateApprove.postValue(Resource.Error("Something went wrong! Try Again"))
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            if (throwable is NoConnectivityException) {
                _apiStateApprove.postValue(Resource.Error("No network connection"))
            } else {
                _apiStateApprove.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

    /**
     * Mirrors approveRequest but sends the remarks text with the selected id and reports through
     * _apiStateReject, which has no reset method like initApproveApiState.
     */
    fun rejectRequest(remarks: String, isMoveOutRequest: Boolean)  = viewModelScope.launch {
        _apiStateReject.postValue(Resource.Loading())
        try {
            val response = APIClient.getInstance().apiServicesKotlin?.rejectMoveInRequest(
                selectedMoveInRequestId,
                remarks,
                if (isMoveOutRequest) "2" else null
            )
            if (response != null) {
                if (response.m_system_status_code == 200) {
                    if (response.m_app_response.m_app_status_code == 200) {
                        _apiStateReject.postValue(Resource.Success("Request rejected successfully!"))
                    } else {
                        _apiStateReject.postValue(Resource.Error(
                            Html.fromHtml(response.m_app_response.m_app_status_msg).toString()
                        ))
                    }
                } else {
                    _apiStateReject.postValue(Resource.Error("Something went wrong! Try Again"))
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            if (throwable is NoConnectivityException) {
                _apiStateReject.postValue(Resource.Error("No network connection"))
            } else {
                _apiStateReject.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

}
