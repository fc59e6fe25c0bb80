/*
 * Backs an admin's complaint-update screen by loading lookup data (asset groups and assets,
 * service staff, admins, categories and RCA flags) when it is created and publishing each list and
 * each current selection as LiveData. The screen writes choices back through the update* setters,
 * and updateComplaintDetail seeds those selections from an existing complaint. prepareComplaint
 * submits the form: it first uploads any attachments, then calls updateAdminComplaint, which turns
 * the current selections into a request map and reports Success or Error on result. complaintId
 * must be set through updateComplaintId before submitting, and categoryId is lateinit too:
 * setupCategories or updateCategory must run first.
 */
package com.cymevo.revamp.adminComplaint.ui.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.model.UploadApiResponse
import com.cymevo.revamp.adminComplaint.models.Asset
import com.cymevo.revamp.adminComplaint.models.AssetDirectory
import com.cymevo.revamp.adminComplaint.models.AssetGroup
import com.cymevo.revamp.adminComplaint.models.Category
import com.cymevo.revamp.adminComplaint.models.ServiceStaff
import com.cymevo.revamp.adminComplaint.models.SubCategory
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.complaints.models.ComplaintDetailResponse
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.UploadAsync
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.SocketTimeoutException

class AdminUpdateComplaintViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One Gson instance is used to parse the category array and to log the admin list and outgoing
     * request maps as JSON.
     */
    val gson = Gson()

    private val _action = MutableLiveData<String>()
    private val _complaintDetail = MutableLiveData<ComplaintDetailResponse>()
    private val _complaintNature = MutableLiveData<String>()
    private val _complaintStatus = MutableLiveData<String>()
    private val _notifyUsers = MutableLiveData<Boolean>()
    private val _notifyStaff = MutableLiveData<Boolean>()
    private val _isUnsolvable = MutableLiveData<Boolean>()
    private val _selectedNoteTemplate = MutableLiveData<NoteTemplate>()
    private val _selectedRCATemplate = MutableLiveData<RCATemplate>()
    private val _isRCAEnabled = MutableLiveData<Boolean>()
    private val _isRCARequired = MutableLiveData<Boolean>()
    private val _serviceStaffList = MutableLiveData<List<ServiceStaff>>()
    private val _selectedServiceStaff = MutableLiveData<ServiceStaff>()
    /**
     * Each pair is (admin id, admin name) from the assigned_to array; only the id is sent when
     * submitting.
     */
    private val _adminList = MutableLiveData<List<Pair<String, String>>>()
    private val _selectedAdmin = MutableLiveData<Pair<String, String>>()
    /**
     * Each pair is a group name with the assets in that group, in the order the groups first
     * appear in the parsed asset list.
     */
    private val _assetList = MutableLiveData<List<Pair<String, List<Asset>>>>()
    private val _selectedAsset = MutableLiveData<Asset>()
    private val _categoryList = MutableLiveData<List<Category>>()
    private val _selectedCategory = MutableLiveData<Category>()
    private val _selectedSubCategory = MutableLiveData<SubCategory>()
    private val _description = MutableLiveData<String>()

    /**
     * Outcome of a submit: prepareComplaint posts Loading first, and the upload or update path
     * then posts one Success or Error.
     */
    private val _result = MutableLiveData<Resource<String>>()
    val result: LiveData<Resource<String>> = _result


    val action: LiveData<String> get() = _action
    val complaintDetail: LiveData<ComplaintDetailResponse> get() = _complaintDetail
    val complaintNature: LiveData<String> get() = _complaintNature
    val complaintStatus: LiveData<String> get() = _complaintStatus
    val notifyUsers: LiveData<Boolean> get() = _notifyUsers
    val notifyStaff: LiveData<Boolean> get() = _notifyStaff
    val isUnsolvable: LiveData<Boolean> get() = _isUnsolvable
    val selectedNoteTemplate: LiveData<NoteTemplate> get() = _selectedNoteTemplate
    val selectedRCATemplate: LiveData<RCATemplate> get() = _selectedRCATemplate
    val isRCAEnabled: LiveData<Boolean> get() = _isRCAEnabled
    val isRCARequired: LiveData<Boolean> get() = _isRCARequired
    val serviceStaffList: LiveData<List<ServiceStaff>> get() = _serviceStaffList
    val selectedServiceStaff: LiveData<ServiceStaff> get() = _selectedServiceStaff
    val adminList: LiveData<List<Pair<String, String>>> get() = _adminList
    val selectedAdmin: LiveData<Pair<String, String>> get() = _selectedAdmin
    val assetList: LiveData<List<Pair<String, List<Asset>>>> get() = _assetList
    val selectedAsset: LiveData<Asset> get() = _selectedAsset
    val categoryList: LiveData<List<Category>> get() = _categoryList
    val selectedCategory: LiveData<Category> get() = _selectedCategory
    val selectedSubCategory: LiveData<SubCategory> get() = _selectedSubCategory
    val description: LiveData<String> get() = _description

    /**
     * Read by updateAdminComplaint, so updateComplaintId must run before any submit or the read
     * throws UninitializedPropertyAccessException.
     */
    lateinit var complaintId: String
    /**
     * Fallback category id sent when no real sub-category is selected; set by setupCategories and
     * updateCategory.
     */
    lateinit var categoryId: String

    /**
     * Parsed results are kept here after they are published to the matching LiveData.
     */
    private var tempAssetList: List<Pair<String, List<Asset>>> = mutableListOf()
    private var tempAdminList = mutableListOf<Pair<String, String>>()
    private var tempServiceStaffList = mutableListOf<ServiceStaff>()


    /**
     * setupComplaintNature sets the default nature whether or not the lookup fetch succeeds.
     */
    init {
        fetchAdminComplaintData()
        setupComplaintNature()
    }

    /**
     * The lookup request is made with argument 1 and runs in viewModelScope. Only a system code of
     * 200 with an app code of 200 leads to parsing. Other outcomes are only logged, so the lists
     * stay unset and nothing is posted to result.
     */
    private fun fetchAdminComplaintData() = viewModelScope.launch{
        try {
            val response =
                APIClient.getInstance().apiServicesKotlin.getAdminComplaintData(1)

            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response != null && response.m_app_response.m_app_status_code == 200) {
                        parseComplaintData(response.m_app_response.m_response_data)
                    } else {
                        Log.d(
                            "AdminUpdateComplaintVie",
                            "fetchAdminComplaintData: ${response.m_app_response.m_app_status_msg}"
                        )
                    }
                }

                500 -> {
                    Log.d(
                        "AdminUpdateComplaintVie",
                        "fetchAdminComplaintData: ${response.message}"
                    )
                }

                else -> {
                    Log.d("AdminUpdateComplaintVie", "fetchAdminComplaintData: ${response.message}")
                }
            }

        } catch (e: Exception) {
            // This also catches JSONException thrown by parseComplaintData, so a malformed payload
            // leaves any remaining lists unpublished without crashing.
            e.printStackTrace()
        }
    }

    /**
     * Runs inside the viewModelScope coroutine on the main thread, so LiveData can be set through
     * .value directly. getJSONArray throws if any of the four required arrays is missing, and then
     * nothing below is published.
     */
    private fun parseComplaintData(responseData: String) {
        val jsonData = JSONObject(responseData)
        val jsonArrayAssetGrp = jsonData.getJSONArray("asset_group_dir")
        val jsonArrayAssetDir = jsonData.getJSONArray("asset_dir")
        val jsonArrayStaff = jsonData.getJSONArray("staff")
        val jsonArrayAdmin = jsonData.getJSONArray("assigned_to")
        // optInt falls back to 0 when a key is absent, and only an exact 1 is treated as true; for
        // example 2 gives false.
        val isRCAEnabled = jsonData.optInt("is_complaint_rca_enabled", 0)
        val isRCARequired = jsonData.optInt("is_rca_required")
        Log.d("AdminUpdateComplaintVie", "parseComplaintData: Is RCA required ${isRCARequired}")

        if (isRCAEnabled == 1) {
            _isRCAEnabled.value = true
            Log.i("AdminUpdateComplaintVie", "parseComplaintData: RCA Enabled")
        } else {
            _isRCAEnabled.value = false
            Log.i("AdminUpdateComplaintVie", "parseComplaintData: RCA Disabled")
        }

        if (isRCARequired == 1) {
            Log.i("AdminUpdateComplaintVie", "parseComplaintData: RCA Required")
            _isRCARequired.value = true
        } else {
            Log.i("AdminUpdateComplaintVie", "parseComplaintData: RCA Not Required")
            _isRCARequired.value = false
        }

        // Groups are collected only so assets can be joined to their group names below.
        var listAssetGroups = ArrayList<AssetGroup>()
        if (jsonArrayAssetGrp.length() > 0) {
            for (i in 0 until jsonArrayAssetGrp.length()) {
                val jsonObject = jsonArrayAssetGrp.getJSONObject(i)
                val groupId = jsonObject.getString("grp_id")
                val groupName = jsonObject.getString("grp_name")
                listAssetGroups.add(AssetGroup(groupId, groupName))
            }
        }

        var listAssets = ArrayList<Asset>()
        if (jsonArrayAssetDir.length() > 0) {
            for (i in 0 until jsonArrayAssetDir.length()) {
                val jsonObject = jsonArrayAssetDir.getJSONObject(i)
                val assetID = jsonObject.getString("ass_group_id")
                val assetGroupID = jsonObject.getString("asset_id")
                val assetName = jsonObject.getString("ass_name")
                listAssets.add(Asset(assetID, assetGroupID, assetName))
            }
        }

        // Assets whose group is unknown are dropped
        val joinedList = listAssets.mapNotNull { asset ->
            val group = listAssetGroups.find { it.groupId == asset.groupId }
            group?.let {
                // Example: an asset whose groupId is "3" matches the group with grp_id "3" named
                // "Pumps" and becomes an entry with groupName "Pumps". Each asset scans the group
                // list linearly to find its match.
                AssetDirectory(
                    groupId = asset.groupId,
                    groupName = group.groupName,
                    assetId = asset.assetId,
                    assetName = asset.assetName
                )
            }
        }

        // Grouping is by name, so two groups with the same name merge into one entry. groupBy
        // keeps the order in which keys first appear: assets A(Pumps), B(Lifts), C(Pumps) give
        // [("Pumps", [A, C]), ("Lifts", [B])].
        val groupedList = joinedList.groupBy { it.groupName }
            .mapValues { (_, items) ->
                items.map { item ->
                    Asset(
                        groupId = item.groupId,
                        assetId = item.assetId,
                        assetName = item.assetName
                    )
                }
            }

        tempAssetList = groupedList.toList()
        setupAssets(tempAssetList)

        // getString throws if staff_id or full_name is missing, which stops parsing before admins
        // and categories are published.
        if (jsonArrayStaff.length() > 0) {
            for (i in 0 until jsonArrayStaff.length()) {
                val jsonObject = jsonArrayStaff.getJSONObject(i)
                val staffId = jsonObject.getString("staff_id")
                val staffName = jsonObject.getString("full_name")
                tempServiceStaffList.add(ServiceStaff(staffId, staffName))
            }
        }
        setupServiceStaff(tempServiceStaffList)

        if (jsonArrayAdmin.length() > 0) {
            for (i in 0 until jsonArrayAdmin.length()) {
                val jsonObject = jsonArrayAdmin.getJSONObject(i)
                val adminID = jsonObject.getString("admin_id")
                val adminName = jsonObject.getString("admin_name")
                // The pair holds the id first, which updateAdminComplaint sends as assigned_to,
                // and the display name second.
                tempAdminList.add(Pair(adminID, adminName))
            }
        }
        setupAdmins(tempAdminList)


        // Categories are optional: when the key is absent, categoryList and selectedCategory stay
        // unset and categoryId is set only if updateCategory runs.
        if (jsonData.has("complaint_categories")) {
            val categoryJsonArray = jsonData.getJSONArray("complaint_categories")
            val listType = object : TypeToken<List<Category>>() {}.type
            val categoryList: List<Category> =
                gson.fromJson(categoryJsonArray.toString(), listType)

            categoryList.forEach { category ->
                category.sub_categories.forEach {
                    // Renamed in place so the server's "-1" entry shows the same "None" label that
                    // updateCategory uses for its placeholder.
                    if (it.sub_category_id == "-1") {
                        it.sub_category_name = "None"
                    }
                }
            }
            setupCategories(categoryList)
        }
    }

    /**
     * Selects the category whose id matches the first complaint's category_id. It expects
     * updateComplaintDetail to have run already, and a matching category to be in the list.
     */
    private fun setupCategories(categoryList: List<Category>) {
        _categoryList.value = categoryList
        val complaintCategoryId = _complaintDetail.value?.complaint?.get(0)?.category_id
        val category = categoryList.find { it.category_id == complaintCategoryId }!!
        _selectedCategory.value = category
        categoryId = category.category_id
    }

    fun updateCategory(category: Category) {
        _selectedCategory.value = category
        // Changing category selects its first sub-category, or "None" when it has none;
        // updateComplaintDetail sets the complaint's own sub-category afterwards.
        if (!category.sub_categories.isNullOrEmpty()) {
            updateSubCategory(category.sub_categories[0])
        } else {
            updateSubCategory(SubCategory("-1", "None"))
        }
        // Keeping categoryId in step means the fallback category in updateAdminComplaint follows
        // the user's latest choice.
        categoryId = category.category_id
    }

    fun updateSubCategory(subCategory: SubCategory) {
        _selectedSubCategory.value = subCategory
    }

    /**
     * Public, unlike the other setup methods, and it logs the whole list as JSON before publishing
     * it.
     */
    fun setupAdmins(adminlist: List<Pair<String, String>>) {
        Log.d(
            "AdminUpdateComplaintVie",
            "setupAdmins: Admin List ${gson.toJson(adminlist)}"
        )
        _adminList.value = adminlist
    }

    fun updateAdmin(admin: Pair<String, String>) {
        _selectedAdmin.value = admin
    }

    private fun setupAssets(assetList: List<Pair<String, List<Asset>>>) {
        _assetList.value = assetList
    }

    fun updateAsset(asset: Asset) {
        _selectedAsset.value = asset
    }

    private fun setupServiceStaff(staffList: List<ServiceStaff>) {
        _serviceStaffList.value = staffList
    }

    fun updateServiceStaff(staff: ServiceStaff) {
        _selectedServiceStaff.value = staff
    }

    fun updateUserNotification(notifyUser: Boolean) {
        _notifyUsers.value = notifyUser
    }

    fun updateStaffNotification(notifyStaff: Boolean) {
        _notifyStaff.value = notifyStaff
    }

    fun updateUnSolvable(isUnsolvable: Boolean) {
        _isUnsolvable.value = isUnsolvable
    }

    /**
     * "Complaint" is the default nature, and it is sent unless the screen calls
     * updateComplaintNature.
     */
    private fun setupComplaintNature() {
        _complaintNature.value = "Complaint"
    }

    fun updateComplaintNature(nature: String) {
        _complaintNature.value = nature
    }

    fun updateComplaintStatus(status: String) {
        _complaintStatus.value = status
    }

    fun updateNoteTemplate(template: NoteTemplate) {
        _selectedNoteTemplate.value = template
    }

    fun updateRCATemplate(rcaTemplate: RCATemplate) {
        _selectedRCATemplate.value = rcaTemplate
    }

    fun updateComplaintAction(action: String) {
        _action.value = action
    }

    fun updateDescription(description: String) {
        _description.value = description
    }

    /**
     * Reads only the first entry of detail.complaint. It seeds the admin, staff, category,
     * sub-category and asset selections in that order, so later steps can overwrite earlier ones.
     */
    fun updateComplaintDetail(detail: ComplaintDetailResponse) {
        _complaintDetail.value = detail

        val gsAdminID = detail.complaint[0].assigned_to_usr_id
        val gsAdminName = detail.complaint[0].assigned_to_user_name
        updateAdmin(Pair(gsAdminID, gsAdminName))

        val gsStaffId = detail.complaint[0].serviced_by_staff
        // The staff id is "-1" and the staff name goes in the second field, so serviced_by_staff
        // is left out of the update unless the user picks a staff member.
        updateServiceStaff(ServiceStaff("-1", gsStaffId))

        val gsCategoryId = detail.complaint[0].category_id
        val gsCategoryName = detail.complaint[0].category_name
        // The placeholder category has no sub-categories, so updateCategory first selects the
        // "-1"/"None" sub-category. The block below replaces it when the complaint has one.
        updateCategory(Category(gsCategoryId, gsCategoryName, emptyList()))

        if (detail.complaint[0].sub_category_id != null &&
            detail.complaint[0].sub_category_name != null
        ) {
            val gsSubCategoryId = detail.complaint[0].sub_category_id
            val gsSubCategoryName = detail.complaint[0].sub_category_name
            updateSubCategory(
                SubCategory(
                    sub_category_id = gsSubCategoryId,
                    sub_category_name = gsSubCategoryName
                )
            )
        }

        // If either name is null, the asset selection is left unchanged. Both empty gives "None"
        // with id "-1". Otherwise the label joins the two names, for example "Lifts" and "Lift 2"
        // give "Lifts - Lift 2", with id "0". Both "-1" and "0" keep asset_list out of the
        // request.
        if (detail.complaint[0].asset_name != null &&
            detail.complaint[0].asset_grp_name != null
        ) {
            if (detail.complaint[0].asset_name.isEmpty() && detail.complaint[0].asset_grp_name.isEmpty()) {
                updateAsset(Asset(groupId = "-1", assetId = "-1", assetName = "None"))
            } else {
                val gsAssetId = "0"
                val gsAssetName =
                    detail.complaint[0].asset_grp_name + " - " + detail.complaint[0].asset_name
                updateAsset(Asset(groupId = gsAssetId, assetId = "0", assetName = gsAssetName))
            }
        }
    }

    /**
     * Loading is posted before any work starts. With attachments, an upload token is fetched
     * asynchronously and the update runs only after the upload succeeds. With no attachments, the
     * update is sent at once with null upload details.
     */
    fun prepareComplaint(attachments: ArrayList<AttachmentPreview>) {
        _result.postValue(Resource.Loading(null))

        if (attachments.isNotEmpty()) {
            APIClient.getInstance()
                .apiServices.uploadToken.enqueue(object :
                    Callback<UploadApiResponse?> {
                    override fun onResponse(
                        call: Call<UploadApiResponse?>,
                        response: Response<UploadApiResponse?>
                    ) {
                        // A successful HTTP status alone is not enough; a body must also be
                        // present before the upload starts.
                        if (response.isSuccessful && response.body() != null) {
                            uploadAttachments(response, attachments)
                        } else {
                            _result.postValue(Resource.Error("Could not complete your request"))
                        }
                    }

                    override fun onFailure(call: Call<UploadApiResponse?>, t: Throwable) {
                        // A generic message is posted when the throwable has no message.
                        _result.postValue(Resource.Error(t.message ?: "Could not complete your request"))
                    }
                })
        } else {
            updateAdminComplaint(null)
        }
    }

    /**
     * Passes the token data from the body's app response, together with the attachments, to
     * UploadAsync. On success, the returned JSONObject becomes prepareDetails for the update
     * request; on failure, a generic error is posted.
     */
    private fun uploadAttachments(
        response: Response<UploadApiResponse?>,
        attachments: ArrayList<AttachmentPreview>
    ) {
        UploadAsync.getAttachmentReference(
            response.body()!!.getmAppResponse().getmResponseData(),
            attachments,
            getApplication(),
            object : OnUploadSuccess {
                override fun onUploadSuccess(details: JSONObject): Boolean {
                    updateAdminComplaint(details)
                    return false
                }

                override fun onUploadFailed(value: String): Boolean {
                    _result.postValue(Resource.Error("Could not complete your request"))
                    return false
                }
            })
    }

    /**
     * All result updates here use postValue, because this is also reached from upload callbacks.
     * The map is built from whatever selections are current when the coroutine starts.
     */
    fun updateAdminComplaint(prepareDetails: JSONObject?) = viewModelScope.launch {
        val complaintData = HashMap<String, String>()
        complaintData["complaint_id"] = complaintId

        val isComonComplaint = _complaintDetail.value?.complaint?.get(0)?.is_common

        Log.d(
            "AdminUpdateComplaintVie",
            "updateAdminComplaint: Is common complaint $isComonComplaint"
        )

        // If complaintDetail was never set, toString on the null value sends the text "null".
        complaintData["is_common"] = _complaintDetail.value?.complaint?.get(0)?.is_common.toString()

        // Example: a selected sub-category with id "12" sends category "12". A "-1" sub-category,
        // or no selection, sends the parent categoryId instead.
        if (_selectedSubCategory.value != null) {
            if (_selectedSubCategory.value?.sub_category_id != "-1") {
                complaintData["category"] =
                    _selectedSubCategory.value?.sub_category_id.toString()
            } else {
                complaintData["category"] = categoryId
            }
        } else {
            complaintData["category"] = categoryId
        }

        complaintData["complaint_nature"] = _complaintNature.value.toString()

        // Status is sent only once the screen has set one. The note description below is always
        // sent, and it is the text "null" when never set.
        if (_complaintStatus.value != null) {
            complaintData["status"] = _complaintStatus.value.toString()
        }

        complaintData["note_description"] = _description.value.toString()

        // "-1" and "Not Specified" count as no staff chosen, so serviced_by_staff is omitted.
        if (_selectedServiceStaff.value?.staffId != "Not Specified" && _selectedServiceStaff.value?.staffId != "-1") {
            complaintData["serviced_by_staff"] = _selectedServiceStaff.value?.staffId.toString()
        }

        // assigned_to is sent only when a selected admin has a non-null id.
        if (_selectedAdmin.value?.first != null) {
            complaintData["assigned_to"] = _selectedAdmin.value?.first.toString()
        }

        if (_selectedAsset.value != null) {
            // "-1" (None) and "0" (the label built from the existing complaint) are not real asset
            // ids, so they are never sent.
            if (_selectedAsset.value?.assetId != "-1" && _selectedAsset.value?.assetId != "0") {
                complaintData["asset_list"] = _selectedAsset.value?.assetId.toString()
            }
        }

        if (_selectedRCATemplate.value != null){
            // The single template id is wrapped in a JSON array string, for example id 5 becomes
            // "[5]".
            val toSend = JSONArray()
            toSend.put(_selectedRCATemplate.value?.id)
            val ids = toSend.toString()
            complaintData["rca_template_ids"] = ids
        }

        // The three flags become 0 or 1, and a null value counts as 0. The staff flag is then
        // passed as a Boolean, while the other two are passed as Ints.
        var gsNotifyStaff = 0
        if (_notifyStaff.value == true) {
            Log.d("AdminUpdateComplaintVie", "updateAdminComplaint: Notify Staff ${_notifyStaff.value}")
            gsNotifyStaff = 1
        }

        var gsIsUnsolvable = 0
        if (_isUnsolvable.value == true) {
            Log.d("AdminUpdateComplaintVie", "updateAdminComplaint: Is Unsolvable ${_isUnsolvable.value}")
            gsIsUnsolvable = 1
        }

        var gsNotifyUser = 0
        if (_notifyUsers.value == true) {
            Log.d("AdminUpdateComplaintVie", "updateAdminComplaint: Notify user ${_notifyUsers.value}")
            gsNotifyUser = 1
        }

        Log.d("AdminUpdateComplaintVie", "updateAdminComplaint: ${gson.toJson(complaintData)}")

        try {
            val response = APIClient.getInstance().apiServicesKotlin.adminUpdateComplaint(
                complaintData,
                gsNotifyStaff != 0,
                gsIsUnsolvable,
                gsNotifyUser,
                prepareDetails
            )

            // Uses the same status-code checks as the lookup fetch, but every outcome here is
            // posted to result so the screen learns of it.
            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response != null && response.m_app_response.m_app_status_code == 200) {
                        _result.postValue(Resource.Success("Complaint updated successfully"))
                    } else {
                        _result.postValue(Resource.Error(response.m_app_response.m_app_status_msg))
                    }
                }

                500 -> {
                    _result.postValue(Resource.Error(response.message))
                }

                else -> {
                    _result.postValue(Resource.Error(response.message))
                }
            }


        } catch (e: Throwable) {

            // Any Throwable is caught. No-connectivity and timeout errors get their own messages,
            // and everything else gets the generic message.
            if (e is NoConnectivityException) {
                _result.postValue(Resource.Error("No network connection"))
            } else if (e is SocketTimeoutException) {
                // A timed-out request is reported as an error
                _result.postValue(Resource.Error("Request timed out"))
            } else {
                _result.postValue(Resource.Error("Could not complete your request"))
            }

        }
    }

    /**
     * Must be called before any submit path reaches updateAdminComplaint.
     */
    fun updateComplaintId(complaintId: String) {
        this.complaintId = complaintId
    }
}
