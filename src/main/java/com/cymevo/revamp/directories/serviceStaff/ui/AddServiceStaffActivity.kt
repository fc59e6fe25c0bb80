/*
 * Collects a new service staff member's details on one form and passes them, with an optional
 * profile photo, to AddServiceStaffVM for submission. onCreate binds the views, reads the stored
 * country code, asks the view model for units and metadata, and then observes its live data.
 * Metadata fills the unit list, the role list, the country codes and the default dial code. The
 * submission result either closes the screen with RESULT_OK or opens a retry panel. Pickers (date
 * dialogs, bottom sheets, the unit list) write a choice into a field, and role, unit and country
 * also store an id that callApiToAddStaff reads. The photo comes in through onActivityResult,
 * after a permission chain in onRequestPermissionsResult.
 */
package com.cymevo.revamp.directories.serviceStaff.ui

import android.Manifest
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ActivityAddServiceStaffBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.loginrevamp.CountryModelAdapter
import com.cymevo.loginrevamp.model.CountryModel
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.hometab.adapter.UnitListAdaptor
import com.cymevo.revamp.dashboard.hometab.model.UnitModel
import com.cymevo.revamp.directories.serviceStaff.adapter.ServiceStaffRolesAdapter
import com.cymevo.revamp.directories.serviceStaff.model.AddServiceStaffVM
import com.cymevo.revamp.directories.serviceStaff.model.ServiceStaffRole
import com.cymevo.revamp.profileSettings.membeprofile.adapter.GenderAndBloodAdapter
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnItemClicked
import com.cymevo.revamp.utils.RequireCallBackClasses
import com.cymevo.util.ACHelper
import com.cymevo.util.BottomSheet
import com.cymevo.util.BottomSheetDialogPopUp
import com.cymevo.utilSheets.Attachments
import com.bumptech.glide.Glide
import com.darsh.multipleimageselect.models.Image
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import java.io.File
import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap

class AddServiceStaffActivity : AppCompatActivity() {

    lateinit var binding : ActivityAddServiceStaffBinding
    lateinit var nameLabel :TextView
    lateinit var name: EditText
    lateinit var phoneCountryCode: TextView
    lateinit var phone: EditText
    lateinit var aliasName: EditText
    lateinit var dob: EditText
    lateinit var language: EditText
    lateinit var nationality: EditText
    lateinit var address: EditText
    lateinit var idCardExpiry:EditText
    lateinit var gender:EditText
    lateinit var startDate:EditText
    lateinit var govtId:EditText
    lateinit var additionInfo: EditText
    lateinit var firstRef: EditText
    lateinit var secondRef: EditText
    lateinit var idCardNumber: EditText
    lateinit var role: EditText
    lateinit var addStaffBtn: TextView
    /**
     * Spinner overlay. It is shown while the view model reports Loading and hidden on success or
     * error.
     */
    lateinit var progress: RelativeLayout
    /**
     * Inflated from the error_panel ViewStub in initViews.
     */
    private lateinit var mErrorPanel: View
    private lateinit var panelText1: TextView
    lateinit var retry: Button
    private lateinit var userImage:ImageView
    private lateinit var uploadImageBtn:TextView
    private lateinit var removeProfileBtn:RelativeLayout
    lateinit var unitListView :RecyclerView

    private lateinit var unitListAdaptor: UnitListAdaptor
    private val unitList = ArrayList<UnitModel>()
    /**
     * Maps a unit name to its unit id. The _blockUnitDetails observer fills it, and a tap on a
     * unit row reads it. As a map, a repeated name keeps only the last id written.
     */
    val blockUnitDetails: TreeMap<String, String>? = TreeMap()
    private val countryCodes = ArrayList<CountryModel>()
    val serViceStaffRoleList = ArrayList<ServiceStaffRole>()
    private val viewModel by viewModels<AddServiceStaffVM>()
    /**
     * Fixed choices for the gender sheet. The picked string is sent unchanged in the "gender"
     * field.
     */
    val genderValues: ArrayList<String> = ArrayList(listOf("Male","Female","Transgender","Not Available"))
    /**
     * Empty until a role is picked in showBottomSheet, then sent as role_id. It is also passed to
     * the role adapter, so the adapter receives the current pick.
     */
    var staffRoleId: String = ""
    private var countryCodeValue:String=""
    /**
     * Starts as "in". The default-country observer and the country dialog overwrite it.
     * validateData uppercases it as the region for the phone check, and it is sent as
     * country_code.
     */
    private var selectedCountryCode:String = "in"
    /**
     * Empty until a tapped unit row resolves through blockUnitDetails. validateData rejects the
     * form while it stays empty.
     */
    private var seletedUnitId:String = ""
    private var path: String? = null
    private var file: File? = null
    private var attachment: AttachmentPreview? = null
    /**
     * Holds only the files of the latest camera or gallery result, because loadAttachments clears
     * it before adding. onCreate creates it before any click handler can use it.
     */
    var attachments_list: ArrayList<AttachmentPreview>? = null
        private set

    /**
     * Order matters here. Views are bound before initClicks attaches listeners to them, and
     * attachments_list exists before the remove-photo handler dereferences it. The view model
     * calls run before setUpObserver; observers registered afterwards still get the latest value
     * once the activity is active, as LiveData delivers it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAddServiceStaffBinding.inflate(layoutInflater)
        setContentView(binding.root)
        HelperClass.transParentStatusBar(this)

        initViews()
        // The stored code is kept in countryCodeValue so that the retry panel can repeat
        // getMetaData with the same argument.
        val sp = getSharedPreferences("LoginScreen", 0)
        countryCodeValue= sp.getString("country_code","").toString()
        attachments_list = ArrayList()
        initClicks()
        viewModel.getUnitFromDB(this)
        viewModel.getMetaData(countryCodeValue)
        setUpObserver()

    }

    /**
     * Registers every observer once. The list observers append with addAll and never clear, so
     * each new emission adds to what is already held.
     */
    private fun setUpObserver(){
        viewModel.result.observe(this) { result->
            when (result) {
                is Resource.Success -> {
                    progress.visibility = View.GONE
                    // A null or empty message counts as no result: the spinner hides but the
                    // screen stays open. A non-empty message is shown as a toast with HTML
                    // stripped. The activity then closes with RESULT_OK and notifies
                    // RequireCallBackClasses.
                    if (result.data?.isNotEmpty()==true) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            HelperClass.showCustomToast(
                                this,
                                Html.fromHtml(result.data as String, Html.FROM_HTML_MODE_LEGACY)
                                    .toString().trim())
                        } else {
                            HelperClass.showCustomToast(
                                this,
                                Html.fromHtml(result.data as String)
                                    .toString().trim())
                        }

                        setResult(RESULT_OK, Intent());
                        finish()
                        RequireCallBackClasses.notifyCall()
                    }
                }
                is Resource.Error -> {
                    progress.visibility = View.GONE
                    // The error's data is passed as the API type. showFetchCountryCodeRetry
                    // compares it with "metaApi" to decide what the retry button repeats.
                    showFetchCountryCodeRetry(result.message.toString(),result.data.toString())
                }
                is Resource.Loading -> {
                    progress.visibility = View.VISIBLE
                }
            }
        }

        // Default value arrives as "<region>,<dial code>"
        viewModel._defaultCountryCode.observe(this) { result ->
            if (result != null) {
                // Example: "in,+91" puts "+91" in the visible code field and "in" in
                // selectedCountryCode.
                val x = result.split(",")
                phoneCountryCode.text=x[1]
                selectedCountryCode= x[0]
            }
        }
        viewModel._blockUnitDetails.observe(this) { result->
            if (result != null) {
                Log.e("TAG", "setUpObserver: $result")
                // putAll merges into the existing map, so an entry for a unit name already known
                // replaces its id.
                blockUnitDetails?.putAll(result)
            }
        }

        viewModel._unitList.observe(this) { result->
            if (result?.isNotEmpty() == true){
                unitList.addAll(result)
                // The adapter gets the same list object it was built with, after the new units are
                // appended.
                unitListAdaptor.setData(unitList)
            }
        }
        viewModel._staffRole.observe(this){result->
            if(result!=null) {
                // Roles are only stored here. showBottomSheet reads them when it builds its
                // adapter.
                serViceStaffRoleList.addAll(result)
            }
        }
        viewModel._countryCodes.observe(this){result->
            if(result!=null) {
                // Country codes are stored the same way, for openCountryCodeDialog.
                countryCodes.addAll(result)
            }
        }
    }

    /**
     * Binds every field once and sets its label and placeholder. Choice fields start with the
     * R.string.choose text and are made non-focusable, so a tap runs their click listener instead
     * of opening the keyboard. validateData and callApiToAddStaff later compare that text with
     * "Choose", ignoring case, to tell an unset field from a picked one.
     */
    private fun initViews(){
        // A ViewStub can be inflated only once. text1 and retry are looked up after inflation
        // because they belong to the inflated panel.
        mErrorPanel = findViewById<ViewStub?>(R.id.error_panel)!!.inflate()
        panelText1 = findViewById<TextView?>(R.id.text1)!!
        retry = findViewById<Button?>(R.id.retry)!!
        mErrorPanel.visibility = View.GONE
        addStaffBtn = binding.submit
        progress = binding.progress
        userImage = binding.userImage
        uploadImageBtn=binding.uploadImageBtn
        removeProfileBtn=binding.removeProfilePic
        nameLabel = binding.nameLayout.Txt
        name = binding.nameLayout.Edittext
        binding.nameLayout.dropDownIcon.visibility=View.GONE
        nameLabel.text = "Full Name"
        name.hint = getString(R.string.type_here)
        binding.mobileNumberLayout.Txt.text = "Mobile Number"
        phone = binding.mobileNumberLayout.Edittext
        phoneCountryCode = binding.mobileNumberLayout.mobileCountryTxt
        phoneCountryCode.hint = "+91"
        phone.hint = getString(R.string.type_here)
        binding.dobLayout.Txt.text = "Date of birth"
        dob = binding.dobLayout.Edittext
        dob.setText(getString(R.string.choose))
        dob.isFocusable=false
        binding.idCardNoLayout.dropDownIcon.visibility=View.GONE
        binding.idCardNoLayout.Txt.text = "ID Card Number"
        idCardNumber = binding.idCardNoLayout.Edittext
        idCardNumber.hint = getString(R.string.type_here)
        binding.idCardExpireLayout.Txt.text = "ID Card Expiry"
        idCardExpiry = binding.idCardExpireLayout.Edittext
        idCardExpiry.setText(getString(R.string.choose))
        idCardExpiry.isFocusable=false
        binding.roleLayout.Txt.text ="Role"
        role =binding.roleLayout.Edittext
        role.setText(getString(R.string.choose))
        role.isFocusable=false
        binding.genderLayout.Txt.text ="Gender"
        gender= binding.genderLayout.Edittext
        gender.setText(getString(R.string.choose))
        gender.isFocusable=false
        binding.startLayout.Txt.text="Start Date"
        startDate = binding.startLayout.Edittext
        startDate.setText(getString(R.string.choose))
        startDate.isFocusable=false
        binding.govtIdLayout.dropDownIcon.visibility=View.GONE
        binding.govtIdLayout.bottomLine.visibility=View.GONE
        binding.govtIdLayout.Txt.text= "Govt. ID number"
        govtId = binding.govtIdLayout.Edittext
        govtId.hint = getString(R.string.type_here)

        unitListView=binding.unitListView
        val layoutManager = LinearLayoutManager(this)
        unitListView.layoutManager = layoutManager
        // A tapped row's unit name is looked up in blockUnitDetails. A name with no entry leaves
        // seletedUnitId empty, which validateData reports as no unit chosen.
        unitListAdaptor= UnitListAdaptor(this,unitList, {seletedPos->
            seletedUnitId = blockUnitDetails?.get(unitList.get(seletedPos).unitName) ?: ""
        })
        unitListView.adapter=unitListAdaptor
        unitListAdaptor.notifyDataSetChanged()

        binding.aliasNameLayout.dropDownIcon.visibility=View.GONE
        binding.aliasNameLayout.Txt.text="Alias Name"
        aliasName = binding.aliasNameLayout.Edittext
        aliasName.hint=getString(R.string.type_here)
        binding.languageLayout.dropDownIcon.visibility=View.GONE
        binding.languageLayout.Txt.text="Language"
        language= binding.languageLayout.Edittext
        language.hint=getString(R.string.type_here)
        binding.nationalityLayout.dropDownIcon.visibility=View.GONE
        binding.nationalityLayout.Txt.text="Nationality"
        nationality = binding.nationalityLayout.Edittext
        nationality.hint=getString(R.string.type_here)
        binding.addressLayout.dropDownIcon.visibility=View.GONE
        binding.addressLayout.Txt.text="Address"
        address =  binding.addressLayout.Edittext
        address.hint=getString(R.string.type_here)
        binding.referenceNo1Layout.dropDownIcon.visibility=View.GONE
        binding.referenceNo1Layout.Txt.text="First reference name & details"
        firstRef = binding.referenceNo1Layout.Edittext
        firstRef.hint=getString(R.string.type_here)
        binding.referenceNo2Layout.dropDownIcon.visibility=View.GONE
        binding.referenceNo2Layout.Txt.text="Second reference name & details"
        secondRef = binding.referenceNo2Layout.Edittext
        secondRef.hint=getString(R.string.type_here)
        binding.additionInfoLayout.dropDownIcon.visibility=View.GONE
        binding.additionInfoLayout.bottomLine.visibility=View.GONE
        binding.additionInfoLayout.Txt.text="Additional information"
        additionInfo = binding.additionInfoLayout.Edittext
        additionInfo.hint=getString(R.string.type_here)

    }

    private fun initClicks() {
        addStaffBtn.setOnClickListener {
            callApiToAddStaff()
        }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        removeProfileBtn.setOnClickListener {
            // Shows the empty-profile drawable, hides this button and clears attachments_list, so
            // the next submission carries no photo.
            val requestBuilder = Glide
                .with(this)
                .asBitmap()
                .error(R.drawable.r_icon_empty_profie)
                .circleCrop()
                .load(R.drawable.r_icon_empty_profie)
            requestBuilder.into(userImage)
            removeProfileBtn.visibility=View.GONE
            attachments_list!!.clear()
        }
        uploadImageBtn.setOnClickListener {

            // The attachment chooser opens only when camera and both storage permissions are
            // already granted. Otherwise camera is requested with code 123, and
            // onRequestPermissionsResult asks for the rest one at a time.
            if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)
                && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)
                && ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
                Attachments(this, this, 1, false).showAttachments()
            } else {
                Attachments(this, this, 1, false).requestPermission(Manifest.permission.CAMERA, 123)
            }

        }
        phoneCountryCode.setOnClickListener {
            openCountryCodeDialog(phoneCountryCode)
        }

        dob.setOnClickListener {
            // "showMax" blocks dates after now, for date of birth. "showMin" blocks dates before
            // now, for ID expiry. The start date gets no limit.
            showDatePicker(dob,this,"showMax")
        }
        idCardExpiry.setOnClickListener {
            showDatePicker(idCardExpiry,this,"showMin")
        }
        startDate.setOnClickListener {
            showDatePicker(startDate,this,"")
        }
        gender.setOnClickListener {
            // The current text is passed as the selected value, so the sheet receives either the
            // last pick or the placeholder.
            showBottomSheetPopUp(genderValues, gender.text.toString(), gender, "Select Gender")

        }
        role.setOnClickListener {
            showBottomSheet(role)
        }


    }

    /**
     * Builds the request map only after validateData passes. Free-text fields are always sent, and
     * empty ones go as empty strings. Expiry date, gender, start date and date of birth are left
     * out while their text still reads "Choose". Gender and start date are already required by
     * validation, so in practice only expiry and date of birth can be missing. Dates are sent as
     * the day/month/year text written by showDatePicker.
     */
    private fun callApiToAddStaff() {
        if(validateData()) {
            val staffDetails = HashMap<String,String>()
            staffDetails.put("service_staff_name", name.text.toString())
            staffDetails.put("country_code", selectedCountryCode)
            staffDetails.put("contact_number", phone.text.toString())
            staffDetails.put("id_card_num", idCardNumber.text.toString())
            if(!idCardExpiry.text.toString().equals("Choose",true))
            staffDetails.put("expiry_date", idCardExpiry.text.toString())
            staffDetails.put("role_id", staffRoleId)
            if(!gender.text.toString().equals("Choose",true))
            staffDetails.put("gender", gender.text.toString())
            if(!startDate.text.toString().equals("Choose",true))
            staffDetails.put("start_date", startDate.text.toString())
            staffDetails.put("aadhar_no", govtId.text.toString())
            // ru_id is the id resolved through blockUnitDetails, not the unit name shown in the
            // list.
            staffDetails.put("ru_id", seletedUnitId)
            staffDetails.put("alias_name", aliasName.text.toString())
            if(!dob.text.toString().equals("Choose",true))
            staffDetails.put("date_of_birth", dob.text.toString())
            staffDetails.put("languages", language.text.toString())
            staffDetails.put("nationality", nationality.text.toString())
            staffDetails.put("address", address.text.toString())
            staffDetails.put("reference_name1", firstRef.text.toString())
            staffDetails.put("reference_name2", secondRef.text.toString())
            staffDetails.put("additional_info", additionInfo.text.toString())
            ACHelper.hideKeyboard(this)
            // attachments_list is set in onCreate, so prepareAddStaff runs on every valid submit,
            // with an empty list when no photo was chosen.
            attachments_list?.let { viewModel.prepareAddStaff(staffDetails, it) }

        }
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure, which it shows as an error
     * toast. Only the name, phone and Govt ID checks move focus to their field. Phone is optional,
     * but when filled it must be valid for the region in selectedCountryCode. Govt ID may be empty
     * or four or more characters long: "" passes, "AB1" (length 3) fails and "AB12" passes. Role,
     * gender, unit and start date are required; expiry and date of birth are not checked.
     */
    private fun validateData(): Boolean {
        if(name.text.toString().isEmpty()){
            HelperClass.showCustomErrorToast(this, "Staff name required")
            name.requestFocus()
            return false
        }
        if(phone.text.toString().isNotEmpty()){
            val simCountryIso = selectedCountryCode.uppercase(Locale.getDefault())
            if(!ACHelper.isValidPhoneNumber(this, simCountryIso, phone.text.toString())){
                HelperClass.showCustomErrorToast(this, "Enter valid phone no.")
                phone.requestFocus()
                return false
            }
        }
        if(govtId.text.toString().length in 1..3){
            HelperClass.showCustomErrorToast(this, "Govt ID should be minimum 4 character")
            govtId.requestFocus()
            return false
        }
        if(role.text.toString().equals("Choose",true)){
            HelperClass.showCustomErrorToast(this, "Choose staff role")
            return false
        }
        if(gender.text.toString().equals("Choose",true)){
            HelperClass.showCustomErrorToast(this, "Choose gender")
            return false
        }
        if(seletedUnitId=="") {
            HelperClass.showCustomErrorToast(this, "Choose Flat/Unit number")
            return false
        }
        if(startDate.text.toString().equals("Choose",true)){
            HelperClass.showCustomErrorToast(this, "Choose start date")
            return false
        }

        return true
    }

    /**
     * Opens a date dialog preset to today and writes the pick as day/month/year, with two-digit
     * day and month. The dialog's month is zero-based, so it is shifted by one before padding. Day
     * 5 with monthOfYear 1 gives "05/02/" followed by the year; monthOfYear 9 gives "10" with no
     * padding.
     */
    private fun showDatePicker(dateEdittext: EditText, context: Context,from:String) {
        val cal = Calendar.getInstance()
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(
            context,
            { _, year, monthOfYear, dayOfMonth ->
                val mDay: String = if (dayOfMonth <= 9) {
                    "0$dayOfMonth"
                } else {
                    dayOfMonth.toString()
                }
                val mMonth: String = if (monthOfYear < 9) {
                    "0" + (monthOfYear + 1)
                } else {
                    (monthOfYear +1).toString()
                }
                try {

                    dateEdittext.setText(
                        "$mDay/$mMonth/$year"
                    )

                } catch (e: ParseException) {
                    e.printStackTrace()
                    dateEdittext.setText(
                        "$mDay/$mMonth/$year"
                    )
                }
            }, year, month, day
        )
        if(from=="showMax") {
            // One second before now. With showMax the picker refuses later dates; with showMin it
            // refuses earlier ones.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis() - 1000
        } else if(from=="showMin"){
            datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        }
        datePickerDialog.show()
    }

    /**
     * Shows mlist in a generic BottomSheet list. Tapping an item writes it into editext and calls
     * setButtonColor(1). This handler does not close the sheet; here the cancel button dismisses
     * it.
     */
    private fun showBottomSheetPopUp(mlist:ArrayList<String>, selectedTxt:String, editext:TextView,heading:String) {
        val bottomSheet = BottomSheet(this@AddServiceStaffActivity)
        val bottomSheetDialog = bottomSheet.bottomSheetDialog
        val genderListView = bottomSheetDialog.findViewById<ListView>(R.id.list)
        val cancelButton = bottomSheetDialog.findViewById<MaterialButton>(R.id.cancelButton)

        bottomSheet.setHeadingText(heading)
        val adapter = GenderAndBloodAdapter(mlist, this,
            { view1: View?, pos: Int ->
                editext.text = mlist[pos]
                bottomSheet.setButtonColor(1)
            }, selectedTxt)
        genderListView?.adapter = adapter
        cancelButton!!.setOnClickListener { bottomSheetDialog.dismiss() }
        bottomSheetDialog.show()
    }

    /**
     * Closes without setting a result, so the caller sees the default canceled result. The
     * stay/popup_hide animations are applied to the exit.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(
            R.anim.stay,
            R.anim.popup_hide
        )
    }

    /**
     * Shows the error text in the inflated panel and hides the submit button until retry is
     * pressed. Each call replaces the retry listener, so only the latest apiType counts. "metaApi"
     * repeats getMetaData with the stored country code; any other value reruns callApiToAddStaff,
     * which validates the form again.
     */
    private fun showFetchCountryCodeRetry(errorMesssage:String,apiType:String) {
        // Html.fromHtml with a mode flag needs API 24 or higher. Like the success path above,
        // this path branches on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            panelText1.text = Html.fromHtml(errorMesssage, Html.FROM_HTML_MODE_LEGACY).toString().trim()
        } else {
            panelText1.text = Html.fromHtml(errorMesssage).toString().trim()
        }
        mErrorPanel.visibility = View.VISIBLE
        addStaffBtn.visibility = View.GONE

        retry.setOnClickListener { view: View? ->
            mErrorPanel.visibility = View.GONE
            addStaffBtn.visibility = View.VISIBLE

            if(apiType=="metaApi"){
                viewModel.getMetaData(countryCodeValue)
            } else
                callApiToAddStaff()
        }
    }

    /**
     * Lists countryCodes in a BottomSheet with the cancel button hidden. A pick sets
     * selectedCountryCode from phone_country_code, shows country_code in the field and dismisses
     * the sheet. selCountryTextPosition starts at -1 on every opening, and the adapter receives
     * that value when it is built.
     */
    private fun openCountryCodeDialog(countryCodeTextView: TextView) {
        var selCountryTextPosition = -1

        val bottomSheet = BottomSheet(this@AddServiceStaffActivity)
        val bottomSheetDialog = bottomSheet.bottomSheetDialog
        val countryCodeListView =
            bottomSheetDialog.findViewById<ListView>(R.id.list)
        val cancelButton = bottomSheetDialog.findViewById<MaterialButton>(R.id.cancelButton)
        bottomSheet.setHeadingText("Country Code")
        cancelButton!!.visibility = View.GONE
        val countryCodeAdapter = CountryModelAdapter(countryCodes,
            this, { view12, position ->
                val countryCode = countryCodes[position].phone_country_code

                selectedCountryCode = countryCode
                countryCodeTextView.text = countryCodes[position].country_code
                selCountryTextPosition = position
                bottomSheetDialog.dismiss()
            }, selCountryTextPosition)
        countryCodeListView?.adapter = countryCodeAdapter

        bottomSheetDialog.show()
    }

    /**
     * Reuses the BottomSheetDialogPopUp layout for roles: the RecyclerView is shown, and the plain
     * list, the cross and role_card are hidden. The adapter gets serViceStaffRoleList and the
     * current staffRoleId. A pick writes the role name into the field, stores its id as a string
     * in staffRoleId and closes the sheet.
     */
    private fun showBottomSheet(editText: EditText) {
        val bottomSheet = BottomSheetDialogPopUp(this)
        val bottomSheetDialog = bottomSheet.bottomSheetDialog
        val roleList = bottomSheetDialog.findViewById<RecyclerView>(R.id.staff_role_list)!!
        roleList.visibility = View.VISIBLE
        val genderListView = bottomSheetDialog.findViewById<ListView>(R.id.list)!!
        genderListView.visibility = View.GONE
        val cancelButton = bottomSheetDialog.findViewById<TextView>(R.id.cross)
        val title = bottomSheetDialog.findViewById<TextView>(R.id.title)!!
        title.text="Choose Staff Role"
        val role_card = bottomSheetDialog.findViewById<TextView>(R.id.role_card)
        role_card?.visibility = View.GONE
        cancelButton?.visibility = View.GONE
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        roleList.layoutManager = layoutManager
        val roleListAdapter: RecyclerView.Adapter<*> =
            ServiceStaffRolesAdapter(serViceStaffRoleList, staffRoleId, object : OnItemClicked {
                override fun onItemClicked(position: Int) {
                    editText.setText(serViceStaffRoleList[position].serviceStaffRoleName)
                    staffRoleId = serViceStaffRoleList[position].serviceStaffRoleId.toString()
                    bottomSheetDialog.dismiss()
                }
            })
        roleList.adapter = roleListAdapter
        roleListAdapter.notifyDataSetChanged()
        bottomSheetDialog.show()
    }

    /**
     * Turns a camera or gallery result into AttachmentPreview entries and hands them to
     * loadAttachments. Request code 1 carries one captured file path in the "capturePath" extra,
     * kept only if that file exists. Code 2000 carries a list of Image objects under "images".
     * Other codes, non-OK results and null data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Photo captured by the camera
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // A one-element array holding the list; only images[0] is used.
            val images = arrayOf<ArrayList<AttachmentPreview>>(ArrayList())
            val extras = data.extras
            if (extras != null) path = extras.getString("capturePath")
            if (path != null) {
                file = File(path)
                if (file!!.exists()) {
                    attachment = AttachmentPreview()
                    attachment!!.setName(file!!.name)
                    attachment!!.setDoc(file!!.path)
                    attachment!!.setExt(ACHelper.getFileExtension(file))
                    attachment!!.setLocal(true)
                    images[0].add(attachment!!)
                }
            }
            loadAttachments(images[0])
        }
        // Images picked from the gallery
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            var image: Image?
            val count: Int
            val images = arrayOf<ArrayList<AttachmentPreview>>(ArrayList())
            val mImages = data.getParcelableArrayListExtra<Image>("images")
            count = mImages!!.size
            var i = 0
            while (i < count) {
                image = mImages[i]
                attachment = AttachmentPreview()
                attachment!!.setName(image.name)
                attachment!!.setDoc(image.path)
                // Gallery images are always tagged "jpg", whatever their actual type.
                attachment!!.setExt("jpg")
                attachment!!.setLocal(true)
                images[0].add(attachment!!)
                i++
            }
            loadAttachments(images[0])
        }
    }

    /**
     * An empty list changes nothing, so a camera result whose file is missing keeps the current
     * photo. Otherwise the new list replaces attachments_list, the remove button appears and the
     * first entry's path is shown in userImage. With several gallery images, all are kept but only
     * the first is displayed.
     */
    private fun loadAttachments(files: ArrayList<AttachmentPreview>) {
        if (files.size > 0) {
            if (attachments_list!!.size > 0) attachments_list!!.clear()
            removeProfileBtn.visibility = View.VISIBLE
            attachments_list!!.addAll(files)
            val url = attachments_list!![0].doc

            HelperClass.setImageWithGlide(this, url, userImage)
        }
    }


    /**
     * Walks through the permissions one at a time. While the first returned result is a grant, it
     * requests the next missing permission in this order: storage write, storage read, camera.
     * Once all are held, it opens the attachment chooser. A denial, or an empty result from a
     * canceled request, ends the chain. The request code is not checked, so every permission
     * result goes through this path.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                Attachments(this, this, 1).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
                Attachments(this, this, 1).requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1)
            } else if(!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)) {
                Attachments(this, this, 1).requestPermission(Manifest.permission.CAMERA, 123)
            } else {
                Attachments(this, this, 1, false).showAttachments()
            }
        }
    }
}
