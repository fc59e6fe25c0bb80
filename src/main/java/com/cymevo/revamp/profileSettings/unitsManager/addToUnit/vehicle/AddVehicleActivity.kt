/*
 * Shows a form that creates a vehicle record for a residential unit, or shows and edits an
 * existing one. The BaseActivity hooks set it up: getInflationView builds the binding that every
 * other method uses, initVariables reads the user's role, initViews reads the intent extras,
 * initListeners registers the LiveData observers and click handlers, and initSetData requests the
 * unit's parking lots and reads local units. When a vehicle extra is present, the form is filled
 * and locked until the save button unlocks it. Save and update first validate the input, then post
 * a field map through UnitsVM, and the observers handle the result.
 */
package com.cymevo.revamp.profileSettings.unitsManager.addToUnit.vehicle

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.activity.viewModels

import com.cymevo.ACAndroidApplication
import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.complaints.ACComplaintsDataSource
import com.cymevo.databinding.ActivityAddVehicleBinding
import com.cymevo.revamp.dashboard.hometab.model.UnitModel
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment
import com.cymevo.revamp.profileSettings.unitsManager.UnitsRespository
import com.cymevo.revamp.profileSettings.unitsManager.UnitsVM
import com.cymevo.revamp.profileSettings.unitsManager.model.MUORDataItemItem
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.RequireCallBackClasses
import com.cymevo.revamp.utils.Response
import com.cymevo.revamp.utils.couldNotCompleteException
import com.cymevo.util.ACHelper
import com.cymevo.util.BaseActivity

import java.util.Locale
import java.util.TreeMap

class AddVehicleActivity : BaseActivity() {
    private val TAG = "AddVehicleActivity"
    lateinit var binding: ActivityAddVehicleBinding
        private set
    private lateinit var repository: UnitsRespository
    /**
     * Read from the "LoginScreen" preferences. Together with is_admin it picks the member or admin
     * endpoints: only is_member 1 with is_admin 0 counts as a plain member.
     */
    var is_member: Int = 0
        private set
    var is_admin: Int = 0
        private set
    /**
     * isValid treats null and "0" as "no lot chosen", while "-1" passes. The value is sent as
     * parking_lot_id.
     */
    var parking_lot_id: String? = "0"
    private var model: MyUnitsCountsModel? = null
    private var seletedUnitId = ""
    var editDataModel: MUORDataItemItem? = null
    var isTwoWheelerSelected = true
    /**
     * Filled by getUnitFromDB, mapping unit name to unit id, and kept sorted by name.
     */
    private var blockUnitDetails = TreeMap<String, String>()
    private val unitList: ArrayList<UnitModel> = ArrayList()
    /**
     * Has three states: null means create mode, true means an existing vehicle that may be edited,
     * and any other non-null value means view only. showEditAddButton and the save button branch
     * on this value.
     */
    var isVehicleEditable: Boolean? = null
    private var commVehicleId: String? = null
    /**
     * Stays null until the RFID observer fires; addVehicle treats null as false.
     */
    var canInsertRfidDetails: Boolean? = null
    var extVehicleTrackingIntegratorId: String? = null
    val viewmodel: UnitsVM by viewModels()
    /**
     * Maps the parking lot number shown to the user to its lot id. Insertion order is kept, so
     * first() and the spinner positions follow the same key order.
     */
    var parkingLotList: LinkedHashMap<String, String> = LinkedHashMap()
    /**
     * Taken from the vehicle being edited. When both this and editParkingLotNum are non-empty,
     * they take priority over the first entry of the fetched lot list.
     */
    var editParkingLotId: String = ""
    var editParkingLotNum: String = ""
    /**
     * getIntentData writes into binding, so getInflationView must already have run.
     */
    override fun initViews() {
        getIntentData()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.transperent_status)
        }
    }

    /**
     * The vehicle extra switches the screen into view/edit mode. Controls are disabled before
     * filling so the form starts read-only.
     */
    private fun getIntentData() {
        model = intent?.getParcelableExtra(ProfileSettingsFragment.UNIT_OBJECT)
        seletedUnitId = model?.ruId.orEmpty()
        binding.txtUnitName.text = model?.residentialUnit.orEmpty()
        if (intent.hasExtra("VEHICLE_OBJECT")) {
            editDataModel = intent?.getParcelableExtra("VEHICLE_OBJECT")
            isVehicleEditable = editDataModel?.isEditEnabled
            disableEnableControls(false, binding.rootLayout)
            commVehicleId = editDataModel?.commVehicleId
            inflateIntentData(editDataModel)
            showEditAddButton()
        }
    }

    private fun inflateIntentData(editDataModel: MUORDataItemItem?) {
        binding.apply {
            editBrand.setText(editDataModel?.vehicleBrand.orEmpty())
            editModel.setText(editDataModel?.vehicleModel.orEmpty())
            editNumber.setText(editDataModel?.vehicleNumber.orEmpty())
            editYearRegi.setText(editDataModel?.vehicleYear.orEmpty())
            editStickerNumber.setText(editDataModel?.sticker_no.orEmpty())
            editDescription.setText(editDataModel?.vehicleDescription.orEmpty())
            mobileNumber.setText(editDataModel?.phoneNumber.orEmpty())
            tagId.setText(editDataModel?.rfidTagId.orEmpty())
            secretCode.setText(editDataModel?.rfidSecretCode.orEmpty())
            // The match is exact and case-sensitive: "Four Wheeler" selects four wheeler, and any
            // other value, including null, falls back to two wheeler.
            if (editDataModel?.vehicleType.equals("Four Wheeler")) {
                fourWheelerRadio.isChecked = true
                isTwoWheelerSelected = false
            } else {
                twoWheelerRadio.isChecked = true
                isTwoWheelerSelected = true
            }
            // Kept until the parking lot list arrives, where it preselects this lot instead of the
            // first one.
            editParkingLotId = editDataModel?.parkingLotId.orEmpty()
            editParkingLotNum = editDataModel?.parking_lot_num.orEmpty()
        }
    }

    override fun getInflationView(): View {
        binding = ActivityAddVehicleBinding.inflate(layoutInflater)
        val view: View = binding.root
        return view
    }

    override fun initVariables() {
        repository = UnitsRespository()
        is_member = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getInt("is_member", 0)
        // Admin status is stored as 1 or 0 so it can be compared alongside is_member.
        is_admin = if (ACAuthorization.getAuthorization().isAcUserAdmin) 1 else 0
    }

    override fun initListeners() {
        initOberservers()
        binding.includeToolBar.imgBack.setOnClickListener { finish() }
        // The checked id is ignored and the two-wheeler radio's state is read directly, so any
        // other option counts as four wheeler.
        binding.wheelerRadioGrp.setOnCheckedChangeListener { view, checkId ->
            isTwoWheelerSelected = binding.twoWheelerRadio.isChecked
        }

        binding.viewSelectUnit.setOnClickListener {

        }

        // Save has two roles. With an existing vehicle it only unlocks the form and swaps
        // addLayout for updateLayout. In create mode it validates and posts. For example,
        // is_member=1 with is_admin=0 uses the member add path, while is_member=1 with is_admin=1
        // uses the admin path.
        binding.includeBtn.btnSave.setOnClickListener {
            if (isVehicleEditable != null) {
                disableEnableControls(true, binding.rootLayout)
                binding.updateLayout.visibility = View.VISIBLE
                binding.addLayout.visibility = View.GONE
                binding.includeToolBar.txtTitle.text = "Edit Vehicle Details"

            } else {
                if (isValid()) {
                    addVehicle(
                        if (is_member == 1 && is_admin == 0) "vehicles/m_member_add_vehicle"
                        else "vehicles/m_admin_add_vehicle"
                    )
                }
            }
        }
        // Cancels editing: it locks the form again, reloads the original values from the intent,
        // and restores the parking lot using the same priority as the lot observer.
        binding.resetAction.setOnClickListener {
            disableEnableControls(false, binding.rootLayout)
            binding.updateLayout.visibility = View.GONE
            binding.addLayout.visibility = View.VISIBLE
            binding.includeToolBar.txtTitle.text = "Vehicle Details"
            if (intent.hasExtra("VEHICLE_OBJECT")) {
                editDataModel = intent?.getParcelableExtra("VEHICLE_OBJECT")
                isVehicleEditable = editDataModel?.isEditEnabled
                inflateIntentData(editDataModel)
                if (!editParkingLotId.equals("") && !editParkingLotNum.equals("")) {
                    parking_lot_id = editParkingLotId
                    binding.txtParkingNumber.setText(editParkingLotNum)
                } else if (parkingLotList.isNotEmpty()) {
                    parking_lot_id = parkingLotList.values.first()
                    binding.txtParkingNumber.setText(parkingLotList.keys.first())
                }
            }
        }
        // Uses the same role rule as adding. addVehicle adds comm_vehicle_id when
        // isVehicleEditable is true, so the record to update can be identified.
        binding.updateVehicle.setOnClickListener {
            if (isValid()) {
                addVehicle(
                    if (is_member == 1 && is_admin == 0) "vehicles/m_member_update_vehicle"
                    else "vehicles/m_admin_update_vehicle"
                )
            }
        }
        // The selection listener is attached only on the first open. Later clicks just show the
        // dropdown again.
        binding.viewParkingLot.setOnClickListener {
            if (parkingLotList.isNotEmpty() && parkingLotList.size > 0) {
                if (binding.spinnParkingLot.onItemSelectedListener == null) {
                    binding.spinnParkingLot.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                p0: AdapterView<*>?,
                                p1: View?,
                                p2: Int,
                                p3: Long
                            ) {
                                // The spinner adapter was built from the same key order, so the
                                // position indexes the keys. For example, keys ["A1","B2"] with
                                // position 1 give "B2", which is displayed, and its id is stored.
                                val idl: List<String> = parkingLotList.keys.toList()
                                val position =
                                    idl[binding.spinnParkingLot.selectedItemPosition ?: 0]
                                val id = parkingLotList.get(position)
                                binding.txtParkingNumber.setText(position)
                                parking_lot_id = id
                            }

                            override fun onNothingSelected(p0: AdapterView<*>?) {

                            }

                        }
                }

                // Opens the spinner dropdown programmatically, because the visible control is a
                // separate view.
                binding.spinnParkingLot.performClick()

            }
        }
    }

    /**
     * Shows progress and locks the form. The result observer unlocks it again on failure, and on
     * success the screen closes.
     */
    private fun addVehicle(url: String) {
        progressManager(View.VISIBLE)
        disableEnableControls(false, binding.rootLayout)
        var map = HashMap<String, String>()
        map["ru_id"] = seletedUnitId
        // Normalised to upper case without locale rules, so "ka01ab" is sent as "KA01AB".
        map["vehicle_number"] =
            binding.editNumber.text.toString().uppercase(Locale.ROOT) ?: ""
        // Sent in lower case even though edit data is matched against "Four Wheeler".
        map["vehicle_type"] = if (isTwoWheelerSelected) "two wheeler" else "four wheeler"
        map["parking_lot_id"] = parking_lot_id ?: ""
        map["vehicle_brand"] = binding.editBrand.text.toString() ?: ""
        map["vehicle_model"] = binding.editModel.text.toString() ?: ""
        map["vehicle_year"] = binding.editYearRegi.text.toString() ?: ""
        map["vehicle_description"] = binding.editDescription.text.toString() ?: ""
        // Plain members send an empty sticker_issued. Others send "yes" when a sticker number was
        // typed and "no" otherwise.
        if (is_member == 1 && is_admin == 0) map["sticker_issued"] =
            "" else {
            val length = binding.editStickerNumber.text?.length ?: 0
            if (length > 0) {
                map["sticker_issued"] = "yes"
            } else {
                map["sticker_issued"] = "no"
            }
        }
        map["sticker_number"] = binding.editStickerNumber.text.toString() ?: ""
        // Only an editable existing vehicle sends its id. Create mode omits the key.
        if (isVehicleEditable == true) {
            map["comm_vehicle_id"] = commVehicleId ?: ""
        }
        // The flag travels separately from the form map. The four RFID fields are added to the
        // form only when the flag is true.
        val addtional_data_requireddata_required = HashMap<String, Boolean>()
        addtional_data_requireddata_required["can_insert_rfid_details"] = canInsertRfidDetails ?: false
        if (canInsertRfidDetails == true) {
            map["ext_vehicle_tracking_integrator_id"] = extVehicleTrackingIntegratorId ?: ""
            map["phone_number"] = binding.mobileNumber.text.toString() ?: ""
            map["rfid_secret_code"] = binding.secretCode.text.toString() ?: ""
            map["rfid_tag_id"] = binding.tagId.text.toString() ?: ""
        }
        viewmodel.addVehicle(url, map, addtional_data_requireddata_required,
            repository)
    }

    private fun initOberservers() {
        // A couldNotCompleteException and Response.onError both unlock the form and show the
        // HTML-stripped message when one is present.
        viewmodel.getUnitAddVehicleLiveData().observe(this) {
            when (it) {
                is couldNotCompleteException -> {
                    progressManager(View.GONE)
                    disableEnableControls(true, binding.rootLayout)
                    if (!it.msg.isNullOrEmpty()) {
                        HelperClass.showCustomErrorToast(this, Html.fromHtml(it.msg).toString().trim())
                    }
                }
                is Response.onSuccess<*> -> {
                    progressManager(View.GONE)
                    // A non-empty message with status 200 shows a success toast and closes the
                    // screen. Status 425 shows an error-style toast in the primary colour and also
                    // closes. Any other status unlocks the form and shows the message as an error.
                    if (it.message?.length!! > 0 && it.statuscode == 200) {
                        HelperClass.showCustomToast(this, Html.fromHtml(it.message).toString())
                        finish()
                    } else if (it.message.length > 0 && it.statuscode == 425) {
                        HelperClass.showCustomErrorToast(this, Html.fromHtml(it.message).toString().trim(), resources.getColor(R.color.primary))
                        finish()
                    } else {
                        disableEnableControls(true, binding.rootLayout)
                        HelperClass.showCustomErrorToast(this, Html.fromHtml(it.message).toString().trim())
                    }
                    // Runs for every onSuccess outcome, including the non-200 branches.
                    RequireCallBackClasses.notifyCall()
                }
                is Response.onError -> {
                    progressManager(View.GONE)
                    disableEnableControls(true, binding.rootLayout)
                    if (!it.exception.isNullOrEmpty()) {
                        HelperClass.showCustomErrorToast(this, Html.fromHtml(it.exception).toString().trim())
                    }
                }
            }
        }
        viewmodel.getUnitParkingLotListLiveData().observe(this) {
            when (it) {
                is Response.onSuccess<*> -> {
                    progressManager(View.GONE)
                    // Each successful fetch replaces the previous list and reveals the parking lot
                    // controls.
                    parkingLotList = LinkedHashMap<String, String>()
                    parkingLotList.putAll(it.data as HashMap<String, String>)
                    binding.frameLayout.visibility = View.VISIBLE
                    binding.viewParkingLot.visibility = View.VISIBLE
                    // Preselects a lot: the edited vehicle's lot if both its id and number are
                    // known, otherwise the first fetched entry. An empty list leaves
                    // parking_lot_id unchanged.
                    if (!editParkingLotId.equals("") && !editParkingLotNum.equals("")) {
                        parking_lot_id = editParkingLotId
                        binding.txtParkingNumber.setText(editParkingLotNum)
                        binding.txtParkingNumber.setText(editParkingLotNum)
                    } else if (parkingLotList.isNotEmpty()) {
                        parking_lot_id = parkingLotList.values.first()
                        binding.txtParkingNumber.setText(parkingLotList.keys.first())
                    }
                    // The adapter lists the keys in the same order the spinner listener uses to
                    // look up ids.
                    binding.spinnParkingLot.adapter = parkingLotList.keys.toList().let { it1 ->
                        ArrayAdapter(
                            this,
                            android.R.layout.simple_list_item_1,
                            it1 as List<String?>
                        )
                    }

                }
                is Response.onError -> {
                    // A failed lot fetch only shows a toast. The controls stay hidden, and isValid
                    // will then ask for a lot.
                    progressManager(View.GONE)
                    if (!it.exception.isNullOrEmpty()) {
                        Toast.makeText(
                            this,
                            it.exception,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
        // This flag also decides validation. A visible RFID layout makes mobile number, tag id and
        // secret code mandatory in isValid. A true flag hides the sticker and caps the vehicle
        // number at 11 characters.
        viewmodel.getCanInsertRfidDetails().observe(this) {
            canInsertRfidDetails = it
            if (it) {
                binding.parkPlusDetailsLayout.visibility = View.VISIBLE
                showSticker(false)
                setMaxLengthToVehicleNo()
            } else {
                showSticker(true)
                binding.parkPlusDetailsLayout.visibility = View.GONE
            }
        }
        viewmodel.getExtVehicleTrackingIntegratorId().observe(this) {
            extVehicleTrackingIntegratorId = it
        }
    }

    private fun setMaxLengthToVehicleNo() {
        // Replaces any filters already set on the vehicle number field with a single 11-character
        // limit.
        binding.editNumber.setFilters(
            arrayOf<InputFilter>(
                InputFilter.LengthFilter(11)
            )
        )
    }

    /**
     * The sticker section appears only for admins, and only when the caller allows it.
     */
    fun showSticker(isShow: Boolean) {
        if (isShow && is_admin == 1) {
            binding.stickerLayout.visibility = View.VISIBLE
        } else {
            binding.stickerLayout.visibility = View.GONE
        }
    }

    /**
     * The parking lot request is asynchronous, while the unit read from the database completes
     * before returning.
     */
    override fun initSetData() {
        getParkingLotNumberList()
        getUnitFromDB()
        showEditAddButton()
    }

    /**
     * Called from getIntentData and again from initSetData. Create mode uses string resources,
     * while the other modes set literal titles; view-only mode hides the add layout entirely.
     */
    private fun showEditAddButton() {
        if (isVehicleEditable == true) {
            binding.includeToolBar.txtTitle.text = "Vehicle Details"
            binding.includeBtn.btnText.text = "Edit Details"
        } else if (isVehicleEditable != null) {
            binding.includeToolBar.txtTitle.text = "Vehicle Details"
            binding.addLayout.visibility = View.GONE
        } else {
            binding.includeToolBar.txtTitle.text = resources.getString(R.string.create_new_vehicle)
            binding.includeBtn.btnText.text = resources.getString(R.string.done)
        }
    }

    /**
     * The response arrives through getUnitParkingLotListLiveData and is handled in
     * initOberservers.
     */
    private fun getParkingLotNumberList() {
        val map = HashMap<String, String>()
        map["ru_id"] = model?.ruId.orEmpty()
        viewmodel.getParkingLotList(map, repository, viewmodel)
    }

    private fun getUnitFromDB() {
        val unitModels: ArrayList<UnitModel> = ArrayList()
        val cursorUnits =
            ACSeaMemDataSource.getInstanceDataSource(ACAndroidApplication.getContext()).blockUnits
        // The block units cursor only gates the read. The unit rows themselves come from the
        // complaints data source's units table.
        if (cursorUnits != null && cursorUnits.count > 0) {
            blockUnitDetails.clear()
            unitModels.clear()

            val cursor = ACComplaintsDataSource.getInstanceDataSource(ACAndroidApplication.getContext()).units_getTable()

            var unitModel: UnitModel

            while (!cursor.isAfterLast) {
                unitModel = UnitModel()
                // Column 2 holds the unit name and column 1 its id. The same pair also fills
                // blockUnitDetails.
                unitModel.setUnitName(cursor.getString(2))
                unitModel.setUnitId(cursor.getString(1))
                unitModel.setSelected(false)
                unitModels.add(unitModel)
                blockUnitDetails.put(cursor.getString(2), cursor.getString(1))
                cursor.moveToNext()
            }
            cursor.close()
            unitList.clear()
            unitList.addAll(unitModels)
        }
        // The block units cursor is closed whether or not rows were read.
        cursorUnits?.close()
        // The unit selector shows only for two or more units. For example, with one unit it is
        // hidden and its click handler is replaced by a no-op.
        if (unitList.size > 1) {
            binding.selectUnitDropDown.visibility = View.VISIBLE
        } else {
            binding.selectUnitDropDown.visibility = View.GONE
            binding.viewSelectUnit.setOnClickListener {

            }
        }
    }

    /**
     * The checks run in order, and the first failure shows one toast and returns false. An empty
     * year is allowed, but 1 to 3 characters are rejected, so "202" fails and "2020" passes.
     */
    private fun isValid(): Boolean {
        if ((binding.editNumber.text.toString().length ?: 0) == 0) {
            Toast.makeText(this, "Vehicle Number is mandatory.", Toast.LENGTH_LONG).show()
        } else  if ((binding.editYearRegi.text.toString().length ?: 0) != 0 && (binding.editYearRegi.text.toString().length ?: 0) < 4) {
            Toast.makeText(this, "Enter Valid Registration Year.", Toast.LENGTH_LONG).show()
        } else if (parking_lot_id != "-1" && (parking_lot_id == null || parking_lot_id == "0")) {
            if (parkingLotList.size > 1) {
                Toast.makeText(
                    this,
                    "Please select the parking lot number from the list provided.",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if (is_member == 1 && is_admin == 0)
                    Toast.makeText(
                        this,
                        "Please contact community administrator to map a parking lot for the selected unit.",
                        Toast.LENGTH_SHORT
                    ).show()
                else
                    Toast.makeText(
                        this,
                        "Please associate a parking lot for the selected unit and try again.",
                        Toast.LENGTH_SHORT
                    ).show()
            }

        } else if (binding.parkPlusDetailsLayout.visibility == View.VISIBLE && (binding.mobileNumber.text.toString().length ?: 0) == 0) {
            Toast.makeText(this, "Mobile Number is mandatory.", Toast.LENGTH_LONG).show()
        } else if (binding.parkPlusDetailsLayout.visibility == View.VISIBLE && !ACHelper.isValidMobile(binding.mobileNumber.text.toString())) {
            Toast.makeText(this, "Enter Valid Mobile Number.", Toast.LENGTH_LONG).show()
        } else if (binding.parkPlusDetailsLayout.visibility == View.VISIBLE && (binding.tagId.text.toString().length ?: 0) == 0) {
            Toast.makeText(this, "Tag Id is mandatory.", Toast.LENGTH_LONG).show()
        } else if (binding.parkPlusDetailsLayout.visibility == View.VISIBLE && (binding.secretCode.text.toString().length ?: 0) == 0) {
            Toast.makeText(this, "Secret Code is mandatory.", Toast.LENGTH_LONG).show()
        } else
            return true
        return false
    }

    companion object {
        /**
         * Builds the create-mode intent and logs an analytics action first.
         */
        fun getInstance(context: Context, model: MyUnitsCountsModel?): Intent {
            ACHelper.setAnalayticUserActions("AccountOverview_AddVehicle_Click", context)
            val i = Intent(context, AddVehicleActivity::class.java)
            i.putExtra(ProfileSettingsFragment.UNIT_OBJECT, model)
            return i
        }

        /**
         * Adds VEHICLE_OBJECT, which getIntentData uses to enter view/edit mode.
         */
        fun getInstance(
            context: Context,
            model: MyUnitsCountsModel?,
            editDataMoel: MUORDataItemItem
        ): Intent {
            ACHelper.setAnalayticUserActions("AccountOverview_VehicleItem_Click", context)
            val i = Intent(context, AddVehicleActivity::class.java)
            i.putExtra(ProfileSettingsFragment.UNIT_OBJECT, model)
            i.putExtra("VEHICLE_OBJECT", editDataMoel)
            return i
        }
    }

    // Recursively enables or disables every child view of the given group.
    private fun disableEnableControls(enable: Boolean, vg: ViewGroup) {
        val count = vg.childCount
        // Only the children are toggled, not the group passed in, so the root layout itself stays
        // enabled.
        if (vg.childCount > 0) {
            for (i in 0 until count) {
                val child = vg.getChildAt(i)
                child.isEnabled = enable
                if (child is ViewGroup) {
                    // Recursing reaches inputs nested inside inner layouts, so one call on
                    // rootLayout covers the whole form.
                    disableEnableControls(enable, child)
                }
            }
        }
    }
}
