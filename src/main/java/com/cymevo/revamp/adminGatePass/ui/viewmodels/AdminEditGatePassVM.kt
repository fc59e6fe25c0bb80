/*
 * Backs an admin screen that edits an existing gate pass, holding every form selection in LiveData
 * and reporting each load or save outcome through the single result stream. Creating the model
 * starts fetchAssets, which loads asset groups and the full asset catalogue in parallel.
 * fetchAdminGatePassDetail then fills the recipient, asset and attachment selections from the
 * server record, and the UI changes them through the setters. On save, prepareGatePass uploads
 * only newly picked local files and then calls updateAdminGatePass, which reads the current
 * selections. The asset list can only be narrowed by group once the catalogue has arrived.
 */
package com.cymevo.revamp.adminGatePass.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.model.UploadApiResponse
import com.cymevo.revamp.adminGatePass.models.Asset
import com.cymevo.revamp.adminGatePass.models.AssetGroup
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.gatepass.models.MyStaff
import com.cymevo.revamp.gatepass.models.ServiceStaff
import com.cymevo.revamp.gatepass.models.Visitor
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.UploadAsync
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class AdminEditGatePassVM(application: Application) : AndroidViewModel(application) {

    /**
     * Shared by fetchAssets to turn the asset group and asset JSON arrays into model lists.
     */
    val gson: Gson = Gson()

    // Asset Groups and Assets
    private val _assetGroupList = MutableLiveData<List<AssetGroup>>()
    val assetGroupList: LiveData<List<AssetGroup>> get() = _assetGroupList

    private val _assetList = MutableLiveData<List<Asset>>()
    val assetList: LiveData<List<Asset>> get() = _assetList

    /**
     * Full asset catalogue kept off LiveData; the UI only sees the per-group subset that
     * filterAssetsByGroup publishes to _assetList.
     */
    private var assets: List<Asset> = ArrayList()

    // Selected items
    private val _selectedAssetGroup = MutableLiveData<AssetGroup>()
    val selectedAssetGroup: LiveData<AssetGroup> get() = _selectedAssetGroup

    private val _selectedAsset = MutableLiveData<Asset>()
    val selectedAsset: LiveData<Asset> get() = _selectedAsset

    private val _gatePassFor = MutableLiveData<String>()
    val gatePassFor: LiveData<String> get() = _gatePassFor

    private val _selectedMainStaff = MutableLiveData<MyStaff>()
    val selectedMainStaff: LiveData<MyStaff> get() = _selectedMainStaff

    private val _selectedServiceStaff = MutableLiveData<ServiceStaff>()
    val selectedServiceStaff: LiveData<ServiceStaff> get() = _selectedServiceStaff

    private val _selectedVisitor = MutableLiveData<Visitor>()
    val selectedVisitor: LiveData<Visitor> get() = _selectedVisitor

    private val _description = MutableLiveData<String>()
    val description: LiveData<String> get() = _description

    /**
     * Holds only attachments already stored on the server; newly picked files are passed straight
     * to prepareGatePass instead.
     */
    private val _attachments = MutableLiveData<ArrayList<AttachmentPreview>>()
    val attachments: LiveData<ArrayList<AttachmentPreview>> get() = _attachments


    // Result state
    private val _result = MutableLiveData<Resource<String>>()
    val result: LiveData<Resource<String>> get() = _result

    /**
     * Runs once per ViewModel instance, so the catalogue is requested before any detail fetch the
     * screen starts.
     */
    init {
        fetchAssets()
    }

    // Method to fetch admin gate pass details
    fun fetchAdminGatePassDetail(id: String) = viewModelScope.launch {
        _result.postValue(Resource.Loading())
        try {
            // With no Kotlin API service the coroutine ends here and result stays at Loading.
            val apiService = APIClient.getInstance().apiServicesKotlin ?: return@launch
            val response = apiService.getAdminGatePassDetail(id)

            // A null response posts nothing further, so result also stays at Loading.
            response?.let {
                when (it.m_system_status_code) {
                    200 -> {
                        if (it.m_app_response.m_app_status_code == 200) {
                            val data = JSONObject(it.m_app_response.m_response_data)
                            val gatePassData = data.getJSONObject("material_pass_data")
                            // Handle the gate pass data based on type
                            when (gatePassData.getString("material_pass_type")) {
                                "Maintenance Staff" -> {
                                    setGatePassFor("MAINTENANCE_STAFF")
                                    // Set selected main staff
                                    _selectedMainStaff.value = MyStaff(
                                        gatePassData.getString("issued_to_staff_name"), "", "", "",
                                        gatePassData.getString("staff_prof_img_url"), "", ""
                                    )
                                }
                                "Service Staff" -> {
                                    setGatePassFor("SERVICE_STAFF")
                                    // Set selected service staff
                                    _selectedServiceStaff.value = ServiceStaff(
                                        "", gatePassData.getString("issued_to_service_staff_name"),
                                        gatePassData.getString("service_staff_prof_img_url"), ""
                                    )
                                }
                                "Visitor" -> {
                                    setGatePassFor("VISITOR")
                                    // Set selected visitor
                                    _selectedVisitor.value = Visitor(
                                        gatePassData.getString("issued_to_visitor_name"),
                                        gatePassData.getString("enc_gate_pass_id"),
                                        gatePassData.getString("visitor_prof_img_url")
                                    )
                                }
                            }
                            // Every entry overwrites the same two selections, so with several
                            // asset entries only the last one remains selected.
                            val assetIds = data.getJSONArray("asset_ids")
                            if(assetIds.length()>0){
                                for(position in 0 until assetIds.length()){
                                    val assetId = assetIds.getJSONObject(position)
                                    // Set selected asset group and asset
                                    val selectedAssetGroup = AssetGroup(
                                        asset_group_name = assetId.getString("asset_group_name"),
                                        enc_asset_group_id = assetId.getString("asset_group_id")
                                    )
                                    // Status and group id are left empty because only the name and
                                    // encrypted id are needed to show and resubmit the selection.
                                    val selectedAsset = Asset(
                                        asset_name = assetId.getString("asset_name"),
                                        enc_asset_id = assetId.getString("enc_asset_id"),
                                        status = "",
                                        enc_asset_group_id = ""
                                    )
                                    // This call resets the selected asset to the filtered list's
                                    // "None" entry, so setSelectedAsset must come after it to
                                    // restore the real asset. If the catalogue has not loaded yet,
                                    // the filtered list holds only the "None" entry.
                                    setSelectedAssetGroup(selectedAssetGroup)
                                    setSelectedAsset(selectedAsset)
                                }
                            }
                            // A missing key here throws a JSONException, which the catch below
                            // reports as the generic error.
                            val docs = data.getJSONArray("material_pass_documents")
                            val attachmentsList = arrayListOf<AttachmentPreview>()
                            if (docs.length() > 0) {
                                for (position in 0 until docs.length()) {
                                    val obj = docs.getJSONObject(position)
                                    // Marked non-local so prepareGatePass will not upload it
                                    // again, and the extension is taken from the document name for
                                    // preview handling.
                                    val attachment = AttachmentPreview().apply {
                                        name = obj.getString("document_name")
                                        isLocal = false
                                        document_thumb_url =
                                            obj.getString("document_thumb_url")
                                        document_name = obj.getString("document_name")
                                        enc_document_id = obj.getString("enc_document_id")
                                        ext = HelperClass.getExt(obj.getString("document_name"))
                                        doc = obj.getString("document_s3_link")
                                    }
                                    attachmentsList.add(attachment)
                                }
                            }
                            // An empty document list leaves any earlier attachments value in place
                            // rather than clearing it.
                            if (attachmentsList.isNotEmpty()) {
                                _attachments.value = attachmentsList
                            }
                            _result.postValue(Resource.Success(""))
                        } else {
                            _result.postValue(Resource.Error(it.m_app_response.m_app_status_msg))
                        }
                    }
                    // 500 and every other system code are handled the same way, passing the
                    // response's own message to the UI.
                    500 -> {
                        _result.postValue(Resource.Error(it.message))
                    }
                    else -> {
                        _result.postValue(Resource.Error(it.message))
                    }
                }
            }
        } catch (t: Throwable) {
            // Only a NoConnectivityException gets a distinct message; JSON parsing errors and HTTP
            // failures all map to the generic text.
            if (t is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection"))
            } else
                _result.postValue(Resource.Error("Could not complete your request"))
        }
    }


    /**
     * Both requests run concurrently inside one coroutineScope, so a failure in either cancels the
     * other and reaches the single catch.
     */
    fun fetchAssets() {
        viewModelScope.launch {
            try {
                coroutineScope {
                    val assetGroupResponseDeferred = async {
                        APIClient.getInstance().apiServicesKotlin?.fetchAssetGroups()
                    }

                    val assetsResponseDeferred = async {
                        APIClient.getInstance().apiServicesKotlin?.fetchAssets()
                    }

                    val assetGroupResponse = assetGroupResponseDeferred.await()
                    val assetsResponse = assetsResponseDeferred.await()

                    // Both results are null only when the Kotlin API service is missing, in which
                    // case nothing is published and no error is posted.
                    if (assetGroupResponse != null && assetsResponse != null) {
                        val assetGroupJson =
                            JSONObject(assetGroupResponse.m_app_response.m_response_data)
                                .getJSONArray("asset_groups")

                        // Gson builds an ArrayList for a List type, which is what allows the
                        // placeholder to be inserted at the front.
                        val assetGroups: MutableList<AssetGroup> = gson.fromJson(
                            assetGroupJson.toString(),
                            object : TypeToken<List<AssetGroup>>() {}.type
                        )
                        // The "None" placeholder at index 0 carries "-1", the sentinel that
                        // updateAdminGatePass treats as no group chosen.
                        assetGroups.add(0, AssetGroup("None", "-1"))
                        _assetGroupList.value = assetGroups

                        val assetsJson =
                            JSONObject(assetsResponse.m_app_response.m_response_data)
                                .getJSONArray("assets")

                        // The catalogue is stored unfiltered; nothing is shown until a group is
                        // selected.
                        assets = gson.fromJson(
                            assetsJson.toString(),
                            object : TypeToken<List<Asset>>() {}.type
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _result.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

    /**
     * Entry point for saving. Files already on the server are not re-uploaded; only local picks go
     * through the token and upload step before the update call.
     */
    fun prepareGatePass(
        attachmentList: java.util.ArrayList<AttachmentPreview>,
        deletedAttachmentIds: JSONArray?,
        id: String
    ) {
        // Loading is posted immediately, even on the path with no uploads.
        _result.postValue(Resource.Loading())


        val newAttachments =
            ArrayList<AttachmentPreview>(attachmentList.filter { it.isLocal })
        if (newAttachments.isNotEmpty()) {
            // The upload token comes from the callback-based Retrofit service, not the coroutine
            // one, so both outcomes are handled in this listener.
            APIClient.getInstance().apiServices.uploadToken.enqueue(object :
                retrofit2.Callback<UploadApiResponse> {
                override fun onResponse(
                    call: retrofit2.Call<UploadApiResponse>,
                    response: retrofit2.Response<UploadApiResponse>
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        // A token is required before any file can be sent, so the update call is
                        // only reached after it succeeds.
                        uploadAttachments(response, newAttachments, deletedAttachmentIds, id)
                    } else {
                        _result.postValue(Resource.Error("Could not complete your request"))
                    }

                }

                override fun onFailure(call: retrofit2.Call<UploadApiResponse>, t: Throwable) {
                    // The Throwable's own message is shown when it has one, unlike the other
                    // failure paths.
                    _result.postValue(Resource.Error(t.message ?: "Could not complete your request"))
                }
            })
        } else {
            // With nothing to upload, the update is sent with null attachment details.
            updateAdminGatePass(null, deletedAttachmentIds, id)
        }
    }

    private fun uploadAttachments(
        response: retrofit2.Response<UploadApiResponse>,
        newAttachments: ArrayList<AttachmentPreview>, deletedAttachmentIds: JSONArray?, id: String
    ) {
        // The token response data and the local files are passed to UploadAsync, whose success
        // callback supplies the uploaded-file details JSON that becomes the details argument of
        // the update.
        UploadAsync.getAttachmentReference(
            response.body()!!.mAppResponse.mResponseData,
            newAttachments,
            getApplication(),
            object : OnUploadSuccess {
                override fun onUploadSuccess(details: JSONObject): Boolean {
                    updateAdminGatePass(details, deletedAttachmentIds, id)
                    return false
                }

                override fun onUploadFailed(value: String): Boolean {
                    _result.postValue(Resource.Error("Could not complete your request"))
                    return false
                }

            })
    }

    /**
     * Reads the current LiveData selections at call time, so any setter called after
     * prepareGatePass but before this coroutine runs is included.
     */
    fun updateAdminGatePass(
        details: JSONObject?,
        deletedAttachmentIds: JSONArray?,
        id: String
    ) = viewModelScope.launch {
        try {
            val form = HashMap<String, String>()
            form["description"] = description.value.toString()
            // The issued date is always the device's current day, formatted as two-digit day,
            // two-digit month and four-digit year separated by slashes, regardless of any date on
            // the original pass.
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            form["issued_for_date"]= sdf.format(Date())
            // Prepare asset data
            val assetGroupAsset = JSONArray()
            // Builds an array of the group id and, optionally, the asset id. Group g1 with asset
            // a7 gives ["g1","a7"]. Group g1 with either "None" placeholder ("-1" or "0") gives
            // ["g1"]. The "None" group gives an empty array.
            if (selectedAssetGroup.value != null && selectedAssetGroup.value?.enc_asset_group_id != "-1") {
                assetGroupAsset.put(selectedAssetGroup.value?.enc_asset_group_id)
                if (selectedAsset.value != null && selectedAsset.value?.enc_asset_id != "-1" && selectedAsset.value?.enc_asset_id != "0") {
                    assetGroupAsset.put(selectedAsset.value?.enc_asset_id)
                }
            }

            // An empty selection is sent as null rather than as an empty array.
            val asset = if (assetGroupAsset.length() == 0) null else assetGroupAsset
            // Make API call
            val apiService = APIClient.getInstance().apiServicesKotlin ?: return@launch
            val response = apiService.updateAdminGatePass(
                id,
                form,
                asset,
                details,
                deletedAttachmentIds
            )

            // Success posts a message string, which is how an observer can tell a completed save
            // from the empty Success of a detail fetch.
            response?.let {
                when (it.m_system_status_code) {
                    200 -> {
                        if (it.m_app_response.m_app_status_code == 200) {
                            _result.postValue(Resource.Success("Gate pass updated successfully"))
                        } else {
                            _result.postValue(Resource.Error(it.m_app_response.m_app_status_msg))
                        }
                    }
                    500 -> {
                        _result.postValue(Resource.Error(it.message))
                    }
                    else -> {
                        _result.postValue(Resource.Error(it.message))
                    }
                }
            }

        } catch (t: Throwable) {
            // Connectivity failures are reported separately from any other error thrown while
            // saving.
            if (t is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection"))
            } else {
                _result.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

    /**
     * Changing the group always rebuilds the asset list and resets the selected asset to the new
     * list's "None" entry.
     */
    fun setSelectedAssetGroup(selectedAssetGroup: AssetGroup) {
        _selectedAssetGroup.value = selectedAssetGroup
        // Update the asset list based on the selected group
        filterAssetsByGroup(selectedAssetGroup.enc_asset_group_id)
    }

    fun setSelectedAsset(selectedAsset: Asset) {
        _selectedAsset.value = selectedAsset
    }

    /**
     * Keeps catalogue assets whose group id equals s, then puts a "None" entry first. Its "0" id
     * marks a group with no assets, and its "-1" id marks a group that has assets but none is
     * chosen. updateAdminGatePass leaves out both ids.
     */
    private fun filterAssetsByGroup(s: String) {
        val filteredList = assets.filter {
            it.enc_asset_group_id == s
        }.toMutableList()
        // Worked case: a group with three assets yields four entries headed by the "-1" None,
        // while an unknown group or an empty catalogue yields only the "0" None.
        if (filteredList.size == 0) {
            filteredList.add(0, Asset("None", "0", "0", "0"))
        } else
            filteredList.add(0, Asset("None", "-1", "-1", "-1"))
        _assetList.value = filteredList
        // Index 0 always exists because a placeholder was just inserted, so this never goes out of
        // range.
        _selectedAsset.value = filteredList[0]
    }

    /**
     * fetchAdminGatePassDetail sets this to MAINTENANCE_STAFF, SERVICE_STAFF or VISITOR; this
     * class only stores the value and never reads it.
     */
    fun setGatePassFor(gatePassFor: String) {
        this._gatePassFor.value = gatePassFor
    }
    /**
     * The stored text is read by updateAdminGatePass as the description form field when saving.
     */
    fun updateDescription(description: String) {
        this._description.value = description
    }
}
