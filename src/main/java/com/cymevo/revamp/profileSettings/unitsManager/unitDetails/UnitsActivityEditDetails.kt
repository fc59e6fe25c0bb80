/*
 * Shows an editable form of a unit's details in three sections (RU, GST and collection gateway),
 * each drawn by its own adapter in a RecyclerView. The first details response and the
 * selected-unit model come from the launching Intent, the unit choices come from local database
 * cursors, and setUi turns a response into adapters. Picking another unit asks the view model for
 * that unit's details, and the reply rebuilds the sections through setUi. Changing the residing
 * answer saves at once, while Done collects every field into one parameter map and saves it.
 * Replies arrive through three LiveData observers; a successful save, or a back press after a
 * residing update, finishes with REFRESH_DATA set to true.
 */
package com.cymevo.revamp.profileSettings.unitsManager.unitDetails

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import com.cymevo.ACAndroidApplication
import com.cymevo.R
import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.complaints.ACComplaintsDataSource
import com.cymevo.databinding.ActivityUnitsEditDetailsBinding
import com.cymevo.revamp.dashboard.hometab.model.UnitModel
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment
import com.cymevo.revamp.profileSettings.unitsManager.UnitsRespository
import com.cymevo.revamp.profileSettings.unitsManager.UnitsVM
import com.cymevo.revamp.profileSettings.unitsManager.adapter.MyUnitsDetailsCollectionAdapter
import com.cymevo.revamp.profileSettings.unitsManager.adapter.MyUnitsDetailsGSTAdapter
import com.cymevo.revamp.profileSettings.unitsManager.adapter.MyUnitsRUDetailsAdapter
import com.cymevo.revamp.profileSettings.unitsManager.model.CollectionGatewayDetailsItem
import com.cymevo.revamp.profileSettings.unitsManager.model.FieldDropdownValueItem
import com.cymevo.revamp.profileSettings.unitsManager.model.ItemUnitsManager
import com.cymevo.revamp.profileSettings.unitsManager.model.LabelDataItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MemberGstDetailsItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MemberRuDetailsItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUniitsDetailsResponse
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.utils.Response
import com.cymevo.util.BaseActivity

class UnitsActivityEditDetails : BaseActivity() {
    lateinit var binding: ActivityUnitsEditDetailsBinding
    /**
     * Created in initVariables and handed to every view model request; it is null before that
     * runs.
     */
    var repository: UnitsRespository? = null
        private set
    private var unitDetailsResponse: MyUniitsDetailsResponse? = null
    private var seletedUnitId = ""
    /**
     * Filled by getUnitFromDB and read by selectUnitItem, so it must be loaded before setUi runs
     * or the unit dropdown has no choices.
     */
    private val unitList = ArrayList<UnitModel>()
    /**
     * Written inside setUi's filter once per RU item, so it ends with the last item's state. For
     * example, items with isResiding "1" then "0" leave it false. isResidingStatusItem then reads
     * it to preselect Yes or No.
     */
    var isResiding = false

    /**
     * The unit being edited; its ruId is the ru_id sent with every request, and it is replaced
     * when another unit is picked in the dropdown.
     */
    var myUnitsCountsModel: MyUnitsCountsModel? = null
    val viewmodel: UnitsVM by viewModels()
    private val TAG = "UnitsActivityEdit"

    companion object {
        val ITEM_DATA = "unitResponse"

        /**
         * Packs the details response under ITEM_DATA and the counts model under
         * ProfileSettingsFragment.UNIT_OBJECT, the two keys initViews reads back.
         */
        fun instance(context: Context, response: MyUniitsDetailsResponse, model: MyUnitsCountsModel?): Intent {
            val intent = Intent(context, UnitsActivityEditDetails::class.java)
            intent.putExtra(ITEM_DATA, response)
            intent.putExtra(ProfileSettingsFragment.UNIT_OBJECT, model)
            return intent
        }

        /**
         * Result extra that tells the caller to reload; it is sent with RESULT_CANCELED, not
         * RESULT_OK.
         */
        val REFRESH_DATA = "refreshData"
    }

    override fun initViews() {
        // Either extra may be missing; setUi and the ruId lookups accept null and fall back to
        // empty values.
        unitDetailsResponse = intent?.getParcelableExtra<MyUniitsDetailsResponse>(ITEM_DATA)
        myUnitsCountsModel = intent?.getParcelableExtra<MyUnitsCountsModel>(ProfileSettingsFragment.UNIT_OBJECT)
        getUnitFromDB()

        // The status bar color setter exists only from Lollipop on, so older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.transperent_status)
        }

    }

    override fun getInflationView(): View {
        binding = ActivityUnitsEditDetailsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initVariables() {
        repository = UnitsRespository()
    }

    override fun initListeners() {
        initObserver()
        binding.toolbar.imgBack.setOnClickListener { finish() }
        binding.linearDone.setOnClickListener {
            saveUnitDetails()
        }
    }

    // Dropdown fields send their selected id, falling back to the shown value
    private fun saveUnitDetails() {
        // The spinner is hidden by the getUnitSaveDetails observer on either success or error.
        progressManager(View.VISIBLE)
        var hashMap = HashMap<String, String>()
        // Seeded from the current unit, but the injected unit dropdown also has parameter "ru_id"
        // and overwrites it. For example, picking the unit with id "12" shown as "A-101" sends
        // ru_id=12. A field with a null parameter is stored under the key "".
        hashMap["ru_id"] = myUnitsCountsModel?.ruId ?: ""
        myunitsrudetailsAdapter?.myUnitsValuesAdapter?.labelData?.let {
            for (model: LabelDataItem? in it) {
                if (model?.fieldType == "dropdown") {
                    hashMap[model?.parameter ?: ""] = model?.dropDownSelectedId ?: model?.value ?: ""
                } else {
                    hashMap[model?.parameter ?: ""] = model?.value ?: ""
                }
            }
        }
        // GST fields go into the same map after the RU fields, so a parameter that repeats in a
        // later section overwrites the earlier value.
        myunitsgstdetailsAdapter?.myUnitsValuesAdapter?.labelData?.let {
            for (model: LabelDataItem? in it) {
                if (model?.fieldType == "dropdown") {
                    hashMap[model?.parameter ?: ""] = model?.dropDownSelectedId ?: model?.value ?: ""
                } else {
                    hashMap[model?.parameter ?: ""] = model?.value ?: ""
                }
            }
        }
        // Collection gateway fields are added last and so win any parameter clash.
        myunitsCollectiondetailsAdapter?.myUnitsValuesAdapter?.labelData?.let {
            for (model: LabelDataItem? in it) {
                if (model?.fieldType == "dropdown") {
                    hashMap[model?.parameter ?: ""] = model?.dropDownSelectedId ?: model?.value ?: ""
                } else {
                    hashMap[model?.parameter ?: ""] = model?.value ?: ""
                }
            }
        }
        Log.d(TAG, "saveUnitDetails:hashmap $hashMap")
        // The outcome comes back through getUnitSaveDetails, observed in initObserver.
        viewmodel.saveUnitDetails(hashMap, repository)
    }

    /**
     * Set after a successful residing update and read by onBackPressed to ask the caller to
     * reload.
     */
    var needUpdate = false
    private fun initObserver() {

        // A successful save shows the server message, returns REFRESH_DATA and closes the screen;
        // an error only shows a toast, so the user can retry.
        viewmodel.getUnitSaveDetails().observe(this) { response ->
            when (response) {
                is Response.onSuccess<*> -> {
                    Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show()
                    progressManager(View.GONE)
                    val intent = Intent()
                    intent.putExtra(REFRESH_DATA, true)
                    setResult(RESULT_CANCELED, intent)
                    finish()
                }

                is Response.onError -> {
                    Toast.makeText(this, response.exception, Toast.LENGTH_SHORT).show()
                    progressManager(View.GONE)
                }
            }
        }
        // Carries the details fetched after a unit change; the data is cast to
        // MyUniitsDetailsResponse and the whole form is rebuilt.
        viewmodel.getUnitRuGSTDetailsLiveData().observe(this) { response ->
            when (response) {
                is Response.onSuccess<*> -> {
                    progressManager(View.GONE)
                    setUi(response.data as MyUniitsDetailsResponse)
                }

                is Response.onError -> {
                    progressManager(View.GONE)
                    if (!response.exception.isNullOrEmpty()) {
                        Toast.makeText(this, response.exception, Toast.LENGTH_SHORT).show()
                    }
                }

                else -> {
                    progressManager(View.GONE)
                }
            }
        }
        // A successful residing update keeps the screen open and only marks needUpdate; an empty
        // message suppresses the toast.
        viewmodel.getUnitIsResidentUpdateData().observe(this) { response ->
            when (response) {
                is Response.onSuccess<*> -> {
                    progressManager(View.GONE)
                    if (response.message.isNotEmpty()) {
                        Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show()
                    }
                    needUpdate = true
                }

                is Response.onError -> {
                    progressManager(View.GONE)
                    if (!response.exception.isNullOrEmpty()) {
                        Toast.makeText(this, response.exception, Toast.LENGTH_SHORT).show()

                    }
                }

                else -> {
                    progressManager(View.GONE)
                }
            }
        }
    }

    /**
     * Builds the first form from the response passed in the Intent.
     */
    override fun initSetData() {
        binding.includeBtn.btnText.text = "Done"
        binding.toolbar.txtTitle.text = "Edit Unit Details "
        setUi(unitDetailsResponse)
    }

    /**
     * The adapters are cleared first, so a section that is missing from a new response is hidden
     * instead of still showing the previous unit's adapter.
     */
    private fun setUi(response: MyUniitsDetailsResponse?) {
        myunitsrudetailsAdapter = null
        myunitsgstdetailsAdapter = null
        myunitsCollectiondetailsAdapter = null
        val unitItem = selectUnitItem()
        // Keeps only RU items that have at least one label; an item with null labelData is
        // dropped.
        var ruList: ArrayList<MemberRuDetailsItem?>? = response?.memberRuDetails?.filterTo(ArrayList()) { memberRuDetailsItem ->
            return@filterTo (memberRuDetailsItem?.labelData?.isNotEmpty() ?: false)
        }
        // Only isResiding is used from this pass; the filtered list it builds is not kept.
        ruList?.filterTo(ArrayList()) { memberRuDetailsItem ->
            return@filterTo if (memberRuDetailsItem?.isResiding == "1") {
                isResiding = true
                true
            } else {
                isResiding = false
                false
            }

        }
        // GST and collection items follow the same rule: with no labels they are dropped, and if
        // every item is dropped the section is hidden.
        val gstList = response?.memberGstDetails?.filterTo(ArrayList()) {
            return@filterTo (it?.labelData?.isNotEmpty() ?: false)
        }
        val collectionList = response?.collectionGatewayDetails?.filterTo(ArrayList()) {
            return@filterTo (it?.labelData?.isNotEmpty() ?: false)
        }


        // Built after the RU pass so that its preselected answer reflects isResiding.
        val isResidItem = isResidingStatusItem()
        // The unit selector and residing status lead the first RU section
        ruList?.firstOrNull()?.labelData?.add(0, unitItem)
        // Both extra fields are inserted into the first RU item's own labelData list, and only
        // when there is at least one RU item; with none, neither the unit selector nor the
        // residing question appears.
        ruList?.firstOrNull()?.labelData?.add(1, isResidItem)
        initAdapters(ruList, gstList, collectionList)
        // A null adapter means initAdapters found an empty or null list, so that RecyclerView is
        // hidden.
        if (myunitsrudetailsAdapter != null) {
            binding.recyclerRu.adapter = myunitsrudetailsAdapter
            binding.recyclerRu.visibility = View.VISIBLE
        } else {

            binding.recyclerRu.visibility = View.GONE
        }
        if (myunitsgstdetailsAdapter != null) {
            binding.recyclerGst.adapter = myunitsgstdetailsAdapter
            binding.recyclerGst.visibility = View.VISIBLE
        } else {

            binding.recyclerGst.visibility = View.GONE
        }

        if (myunitsCollectiondetailsAdapter != null) {
            binding.recyclerCollectionGateway.adapter = myunitsCollectiondetailsAdapter
            binding.recyclerCollectionGateway.visibility = View.VISIBLE
        } else {

            binding.recyclerCollectionGateway.visibility = View.GONE
        }
    }

    private var myunitsrudetailsAdapter: MyUnitsRUDetailsAdapter? = null
    private var myunitsgstdetailsAdapter: MyUnitsDetailsGSTAdapter? = null
    private var myunitsCollectiondetailsAdapter: MyUnitsDetailsCollectionAdapter? = null
    /**
     * Each adapter is created only for a non-empty list, and null entries are filtered out before
     * it is built; the trailing callbacks do nothing here.
     */
    private fun initAdapters(ruList: List<MemberRuDetailsItem?>?, gstList: List<MemberGstDetailsItem?>?, collectionList: List<CollectionGatewayDetailsItem?>?) {
        if (ruList != null && ruList.size > 0) {
            myunitsrudetailsAdapter = MyUnitsRUDetailsAdapter((ruList as List<MemberRuDetailsItem?>).filterNotNull(),
                    true, supportFragmentManager) {

            }
        }
        if (gstList != null && gstList.size > 0) {
            myunitsgstdetailsAdapter = MyUnitsDetailsGSTAdapter(gstList.filterNotNull(), true, supportFragmentManager) {

            }
        }
        if (collectionList != null && collectionList.size > 0) {
            myunitsCollectiondetailsAdapter = MyUnitsDetailsCollectionAdapter(collectionList.filterNotNull(), true, supportFragmentManager) {

            }
        }

    }

    /**
     * Turns each stored unit into a dropdown choice, with the unit id as the choice id and the
     * unit name as its text.
     */
    private fun getUnitList() = ArrayList<FieldDropdownValueItem>().apply {
        for (u in unitList) {
            this.add(
                FieldDropdownValueItem(
                    u.unitId,
                    u.unitName
                )
            )
        }
    }

    /**
     * positionList is the index of the choice whose id equals the current ruId, or -1 when none
     * matches. For example, ruId "7" with choice ids ["3","7"] gives 1, and a null ruId compares
     * as "" and usually gives -1.
     */
    private fun selectUnitItem(): LabelDataItem {
        val items = getUnitList()
        var selectedId = -1
        for (ite in items) {
            if ((myUnitsCountsModel?.ruId ?: "") == ite.id) {
                selectedId = items.indexOf(ite)
            }
        }
        val itm = LabelDataItem(
            fieldDropdownValue = items,
            parameter = "ru_id",
            label = "Block & Unit no.",
            value = myUnitsCountsModel?.residentialUnit,
            dropDownSelectedId = myUnitsCountsModel?.ruId,
            positionList = selectedId,
            fieldType = "dropdown",
            action = object : ItemUnitsManager {
                // Replaces the current unit with the picked id and text, then fetches that unit's
                // details; the reply reaches the getUnitRuGSTDetailsLiveData observer, which calls
                // setUi.
                override fun onItemClick(parcelable: Parcelable?) {
                    parcelable?.let {
                        val data = it as LabelDataItem
                        myUnitsCountsModel = MyUnitsCountsModel(
                            ruId = data.dropDownSelectedId,
                            residentialUnit = data.value
                        )

                        getGSTDetails()
                    }
                }

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(p0: Parcel, p1: Int) {

                }
            }
        )

        return itm
    }

    /**
     * Sends only ru_id; despite the name, the reply feeds the same observer that rebuilds every
     * section.
     */
    private fun getGSTDetails() {
        progressManager(View.VISIBLE)
        var hashMap = HashMap<String, String>()
        hashMap["ru_id"] = myUnitsCountsModel?.ruId ?: ""
        viewmodel.getUnitGSTDetails(hashMap, repository)
    }

    /**
     * Fixed choices map Yes to "1" and No to "0", matching the "1" test in setUi; isEditable is
     * set to 1 for this field.
     */
    private fun isResidingStatusItem(): LabelDataItem {
        val items = ArrayList<FieldDropdownValueItem>().apply {
            this.add(FieldDropdownValueItem("1", "Yes"))
            this.add(FieldDropdownValueItem("0", "No"))
        }
        var value = if (isResiding) "Yes" else "No"
        var id = if (isResiding) "1" else "0"
        val itm = LabelDataItem(
            fieldDropdownValue = items,
            parameter = "is_residing",
            isEditable = 1,
            label = "Are you residing in this unit?",
            value = value,
            dropDownSelectedId = id,
            fieldType = "dropdown",
            action = object : ItemUnitsManager {
                // Saves the residing choice on its own request as ru_id plus is_residing set to
                // the selected id, without waiting for Done; the reply goes to
                // getUnitIsResidentUpdateData.
                override fun onItemClick(parcelable: Parcelable?) {
                    parcelable?.let {
                        progressManager(View.VISIBLE)
                        val data = it as LabelDataItem
                        var hashMap = HashMap<String, String>()
                        hashMap["ru_id"] = myUnitsCountsModel?.ruId ?: ""
                        hashMap[data.parameter ?: ""] = data.dropDownSelectedId ?: ""


                        viewmodel.saveResidentStatus(hashMap, repository)

                    }
                }

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(p0: Parcel, p1: Int) {

                }
            }
        )

        return itm
    }

    /**
     * The units table is read only when the blockUnits cursor has rows; otherwise unitList keeps
     * what it held. Column 1 becomes the unit id and column 2 the unit name, and every unit starts
     * unselected.
     */
    private fun getUnitFromDB() {
        val list = ArrayList<UnitModel>()
        val cursor: Cursor? =
            ACSeaMemDataSource.getInstanceDataSource(ACAndroidApplication.getContext())
                .blockUnits
        if (cursor != null && cursor.count > 0) {
            list.clear()
            val cursorB: Cursor =
                ACComplaintsDataSource.getInstanceDataSource(ACAndroidApplication.getContext())
                    .units_getTable()

            while (!cursorB.isAfterLast) {
                val notAddUnitModel = UnitModel()
                notAddUnitModel.unitName = cursorB.getString(2)
                notAddUnitModel.unitId = cursorB.getString(1)
                notAddUnitModel.selected = false
                list.add(notAddUnitModel)
                cursorB.moveToNext()
            }
            // Both cursors are closed here and below once the rows are copied.
            cursorB.close()
            unitList.clear()
            unitList.addAll(list)
        }
        cursor?.close()
    }

    /**
     * After a residing update the caller still gets REFRESH_DATA even though no full save was
     * made; otherwise the default back handling runs with no result set.
     */
    override fun onBackPressed() {
        if (needUpdate) {
            val intent = Intent()
            intent.putExtra(REFRESH_DATA, true)
            setResult(RESULT_CANCELED, intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The body is empty and does not call super, so nothing is written to outState here.
     */
    override fun onSaveInstanceState(outState: Bundle) {

    }
}
