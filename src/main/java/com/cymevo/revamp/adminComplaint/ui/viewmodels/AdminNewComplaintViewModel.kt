/*
 * Holds the form state for an admin creating a new complaint, loads the lookup data the form
 * needs, and submits the finished complaint. fetchAdminComplaintData calls the API, and
 * parseComplaintData splits the JSON into several parts. Assets are grouped by group name and
 * service staff and categories are published, while per-category admins and per-unit members are
 * cached so later selections can filter them. Observers push choices back through the update
 * methods: picking a category resets the subcategory and admin, and picking a unit refilters the
 * members. prepareNewComplaint either uploads attachments first or goes straight to
 * createNewComplaint, which reads the selected LiveData values into a query map. The load state is
 * reported on complaintData and the submission state on result, each as a Resource Loading,
 * Success or Error.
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
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.ApiServices.model.UploadApiResponse
import com.cymevo.revamp.adminComplaint.models.Admin
import com.cymevo.revamp.adminComplaint.models.Asset
import com.cymevo.revamp.adminComplaint.models.AssetDirectory
import com.cymevo.revamp.adminComplaint.models.AssetGroup
import com.cymevo.revamp.adminComplaint.models.Block
import com.cymevo.revamp.adminComplaint.models.Category
import com.cymevo.revamp.adminComplaint.models.Member
import com.cymevo.revamp.adminComplaint.models.ServiceStaff
import com.cymevo.revamp.adminComplaint.models.SubCategory
import com.cymevo.revamp.adminComplaint.models.Unit
import com.cymevo.revamp.adminComplaint.models.User
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.utils.UploadAsync
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every selection lives in a private MutableLiveData exposed read-only, and createNewComplaint
 * reads those exposed values back at submit time, so the update methods must have run before
 * submission for their fields to be sent.
 */
class AdminNewComplaintViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Shared Gson instance that turns the assigned_to and complaint_categories arrays into typed
     * lists through TypeToken.
     */
    private val gson = Gson()

    private val _selectedComplaintType = MutableLiveData<String>()
    val selectedComplaintType: LiveData<String> get() = _selectedComplaintType

    private val _serviceStaffList = MutableLiveData<List<ServiceStaff>>()
    val serviceStaffList: LiveData<List<ServiceStaff>> get() = _serviceStaffList

    private val _selectedServiceStaff = MutableLiveData<ServiceStaff>()
    val selectedServiceStaff: LiveData<ServiceStaff> get() = _selectedServiceStaff

    private val _categoryList = MutableLiveData<List<Category>>()
    val categoryList: LiveData<List<Category>> get() = _categoryList

    private val _selectedCategory = MutableLiveData<Category>()
    val selectedCategory: LiveData<Category> get() = _selectedCategory

    private val _selectedSubCategory = MutableLiveData<SubCategory>()
    val selectedSubCategory: LiveData<SubCategory> get() = _selectedSubCategory

    private val _adminList = MutableLiveData<List<User>>()
    val adminList: LiveData<List<User>> get() = _adminList

    private val _selectedAdmin = MutableLiveData<User>()
    val selectedAdmin: LiveData<User> get() = _selectedAdmin

    /**
     * Each pair holds an asset group name and the assets of that group, in the order
     * parseComplaintData first meets each group name.
     */
    private val _assetList = MutableLiveData<List<Pair<String, List<Asset>>>>()
    val assetList: LiveData<List<Pair<String, List<Asset>>>> get() = _assetList

    private val _selectedAsset = MutableLiveData<Asset>()
    val selectedAsset: LiveData<Asset> get() = _selectedAsset

    private val _description = MutableLiveData<String>()
    val description: LiveData<String> get() = _description

    private val _gu_id = MutableLiveData<String>()
    val gu_id: LiveData<String> get() = _gu_id

    private val _isUrgent = MutableLiveData<Boolean>()
    val isUrgent: LiveData<Boolean> get() = _isUrgent

    private val _selectedBlock = MutableLiveData<Block>()
    val selectedBlock: LiveData<Block> get() = _selectedBlock

    private val _selectedUnit = MutableLiveData<Unit>()
    val selectedUnit: LiveData<Unit> get() = _selectedUnit

    private val _memberList = MutableLiveData<List<Member>>()
    val memberList: LiveData<List<Member>> get() = _memberList

    private val _selectedMember = MutableLiveData<Member>()
    val selectedMember: LiveData<Member> get() = _selectedMember

    /**
     * Reports the outcome of prepareNewComplaint; complaintData below reports the initial data
     * load separately.
     */
    private val _result = MutableLiveData<Resource<String>>()
    val result: LiveData<Resource<String>> get() = _result

    /**
     * Caches filled by parseComplaintData; tempAdminList and tempMemberList are not published
     * directly but filtered later by setupAdmins and setupMembers.
     */
    private var tempAssetList = listOf<Pair<String, List<Asset>>>()
    private var tempAdminList = mutableListOf<Admin>()
    private var tempMemberList = mutableListOf<Member>()
    private val tempServiceStaffList = ArrayList<ServiceStaff>()

    private val _complaintData = MutableLiveData<Resource<String>>()
    val complaintData: LiveData<Resource<String>> get() = _complaintData

    //Admin complaint data is fetched from server and
    // then all temp data is captured to internal variables.
    // Then we send server only those which admin sends while creating new complaint

    fun fetchAdminComplaintData() = viewModelScope.launch {
        // Loading is posted before the request so observers can show progress until Success or
        // Error replaces it.
        _complaintData.postValue(Resource.Loading(null))
        try {
            // Suspends on the Kotlin API service with the argument 0 passed as is; any exception
            // here or inside parseComplaintData lands in the catch below.
            val response: ApiResponse<*> = APIClient.getInstance().apiServicesKotlin.getAdminComplaintData(0)
            // The system status code is checked first; only 200 looks at the inner app response,
            // whose own code must also be 200 before the data is parsed.
            when (response.m_system_status_code) {
                200 -> {
                    //response data from server & try to parse
                    if (response.m_app_response != null && response.m_app_response!!.m_app_status_code == 200) {
                        val responseData = response.m_app_response!!.m_response_data
                        parseComplaintData(responseData)
                    } else {
                        _complaintData.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg))
                        Log.d(
                            "AdminNewComplaintViewMo",
                            "fetchAdminComplaintData: ${response.m_app_response.m_app_status_msg}"
                        )
                    }
                }

                // Both 500 and every other system code post response.message as the error text.
                500 -> {
                    _complaintData.postValue(Resource.Error(response.message))
                    Log.d(
                        "AdminNewComplaintViewMo",
                        "fetchAdminComplaintData: ${response.message}"
                    )
                }

                else -> {
                    _complaintData.postValue(Resource.Error(response.message))
                    Log.d(
                        "AdminNewComplaintViewMo",
                        "fetchAdminComplaintData: ${response.message}"
                    )
                }
            }

        } catch (th: Throwable) {
            // Only NoConnectivityException gets its own message; any other Throwable, including a
            // JSONException thrown while parsing, becomes the generic text.
            if (th is NoConnectivityException)
                _complaintData.postValue(Resource.Error("No network connection"))
            else
                _complaintData.postValue(Resource.Error("Could not complete your request"))
        }
    }

    /**
     * Runs inside the fetch coroutine, which viewModelScope dispatches on the main thread, so
     * assigning .value directly is allowed here. getJSONArray throws if any of the five keys is
     * absent, which stops parsing before any list is published.
     */
    private fun parseComplaintData(data: String) {
        val jsonObject = JSONObject(data)

        //data
        val asset_group_dir: JSONArray = jsonObject.getJSONArray("asset_group_dir")
        val asset_dir: JSONArray = jsonObject.getJSONArray("asset_dir")
        val staff: JSONArray = jsonObject.getJSONArray("staff")
        val assigned_to: JSONArray = jsonObject.getJSONArray("assigned_to")
        val mem_dir: JSONArray = jsonObject.getJSONArray("mem_dir")


        // Group ids are kept as strings, so matching assets to groups below is exact string
        // equality.
        val tempAssetGroups = ArrayList<AssetGroup>()
        for (i in 0 until asset_group_dir.length()) {
            val obj = asset_group_dir.getJSONObject(i)
            val grp_id = obj.getString("grp_id")
            val grp_name = obj.getString("grp_name")
            tempAssetGroups.add(AssetGroup(grp_id, grp_name))
        }

        val tempAssets = ArrayList<Asset>()
        for (i in 0 until asset_dir.length()) {
            val obj = asset_dir.getJSONObject(i)
            val grp_id = obj.getString("ass_group_id")
            val asset_id = obj.getString("asset_id")
            val ass_name = obj.getString("ass_name")
            tempAssets.add(Asset(grp_id, asset_id, ass_name))
        }

        //Generate Complete assets list from above two arrays
        val assetDirs = ArrayList<AssetDirectory>()
        // Joins each asset to its group by id and drops assets with no matching group. Example:
        // groups [("1","Pumps")] and assets [("1","a1","P1"), ("2","a2","X")] give one
        // AssetDirectory for a1, and a2 is left out.
        for (asset in tempAssets) {
            var aGroup =
                tempAssetGroups.find { it.groupId == asset.groupId }

            val assetDir = if (aGroup != null) {
                AssetDirectory(
                    asset.groupId,
                    aGroup.groupName,
                    asset.assetId,
                    asset.assetName
                )
            } else {
                null
            }

            if (assetDir != null) {
                assetDirs.add(assetDir)
            }
        }

        // groupBy keeps the first-seen order of group names, and groups sharing a name merge into
        // one entry; continuing the example, the result is [("Pumps", [Asset("1","a1","P1")])].
        val groupedByGroupName = assetDirs.groupBy { it.groupName }
        val tempAssetList = groupedByGroupName.mapValues { entry ->
            entry.value.map { assetDir ->
                Asset(assetDir.groupId, assetDir.assetId, assetDir.assetName)
            }
        }.toList()

        //Process asset data
        this.tempAssetList = tempAssetList
        // The local list is stored in the tempAssetList field first and then published to
        // assetList.
        setupAssets(tempAssetList)

        //Parse service staff
        for (i in 0 until staff.length()) {
            // Each staff entry is appended to tempServiceStaffList, and that list object itself is
            // what serviceStaffList publishes.
            val obj = staff.getJSONObject(i)
            val staffId = obj.getString("staff_id")
            val fullName = obj.getString("full_name")
            tempServiceStaffList.add(ServiceStaff(staffId, fullName))
        }
        _serviceStaffList.value = tempServiceStaffList

        //List of admins per category
        tempAdminList =
            gson.fromJson(assigned_to.toString(), object : TypeToken<List<Admin>>() {}.type)


        //Members list with their unit id
        for (i in 0 until mem_dir.length()) {
            // Members are only cached here; memberList is filled later, per unit, by setupMembers
            // using ru_id.
            val obj = mem_dir.getJSONObject(i)
            val fullName = obj.getString("full_name")
            val ruId = obj.getString("ru_id")
            val status = obj.getString("status")
            val userId = obj.getString("user_id")
            tempMemberList.add(Member(fullName, ruId, status, userId))
        }

        //Parse complaint categories data received
        if (jsonObject.has("complaint_categories")) {
            // Categories are optional in the response; without the key, this load never sets
            // categoryList, the selected category or the admin list.
            val topicArray = jsonObject.getJSONArray("complaint_categories")
            var newTopicList: MutableList<Category> =
                gson.fromJson(topicArray.toString(), object : TypeToken<List<Category>>() {}.type)


            // Subcategories whose id is "-1" are renamed "None" so the entry reads as an absent
            // choice; createNewComplaint treats that id as no subcategory.
            for (category in newTopicList) {
                val subCategories = category.sub_categories
                for (subCat in subCategories) {
                    val id = subCat.sub_category_id
                    if (id == "-1") {
                        subCat.sub_category_name = "None"
                    }
                }

            }

            // setupCategories mutates this list by inserting a placeholder at the front.
            setupCategories(newTopicList)

        }
        // Success carries an empty string; observers only need the state change, since the data
        // itself arrives through the other LiveData fields.
        _complaintData.postValue(Resource.Success(""))
    }

    /**
     * Only the two known strings are accepted, and any other value leaves the previous type
     * untouched. In createNewComplaint anything other than PERSONAL_COMPLAINT is sent as type 1.
     */
    fun updateComplaintType(complaintType: String){
        if(complaintType == "PERSONAL_COMPLAINT"){
            _selectedComplaintType.value = "PERSONAL_COMPLAINT"
        }else if(complaintType == "COMMUNITY_COMPLAINT"){
            _selectedComplaintType.value = "COMMUNITY_COMPLAINT"
        }
    }


    fun updateServiceStaff(serviceStaff: ServiceStaff) {
        _selectedServiceStaff.value = serviceStaff
    }

    /**
     * Puts a placeholder category with id "-1" at index 0 and selects it, so the form starts with
     * no real category and createNewComplaint refuses to submit until one is picked. The
     * placeholder has no subcategories, so the subcategory branch is skipped. setupAdmins("-1")
     * only changes the admins if assigned_to has an entry for that id.
     */
    private fun setupCategories(list: MutableList<Category>) {
        var noneCat = Category("-1", "Select category", emptyList())
        list.add(0, noneCat)

        _categoryList.value = list
        _selectedCategory.value = list[0]
        //Reset Subcategories as well
        val subCatList = list[0].sub_categories
        if (!subCatList.isNullOrEmpty()) {
            updateSubCategory(subCatList[0])
        }
        //Reset Admins
        setupAdmins(list[0].category_id)
    }

    /**
     * Changing category cascades. The subcategory moves to the first entry of the new category's
     * list, or to a synthetic "-1"/"None" entry when the list is empty, and the admin list is
     * rebuilt for the new category.
     */
    fun updateCategory(category: Category) {
        _selectedCategory.value = category
        //Reset Subcategories as well
        val subCatList = category.sub_categories
        if (!subCatList.isNullOrEmpty()) {
            updateSubCategory(subCatList[0])
        } else {
            updateSubCategory(SubCategory("-1", "None"))
        }

        //Reset Admins
        setupAdmins(category.category_id)
    }

    fun updateSubCategory(subCategory: SubCategory) {
        _selectedSubCategory.value = subCategory
    }

    /**
     * Admins are matched by comparing cat_id as a string with the category id. When no entry
     * matches or its user list is empty, adminList and selectedAdmin keep whatever they held
     * before; otherwise the first user is preselected.
     */
    fun setupAdmins(categoryId: String) {
        val admin = tempAdminList.find { it.cat_id.toString() == categoryId }
        if (admin != null && admin.users.isNotEmpty()) {
            _adminList.value = admin.users
            updateAdmin(admin.users[0])
        }
    }

    fun updateAdmin(admin: User) {
        _selectedAdmin.value = admin
    }

    /**
     * Called only from parseComplaintData; observers read the grouped list through assetList.
     */
    private fun setupAssets(assetList: List<Pair<String, List<Asset>>>) {
        _assetList.value = assetList
    }

    fun updateAsset(asset: Asset) {
        _selectedAsset.value = asset
    }

    fun updateDescription(description: String) {
        _description.value = description
    }

    fun updateGuId(guId: String) {
        _gu_id.value = guId
    }

    fun updateUrgency(status: Boolean) {
        _isUrgent.value = status
    }

    fun updateBlock(block: Block) {
        _selectedBlock.value = block
    }

    /**
     * Refilters members for the new unit; selectedMember is not cleared here, so it keeps its
     * earlier value until updateMember is called.
     */
    fun updateUnit(unit: Unit) {
        _selectedUnit.value = unit
        //Reset Members as well
        setupMembers(unit.unitId)
    }

    /**
     * Keeps members whose ru_id equals the unit id exactly, and publishes an empty list when none
     * match.
     */
    private fun setupMembers(unitId: String) {
        val tmp = tempMemberList.filter { it.ru_id == unitId }.toMutableList()
        _memberList.value = tmp
    }

    fun updateMember(member: Member) {
        _selectedMember.value = member
    }

    //Uploads attachments and saves a complaint on server
    fun prepareNewComplaint(attachmentList: ArrayList<AttachmentPreview>) {
        // Loading is posted at once for both paths; the attachment path continues in Retrofit
        // callbacks and the other goes straight to createNewComplaint.
        _result.postValue(Resource.Loading(null))

        if (attachmentList.isNotEmpty()) {
            // Attachments need an upload token first. Only a successful response with a body goes
            // on to uploadAttachments, and anything else ends in an Error on result.
            APIClient.getInstance().apiServices.uploadToken
                .enqueue(object : Callback<UploadApiResponse> {
                    override fun onResponse(
                        call: Call<UploadApiResponse>,
                        response: Response<UploadApiResponse>
                    ) {
                        if (response.isSuccessful && response.body() != null) {
                            uploadAttachments(response, attachmentList)
                        } else {
                            _result.postValue(Resource.Error("Could not complete your request"))
                        }
                    }

                    override fun onFailure(call: Call<UploadApiResponse>, t: Throwable) {
                        // The throwable's message is shown when it has one, otherwise the generic
                        // text.
                        _result.postValue(Resource.Error(t.message ?: "Could not complete your request"))
                    }
                })
        } else { //Directly create new complaint with no attachment
            // details is null here, and createNewComplaint passes that null on to the API call.
            createNewComplaint(null)
        }
    }

    /**
     * The !! on the body relies on prepareNewComplaint having checked the body for null before
     * calling.
     */
    private fun uploadAttachments(
        response: Response<UploadApiResponse>,
        list: ArrayList<AttachmentPreview>
    ) {
        val body = response.body()!!
        // The token from the response data, the attachment list and the application context go to
        // UploadAsync. Its success callback hands the returned details JSON to createNewComplaint,
        // so the complaint is only created after the upload succeeds.
        UploadAsync.getAttachmentReference(
            body.getmAppResponse().getmResponseData(), list, getApplication(),
            object : OnUploadSuccess {
                override fun onUploadSuccess(details: JSONObject): Boolean {
                    createNewComplaint(details)
                    return false
                }

                override fun onUploadFailed(value: String): Boolean {
                    _result.postValue(Resource.Error("Could not complete your request"))
                    return false
                }
            })
    }

    /**
     * Builds the request from the current LiveData selections and submits it in a coroutine. A
     * placeholder category returns early before any request is made.
     */
    private fun createNewComplaint(details: JSONObject?) = viewModelScope.launch {
        //Prepare data for new complaint
        val queryMap = HashMap<String, String>()
        queryMap["complaint_nature"] = "Complaint"

        //Get Complaint Category and subcategory
        if (selectedCategory.value?.category_id == "-1") {
            _result.postValue(Resource.Error("Please select category"))
            return@launch
        } else {
            // A real subcategory id replaces the category id in the "category" field. Example:
            // category "12" with subcategory "34" sends category=34, while category "12" with
            // subcategory "-1" sends category=12.
            if (selectedSubCategory.value != null && selectedSubCategory.value?.sub_category_id != "-1") {
                queryMap["category"] =
                    selectedSubCategory.value?.sub_category_id.toString()
                Log.d(
                    "AdminNewComplaintViewMo",
                    "createNewComplaint: Sub category ${selectedSubCategory.value?.sub_category_id}"
                )
            } else {
                queryMap["category"] = selectedCategory.value?.category_id.toString()
                Log.d(
                    "AdminNewComplaintViewMo",
                    "createNewComplaint: Category ${selectedCategory.value?.category_id}"
                )
            }
        }

        //Get complaint type and unit
            if (selectedComplaintType.value.toString() == "PERSONAL_COMPLAINT") {
                queryMap["complaint_type"] = "0"
                Log.d("AdminNewComplaintViewMo", "createNewComplaint: Type - 0")
                queryMap["ru_id"] = selectedUnit.value?.unitId.toString()
                Log.d(
                    "AdminNewComplaintViewMo",
                    "createNewComplaint: Unit Id - ${selectedUnit.value?.unitId}"
                )

                if (selectedMember.value != null) {
                    queryMap["on_behalf_of"] =
                        selectedMember.value?.user_id.toString()
                    Log.d(
                        "AdminNewComplaintViewMo",
                        "createNewComplaint: Member Id - ${selectedMember.value?.user_id}"
                    )
                }
            } else {
                queryMap["complaint_type"] = "1"
                Log.d("AdminNewComplaintViewMo", "createNewComplaint: Type - 1")
            }

        // This check runs for both types. A community complaint also carries on_behalf_of when a
        // member whose id is not "-1" is selected, and for a personal one it rewrites the same
        // value.
        if(selectedMember.value != null && selectedMember.value?.user_id != "-1") {
            queryMap["on_behalf_of"] =
                selectedMember.value?.user_id.toString()
        }

        //Get the selected asset
        if(selectedAsset.value != null && selectedAsset.value?.assetId != "-1"){
            // Asset, admin and staff are optional and each is added only when selected; asset and
            // staff also skip the "-1" id.
            queryMap["asset_id"] = selectedAsset.value?.assetId.toString()
        }

        //Get the admin to assign
        if(selectedAdmin.value != null) {
            queryMap["assign_to"] = selectedAdmin.value?.user_id.toString()
        }

        //Get Service staff
        if(selectedServiceStaff.value != null && selectedServiceStaff.value?.staffId != "-1"){
            queryMap["serviced_by_staff"] = selectedServiceStaff.value?.staffId.toString()
        }

        //Get description
        queryMap["complaint"] = description.value.toString()

        //Get is urgent
        if(_isUrgent.value == true) {
            // Urgency is always sent, and a value never set counts as false.
            queryMap["is_urgent"] = "true"
        }else{
            queryMap["is_urgent"] = "false"
        }

        //Get guId
        if(!_gu_id.value.isNullOrEmpty()){
            // gu_id is sent only when it is set and non-empty.
            queryMap["gu_id"] = _gu_id.value.toString()
        }

        try {
            //Call API to upload complaint
            val response: ApiResponse<*> = APIClient.getInstance().apiServicesKotlin
                .adminCreateNewComplaint(queryMap, details)
            // Handling mirrors fetchAdminComplaintData: both codes must be 200 for Success, and
            // 500 or any other system code posts response.message.
            when (response.m_system_status_code) {
                200 -> {
                    if (response.m_app_response != null && response.m_app_response!!.m_app_status_code == 200) {
                        _result.postValue(Resource.Success("New Complaint created successfully"))
                    } else {
                        _result.postValue(Resource.Error(response.m_app_response!!.m_app_status_msg))
                    }
                }

                500 -> {
                    _result.postValue(Resource.Error(response.message))
                }

                else -> {
                    _result.postValue(Resource.Error(response.message))
                }
            }
        } catch (th: Throwable) {
            // Timeouts and every other failure post the same generic message; only lost
            // connectivity gets its own text.
            if (th is NoConnectivityException)
                _result.postValue(Resource.Error("No network connection"))
            else if (th is SocketTimeoutException)
                _result.postValue(Resource.Error("Could not complete your request"))
            else
                _result.postValue(Resource.Error("Could not complete your request"))
        }
    }
}
