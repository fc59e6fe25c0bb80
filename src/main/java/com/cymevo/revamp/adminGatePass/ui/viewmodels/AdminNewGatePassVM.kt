/*
 * Holds the form state for creating an admin gate pass and submits it, reporting progress and
 * outcome through the single `result` LiveData as Loading, Success or Error. On construction it
 * fetches asset groups and assets in parallel, keeps the full asset list privately and exposes a
 * per-group filtered list once a group is chosen. The UI fills the selections through the setters,
 * then calls prepareGatePass. That call either requests an upload token, uploads the attachments
 * and hands their details on, or goes straight to createGatePass, which reads every LiveData value
 * at that moment to build the request.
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
import com.cymevo.revamp.adminGatePass.models.Block
import com.cymevo.revamp.adminGatePass.models.Unit
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.gatepass.models.MyStaff
import com.cymevo.revamp.gatepass.models.ServiceStaff
import com.cymevo.revamp.gatepass.models.Visitor
import com.cymevo.revamp.utils.UploadAsync
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminNewGatePassVM(application: Application) : AndroidViewModel(application) {
    val gson = Gson()

    private val _assetGroupList = MutableLiveData<List<AssetGroup>?>()
    private val _assetList = MutableLiveData<List<Asset>?>()
    private val _selectedAssetGroup = MutableLiveData<AssetGroup?>()
    private val _selectedAsset = MutableLiveData<Asset?>()

    private val _gatePassFor = MutableLiveData<String?>()
    private val _selectedMainStaff = MutableLiveData<MyStaff?>()
    private val _selectedServiceStaff = MutableLiveData<ServiceStaff?>()
    private val _selectedVisitor = MutableLiveData<Visitor?>()

    /**
     * Full unfiltered asset list from the server, copied into `_assetList` per group by
     * filterAssetsByGroup; it stays empty until fetchAssets finishes, so a group picked earlier
     * yields only the placeholder entry.
     */
    private var assets: List<Asset> = mutableListOf()

    private val _selectedBlock = MutableLiveData<Block?>()
    private val _selectedUnit = MutableLiveData<Unit?>()
    private val _isCommonGatePass = MutableLiveData<Boolean?>()

    private val _description = MutableLiveData<String?>()

    private val _result = MutableLiveData<Resource<String>?>()


    /**
     * The common-pass flag starts true, so no unit id is sent unless selectUnit is called.
     */
    init {
        fetchAssets()
        _isCommonGatePass.value = true
    }

    val result: LiveData<Resource<String>?> = _result
    val assetGroupList: LiveData<List<AssetGroup>?> get() = _assetGroupList
    val assetList: LiveData<List<Asset>?> get() = _assetList
    val selectedAssetGroup: LiveData<AssetGroup?> get() = _selectedAssetGroup
    val selectedAsset: LiveData<Asset?> get() = _selectedAsset
    val gatePassFor: LiveData<String?> get() = _gatePassFor
    val selectedMainStaff: LiveData<MyStaff?> get() = _selectedMainStaff
    val selectedServiceStaff: LiveData<ServiceStaff?> get() = _selectedServiceStaff
    val selectedVisitor: LiveData<Visitor?> get() = _selectedVisitor

    val selectedBlock: LiveData<Block?> get() = _selectedBlock
    val selectedUnit: LiveData<Unit?> get() = _selectedUnit
    val isCommonGatePass: LiveData<Boolean?> get() = _isCommonGatePass
    val description: LiveData<String?> get() = _description

    /**
     * Both requests run concurrently inside coroutineScope, so a failure in either cancels the
     * other and rethrows into the catch below, as does any JSON or Gson parsing error. If the
     * Kotlin API client is null, both results are null and nothing is set or posted.
     */
    fun fetchAssets() {
        viewModelScope.launch {
            try {
                coroutineScope {
                    val assetGroupsDeferred =
                        async { APIClient.getInstance().apiServicesKotlin?.fetchAssetGroups() }
                    val assetsDeferred =
                        async { APIClient.getInstance().apiServicesKotlin?.fetchAssets() }

                    val assetGroupResponse = assetGroupsDeferred.await()
                    val assetResponse = assetsDeferred.await()

                    if (assetGroupResponse != null && assetResponse != null) {
                        val assetsGroupArray =
                            JSONObject(assetGroupResponse.m_app_response.m_response_data).getJSONArray(
                                "asset_groups"
                            )
                        val assetGroups: MutableList<AssetGroup> = gson.fromJson(
                            assetsGroupArray.toString(),
                            object : TypeToken<List<AssetGroup>>() {}.type
                        )
                        // A "None" group with id "-1" is put first and selected, so by default no
                        // asset group is sent; for example, server groups [A, B] become [None, A,
                        // B] with None selected.
                        assetGroups.add(0, AssetGroup("None", "-1"))
                        _assetGroupList.value = assetGroups
                        _selectedAssetGroup.value = assetGroups[0]

                        val assetsArray = JSONObject(assetResponse.m_app_response.m_response_data)
                            .getJSONArray("assets")
                        val allAssets: MutableList<Asset> = gson.fromJson(
                            assetsArray.toString(),
                            object : TypeToken<List<Asset>>() {}.type
                        )
                        // Only the private list is stored here; `_assetList` is filled when a
                        // group is selected.
                        assets = allAssets
                    }
                }
            } catch (t: Exception) {
                t.printStackTrace()
                _result.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

    /**
     * Posts Loading first; with attachments the flow continues asynchronously through the
     * upload-token callback and uploadAttachments before reaching createGatePass.
     */
    fun prepareGatePass(attachmentList: ArrayList<AttachmentPreview>) {
        _result.postValue(Resource.Loading(null))

        if (attachmentList.isNotEmpty()) {
            APIClient.getInstance().apiServices.uploadToken.enqueue(object : Callback<UploadApiResponse?> {
                override fun onResponse(
                    call: Call<UploadApiResponse?>,
                    response: Response<UploadApiResponse?>,
                ) {
                    // Requiring a non-null body here is what makes the `!!` in uploadAttachments
                    // hold.
                    if (response.isSuccessful && response.body() != null)
                        uploadAttachments(response, attachmentList)
                    else
                        _result.postValue(Resource.Error("Could not complete your request"))
                }

                override fun onFailure(call: Call<UploadApiResponse?>, throwable: Throwable) {
                    // A connectivity failure gets its own message; every other failure gets the
                    // generic one.
                    if (throwable is NoConnectivityException) {
                        _result.postValue(Resource.Error("No network connection"))
                    } else {
                        _result.postValue(Resource.Error("Could not complete your request"))
                    }
                }
            })
        } else {
            createGatePass(null)
        }
    }

    private fun uploadAttachments(
        response: Response<UploadApiResponse?>,
        list: ArrayList<AttachmentPreview>,
    ) {

        // The token response data and the attachments go to UploadAsync; on success, the returned
        // details JSON becomes part of the gate-pass request.
        val responseData = response.body()!!.getmAppResponse().getmResponseData()
        UploadAsync.getAttachmentReference(
            responseData,
            list,
            getApplication(),
            object : OnUploadSuccess {
                override fun onUploadSuccess(details: JSONObject): Boolean {
                    createGatePass(details)
                    return false
                }

                override fun onUploadFailed(value: String): Boolean {
                    _result.postValue(Resource.Error("Could not complete your request"))
                    return false
                }
            })
    }

    /**
     * Precondition: when gatePassFor matches one of the three recipient kinds, or the pass is not
     * common, the matching selection must already be set. These `!!` reads run before the try
     * block, so a missing selection is not turned into an Error result.
     */
    private fun createGatePass(details: JSONObject?): Job = viewModelScope.launch {
        val data = mutableMapOf<String, String>()
        val assetList = JSONArray()


        data["description"] = description.value ?: ""
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        // Issue date is always the device's current date, formatted as two-digit day and month and
        // a four-digit year.
        data["issued_for_date"] = dateFormat.format(Date())

        // String?.equals is null-safe, so with no gatePassFor set none of the three recipient ids
        // is added.
        if (gatePassFor.value.equals("MAINTENANCE_STAFF")) {
            data["enc_issued_to_staff_id"] = selectedMainStaff.value?.staff_id!!
        }

        if (gatePassFor.value.equals("SERVICE_STAFF")) {
            data["enc_issued_to_service_staff_id"] = selectedServiceStaff.value?.service_staff_id!!
        }

        if (gatePassFor.value.equals("VISITOR")) {
            data["enc_gate_pass_id"] = selectedVisitor.value?.gate_pass_id!!
        }

        // Only an explicit false, which selectUnit sets, sends the unit id; true or null sends
        // none.
        if (isCommonGatePass.value == false) {
            data["enc_ru_id"] = selectedUnit.value?.unitId!!
        }


        // Placeholder ids "-1" (no selection) and "0" (empty group) are not sent
        if (selectedAssetGroup.value != null) {
            if (selectedAssetGroup.value?.enc_asset_group_id != "-1") {
                assetList.put(selectedAssetGroup.value?.enc_asset_group_id)

                // Traces: group "g1" with asset "a7" gives ["g1","a7"]; "g1" with no assets has
                // placeholder "0" and gives ["g1"]; group None gives [].
                if (selectedAsset.value != null) {
                    if (selectedAsset.value?.enc_asset_id != "-1") {
                        if (selectedAsset.value?.enc_asset_id != "0") {
                            assetList.put(selectedAsset.value?.enc_asset_id)
                        }
                    }
                }
            }
        }

        // An empty array is sent as null rather than as [].
        val assetArray = if (assetList.length() == 0) null else assetList


        try {
            val response =
                APIClient.getInstance().apiServicesKotlin?.createAdminGatePass(
                    data,
                    assetArray,
                    details
                )

            // A null response, which happens when the Kotlin client is missing, posts nothing, so
            // result stays at Loading.
            if (response != null) {
                // Success needs both the system status and the app status to be 200; an app-level
                // failure reports the app's message, and every other system status reports the
                // response message.
                when (response.m_system_status_code) {
                    200 -> {
                        when (response.m_app_response.m_app_status_code) {
                            200 -> _result.postValue(
                                Resource.Success(
                                    "Gate pass created successfully"
                                )
                            )
                            else -> _result.postValue(Resource.Error(response.m_app_response.m_app_status_msg))
                        }
                    }
                    500 -> {
                        _result.postValue(Resource.Error(response.message))
                    }
                    else -> {
                        _result.postValue(Resource.Error(response.message))
                    }
                }
            }
        } catch (throwable: Throwable) {
            if (throwable is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection"))
            } else {
                _result.postValue(Resource.Error("Could not complete your request"))
            }
        }
    }

    /**
     * Changing the group rebuilds the asset list and resets the selected asset, so an asset from
     * the previous group is never sent.
     */
    fun setSelectedAssetGroup(selectedAssetGroup: AssetGroup) {
        _selectedAssetGroup.value = selectedAssetGroup
        filterAssetsByGroup(selectedAssetGroup.enc_asset_group_id)
    }

    fun setSelectedAsset(selectedAsset: Asset) {
        _selectedAsset.value = selectedAsset
    }

    private fun filterAssetsByGroup(enc_asset_group_id: String?) {
        // Matching is exact string equality on the group id; selecting the "None" group matches
        // only assets whose group id is "-1".
        val filteredList = assets.filter { it.enc_asset_group_id == enc_asset_group_id }

        // Leading "None" entry: id "0" when the group has no assets, "-1" otherwise
        val assetArray: MutableList<Asset> = ArrayList(filteredList)
        // The placeholder's id tells createGatePass how to treat the choice: "0" marks a group
        // with no assets, "-1" marks no asset chosen, and neither is sent.
        if (assetArray.size == 0) {
            assetArray.add(0, Asset("None", "0", "0", "0"))
        } else {
            assetArray.add(0, Asset("None", "-1", "-1", "-1"))
        }

        _assetList.value = assetArray
        // The placeholder is always selected after filtering, so the user has to pick an asset
        // explicitly.
        _selectedAsset.value = assetArray[0]
    }

    /**
     * createGatePass recognises "MAINTENANCE_STAFF", "SERVICE_STAFF" and "VISITOR"; any other
     * value sends no recipient id.
     */
    fun setGatePassFor(gatePassFor: String) {
        _gatePassFor.value = gatePassFor
    }

    fun setMaintenanceStaff(maintenanceStaff: MyStaff) {
        _selectedMainStaff.value = maintenanceStaff
    }

    fun setServiceStaff(serviceStaff: ServiceStaff) {
        _selectedServiceStaff.value = serviceStaff
    }

    fun setVisitor(visitor: Visitor) {
        _selectedVisitor.value = visitor
    }

    fun selectBlock(block: Block) {
        _selectedBlock.value = block
    }

    fun selectUnit(unit: Unit) {
        // Turning the common flag off makes createGatePass send this unit's id as enc_ru_id.
        _isCommonGatePass.value = false
        _selectedUnit.value = unit
    }

    fun selectCommonGatePass() {
        _isCommonGatePass.value = true
        // The placeholder unit with id "-1" replaces any earlier choice; it is never sent, because
        // the flag is true.
        _selectedUnit.value = Unit("", "-1")
    }

    /**
     * Sent as the description field; if this is never called, an empty string is sent.
     */
    fun updateDescription(description: String) {
        _description.value = description
    }
}
