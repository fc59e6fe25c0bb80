/*
 * Runs a form screen that collects a new member's profile, unit, relationship and privacy choices
 * and submits them. On create it reads role flags from the LoginScreen preferences and from an
 * authorization check, and shows a closing alert when none of them permits adding. It then loads
 * country codes over the network and unit rows from local data sources, and wires the field
 * clicks. Picker fields are non-focusable EditTexts that start at the Choose text and are filled
 * from bottom sheets or a date picker; the submit code treats the literal Choose as unset.
 * Submitting builds a string map and an integer map, then either passes them to an upload-token
 * call when a photo is picked or hands them to AddMemberVM, whose outcome comes back through
 * onSuccess or onError.
 */
package com.cymevo.revamp.directories.addmember

import android.Manifest
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.cymevo.ACAndroidApplication
import com.cymevo.R
import kotlin.jvm.internal.Ref
import com.cymevo.auth.ACAuthorization
import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.complaints.ACComplaintsDataSource
import com.cymevo.databinding.ActivityAddMemberBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.loginrevamp.CountryModelAdapter
import com.cymevo.loginrevamp.model.CountryModel
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.ApiServices.ApiResponse
import com.cymevo.revamp.dashboard.hometab.model.UnitModel
import com.cymevo.revamp.profileSettings.membeprofile.adapter.GenderAndBloodAdapter
import com.cymevo.revamp.utils.Constants
import com.cymevo.revamp.utils.ExceptionHandeler
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.RequireCallBackClasses
import com.cymevo.util.ACHelper
import com.cymevo.util.BottomSheet
import com.cymevo.util.BottomSheetDialogPopUp
import com.cymevo.utilSheets.Attachments
import com.bumptech.glide.Glide
import com.darsh.multipleimageselect.models.Image
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.ResourceBundle
import java.util.TreeMap

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements ExceptionHandeler so that AddMemberVM, which gets this activity as its listener in
 * initViews, can report the add result back through onSuccess and onError.
 */
class AddMemberActivity : AppCompatActivity(), ExceptionHandeler {
    /**
     * Empty until a unit is chosen in the unit sheet; it is sent as ru_id on submit.
     */
    private var seletedUnitId = ""
    /**
     * Maps each unit name to its id as read from the units table. Because it is keyed by name, two
     * rows with the same name keep only the later id.
     */
    val blockUnitDetails = TreeMap<String, String>()
    private lateinit var uploadImageBtn: TextView
    private lateinit var removeProfileBtn: RelativeLayout
    private  lateinit var userImage: ImageView
    lateinit var binding: ActivityAddMemberBinding
    val viewModel: AddMemberVM by viewModels()

    private lateinit var mErrorPanel: View
    private lateinit var panelText1:TextView
    lateinit var retry: Button

    lateinit var addMemberBtn: TextView
    /**
     * Role flags held as 0 or 1. is_admin comes from the authorization check and the others from
     * the LoginScreen preferences; the screen stays open only if is_admin, is_owner or
     * can_ten_add_mem is nonzero.
     */
    private var is_admin: Int? = 0
    private var is_owner: Int? = 0
    private var can_ten_add_mem: Int? = 0
    private var is_member: Int? = 0
    /**
     * Request code that onActivityResult checks for a camera capture; the gallery picker result is
     * matched against 2000 instead.
     */
    private val CAPTURE_PHOTO = 1
    val PERMISSION_CODE_CAMERA = 123
    /**
     * Capture path taken from the capturePath extra of the camera result; it keeps its last value
     * when a later result lacks the extra.
     */
    private var path: String? = null

    private val PICK_FILE_MULTIPLE = 1
    lateinit var viewDisableLayout:RelativeLayout
    /**
     * Picked images waiting to be uploaded. loadAttachments replaces its contents and the remove
     * button empties it; a non-empty list sends submit through the upload-token path.
     */
    var attachments_list = ArrayList<AttachmentPreview>()
        private set
    private var attachment: AttachmentPreview? = null

    lateinit var name: EditText
    lateinit var phone: EditText
    lateinit var phoneCountryCode: TextView
    lateinit var unitName:EditText
    lateinit var relatioShip:EditText
    lateinit var email:EditText
    lateinit var gender:EditText
    lateinit var dob:EditText
    lateinit var anniversary:EditText
    lateinit var bloodGroup:EditText
    lateinit var govtId:EditText
    lateinit var isResiding:Switch
    lateinit var isMedicalPractitioner:Switch
    lateinit var keepPhonePrivate:Switch
    lateinit var keepEmailPrivate:Switch
    lateinit var keepProfilePrivate:Switch
    lateinit var genderPrivacy:EditText
    lateinit var dobPrivacy:EditText
    lateinit var anniversaryPrivacy:EditText
    lateinit var bloodGroupPrivacy:EditText
    lateinit var nameLabel:TextView
    companion object {
        /**
         * Intent extra key. When it is true, choosing Tenant or Tenant's Family as the
         * relationship hides the personal and privacy sections.
         */
        val FROM_MY_UNITS = "myUnitsParent"
    }
     var isFromMyUnits = false
        private set

    /**
     * Order matters: initViews must bind the views and the error panel before getCountryCodes,
     * whose failure handling uses them, and before initClicks attaches the listeners. The role
     * check only opens a non-cancelable alert; setup continues underneath until its Ok button
     * finishes the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isFromMyUnits = intent?.getBooleanExtra(FROM_MY_UNITS, false) ?: false
        HelperClass.transParentStatusBar(this)
       initViews()
        // If the country_code key is absent, getString returns the given empty default.
        val pref = getSharedPreferences("LoginScreen", MODE_PRIVATE)
        countryCodeValue = pref.getString("country_code", "").toString()
        getCountryCodes()
        attachments_list= ArrayList()
        ACSeaMemDataSource.getInstanceDataSource(this)
        is_member = pref.getInt("is_member", 0)
        is_owner = pref.getInt("is_owner", 0)
        can_ten_add_mem = pref.getInt("can_ten_add_mem", 0)
        // The admin flag comes from asking ACAuthorization whether the add-member URL in the
        // com.cymevo.url bundle is allowed.
        val resourcebundle = ResourceBundle.getBundle("com.cymevo.url")
        val auth = ACAuthorization.getAuthorization()
        is_admin = if (auth.isAllowed(resourcebundle.getString("m_admin_add_member_url"))) 1 else 0
        // Example: is_admin 0, is_owner 0 and can_ten_add_mem 0 show the alert; a 1 in any of the
        // three skips it.
        if (is_admin==0) {
            if (is_owner==0) {
                if(can_ten_add_mem==0){
                    showAlert()
                }
            }
        }
        getUnitFromDB()
        initClicks()
    }

    /**
     * Attaches every listener on the form, so it relies on initViews having assigned all the
     * lateinit views first.
     */
    private fun initClicks() {
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        // Resets the avatar to the empty-profile drawable and clears the picked images, so the
        // next submit goes through addMemberWithoutImage.
        removeProfileBtn.setOnClickListener {
            val builder = Glide.with(this)
                .asBitmap()
                .error(R.drawable.r_icon_empty_profie)
                .circleCrop()
                .load(R.drawable.r_icon_empty_profie)
            builder.into(userImage)
            removeProfileBtn.visibility = View.GONE
            attachments_list.clear()
        }
        uploadImageBtn.setOnClickListener {
            // The attachment chooser opens only when camera, write storage and read storage are
            // all granted. Otherwise only the camera permission is requested through Attachments.
            if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this@AddMemberActivity) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this@AddMemberActivity) && ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this@AddMemberActivity)) {
                val attachments = Attachments(this@AddMemberActivity, this@AddMemberActivity, PICK_FILE_MULTIPLE, false)
                attachments.showAttachments()
            } else {
                val attachments = Attachments(this@AddMemberActivity, this@AddMemberActivity, PICK_FILE_MULTIPLE, false)
                attachments.requestPermission(Manifest.permission.CAMERA, PERMISSION_CODE_CAMERA)
            }
        }
        addMemberBtn.setOnClickListener {
            // Nothing is sent when validation fails. The overlay is shown only after validation
            // passes and is hidden again in onSuccess or onError.
            if(validateDetails()) {
                viewDisableLayout.visibility= View.VISIBLE
                val paramsMap = HashMap<String, String>()
                val paramIntegersMap = HashMap<String, Int>()
                paramsMap["full_name"] = name.text.toString()
                // Mobile and country code are sent together, and only when the phone text is not
                // blank. Email and govt ID are sent even when they are empty.
                if (phone.text.toString().trim().isNotEmpty()) {
                    paramsMap["mobile"] = phone.text.toString()
                    paramsMap["country_code"] = selectedCountryCode
                }
                paramsMap["email"] = email.text.toString()
                paramsMap["ru_id"] = seletedUnitId
                // The two family labels from the sheet are turned into the server wording; for
                // example, Owner's Family becomes Family of Owner. The other three labels are sent
                // unchanged.
                val relationshipType=if(relatioShip.text.toString()=="Owner's Family") "Family of Owner" else if (relatioShip.text.toString()=="Tenant's Family") "Family of Tenant" else relatioShip.text.toString()
                paramsMap["rtype"] = relationshipType
                paramIntegersMap["is_residing"] = if (isResiding.isChecked) 1 else 0
                // A field still showing Choose is left out of the map rather than sent.
                if(gender.text.toString() != "Choose") {
                    paramsMap["gender"] = gender.text.toString()

                }
                if(dob.text.toString() != "Choose") {
                    // getFormatDate turns the displayed dd MMMM yyyy text back into dd/MM/yyyy,
                    // and gives an empty string if the text cannot be parsed.
                    paramsMap["birthday"] = getFormatDate(dob.text.toString())

                }
                if(anniversary.text.toString() != "Choose") {
                    paramsMap["anniversary_date"] = getFormatDate(anniversary.text.toString())

                }
                if(bloodGroup.text.toString() != "Choose") {
                    paramsMap["blood_group"] = bloodGroup.text.toString()

                }
                paramIntegersMap["is_medical_specialist"] = if (isMedicalPractitioner.isChecked) 1 else 0
                paramsMap["govt_issued_id_no"] = govtId.text.toString()
                paramIntegersMap["hide_mobile_num"] = if(keepPhonePrivate.isChecked) 1 else 0
                paramIntegersMap["hide_email_id"] = if(keepEmailPrivate.isChecked) 1 else 0
                // Each privacy field maps Only Me to 0 and All Members to 1. The first comparison
                // is case-sensitive and the second is not; a field left at Choose adds no key.
                if(genderPrivacy.text.toString() == "Only Me"){
                    paramIntegersMap["show_gender"] = 0
                }else if(genderPrivacy.text.toString().equals("All Members",ignoreCase=true)){
                    paramIntegersMap["show_gender"] = 1
                }


                if(dobPrivacy.text.toString() == "Only Me"){
                    paramIntegersMap["show_birthday"] = 0
                }else if(dobPrivacy.text.toString().equals("All Members",ignoreCase=true)){
                    paramIntegersMap["show_birthday"] = 1
                }

                if(anniversaryPrivacy.text.toString() == "Only Me"){
                    paramIntegersMap["show_anivdate"] = 0
                }else if(anniversaryPrivacy.text.toString().equals("All Members",ignoreCase=true)){
                    paramIntegersMap["show_anivdate"] = 1
                }


                if(bloodGroupPrivacy.text.toString() == "Only Me"){
                    paramIntegersMap["show_blood_group"] = 0
                }else if(bloodGroupPrivacy.text.toString().equals("All Members",ignoreCase=true)){
                    paramIntegersMap["show_blood_group"] = 1
                }
                // Both maps are wrapped in Ref.ObjectRef holders and handed, with this activity,
                // to AddMemberAttachmentCallback on the token request.
                if(attachments_list.size>0){
                    val api = APIClient.getInstance().apiServices
                    val callApi = api.uploadToken
                    // the profile image is uploaded with the token before the member is added
                    callApi?.enqueue(AddMemberAttachmentCallback(this@AddMemberActivity,
                        Ref.ObjectRef<HashMap<String, String>>().apply { element = paramsMap },
                        Ref.ObjectRef<HashMap<String, Int>>().apply { element = paramIntegersMap }))

                }else{
                    // Without a photo, the maps go straight to the view model, which reports back
                    // through the listener set in initViews.
                    viewModel.addMemberWithoutImage(this, paramsMap, paramIntegersMap)
                }
             }

        }
        phoneCountryCode.setOnClickListener {
            openCountryCodeDialog(phoneCountryCode)
        }
        // The unit sheet opens only when getUnitFromDB has loaded at least one unit; with an empty
        // list the tap does nothing.
        unitName.setOnClickListener {
            if(unitList.size>0) {
                val upSheet = BottomSheetDialogPopUp(this)
                val smBottomSheet = upSheet.bottomSheetDialog
                val listView = smBottomSheet.findViewById<ListView>(R.id.upSheetListView)
                val txt= smBottomSheet.findViewById<TextView>(R.id.upBottomSheetText)
                txt?.text= getString(R.string.unit_notes)
                txt?.visibility = View.VISIBLE
                upSheet.setHeadingText("Choose Lives in (unit no.)")
                val serviceProviderAdapter = UnitListBottomAdapter(unitList, this, 0) { _, i ->
                    unitName.setText(unitList[i].unitName)  // set to text view
                    // The id is looked up by the chosen unit name. toString turns a missing key
                    // into the text null rather than failing.
                    seletedUnitId =  blockUnitDetails[unitList[i].unitName].toString() // ruid of corresponding unit
                }
                listView?.adapter = serviceProviderAdapter
                smBottomSheet.show()

            }
        }

        /*YES/NO  switch sets on clicks*/

        isResiding.setOnCheckedChangeListener { _, isChecked ->
            switchItem(isResiding,isChecked)
        }

        // Each switch listener only restyles its switch through switchItem; the checked state is
        // read later, on submit.
        isMedicalPractitioner.setOnCheckedChangeListener { _, isChecked ->
            switchItem(isMedicalPractitioner,isChecked)
        }

        keepPhonePrivate.setOnCheckedChangeListener { _, isChecked ->
            switchItem(keepPhonePrivate,isChecked)
        }

        keepEmailPrivate.setOnCheckedChangeListener { _, isChecked ->
            switchItem(keepEmailPrivate,isChecked)
        }

        keepProfilePrivate.setOnCheckedChangeListener { _, isChecked ->
            switchItem(keepProfilePrivate,isChecked)
        }


        // Both date fields share showDatePicker, which writes the chosen date back into the field
        // as dd MMMM yyyy text.
        dob.setOnClickListener{
            showDatePicker(dob,this)
        }

        anniversary.setOnClickListener{
            showDatePicker(anniversary,this)
        }

        // The field's current text is passed to the adapter as the selected value, and a tapped
        // row overwrites the field.
        gender.setOnClickListener{
            showBottomSheetPopUp(genderValues,gender.text.toString(),gender,"Select Gender")
        }

        bloodGroup.setOnClickListener{
            showBottomSheetPopUp(bloodTypes,bloodGroup.text.toString(),bloodGroup,"Select Blood Group")

        }

        genderPrivacy.setOnClickListener{
            showBottomSheetPopUp(privacyLabels,genderPrivacy.text.toString(),genderPrivacy,"Visibility Options")
        }

        dobPrivacy.setOnClickListener { showBottomSheetPopUp(privacyLabels,dobPrivacy.text.toString(),dobPrivacy,"Visibility Options") }

        anniversaryPrivacy.setOnClickListener { showBottomSheetPopUp(privacyLabels,anniversaryPrivacy.text.toString(),anniversaryPrivacy,"Visibility Options") }

        bloodGroupPrivacy.setOnClickListener { showBottomSheetPopUp(privacyLabels,bloodGroupPrivacy.text.toString(),bloodGroupPrivacy,"Visibility Options") }

        relatioShip.setOnClickListener {
            // showBottomSheetPopUp checks this tag to decide whether the choice should toggle the
            // tenant-family sections; the other picker fields carry no tag.
            relatioShip.tag = "relation"
            showBottomSheetPopUp(relationshipTypes,relatioShip.text.toString(),relatioShip,"Select Relationship")
        }

    }

    /**
     * Checks name, phone, unit and relationship in that order, and stops at the first failure with
     * an error toast. Only the name and phone failures also move focus.
     */
    private fun validateDetails(): Boolean {

        if (binding.nameLayout.Edittext.text.toString().trim().isEmpty()) {
            HelperClass.showCustomErrorToast(this, "Name is required")
            binding.nameLayout.Edittext.requestFocus()
            return false
        }
        // The phone is checked only when it is not empty, and only against the uppercased
        // selectedCountryCode; for example, in becomes IN before ACHelper.isValidPhoneNumber runs.
        if (phone.text.toString().isNotEmpty()) {
            val isMobileValid = ACHelper.isValidPhoneNumber(this, selectedCountryCode.uppercase(), phone.text.toString())
            if (!isMobileValid) {
                HelperClass.showCustomErrorToast(this, "Enter valid phone number")
                phone.requestFocus()
                return false
            }
        }
        // The unit and relationship fields start at the Choose text, so both a blank value and a
        // case-insensitive choose count as unset.
        if (unitName.text.toString().trim().isEmpty()) {
            HelperClass.showCustomErrorToast(this, "Address(unit no.) is required")
            return false
        } else if (unitName.text.toString().equals("choose", ignoreCase = true)) {
            HelperClass.showCustomErrorToast(this, "Choose Address(unit no.)")
            return false
        }
        if (relatioShip.text.toString().trim().isEmpty()) {
            HelperClass.showCustomErrorToast(this, "Relationship is required")
            return false
        } else if (relatioShip.text.toString().trim()
                .equals("choose", ignoreCase = true)) {
            HelperClass.showCustomErrorToast(this, "Choose Relationship")
            return false
        }
        return true
    }

    /**
     * The dialog is not cancelable, so the only way out is Ok, which finishes the activity.
     */
    private fun showAlert() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Alert")
        builder.setMessage(R.string.ten_cannot_add_mem_msg)
        builder.setCancelable(false)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setPositiveButton("Ok") { _: DialogInterface?, _: Int ->
            finish()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Source list for the country code sheet; openCountryCodeDialog reads it by row index.
     */
    val countryCodes = ArrayList<CountryModel>()
    var countryCodeValue = ""
    /**
     * Binds the shared row layouts to named fields and sets their labels and hints. Picker fields
     * are made non-focusable so that a tap runs their click listener instead of opening the
     * keyboard.
     */
    private fun initViews() {


        // The error panel lives in a ViewStub. Inflating it first is what lets panel_text and
        // retry_button be found below; the panel starts hidden.
        val inflater = this.findViewById<ViewStub>(R.id.panel_error)
        mErrorPanel = inflater.inflate()

        panelText1 = findViewById(R.id.panel_text)
        retry = findViewById(R.id.retry_button)

        mErrorPanel.visibility= View.GONE
        // Registers this activity as the view model's result listener before any submit can
        // happen.
        viewModel.listener = this
        addMemberBtn = binding.submit
        viewDisableLayout=binding.viewDisableLayout
        userImage = binding.userImage
        uploadImageBtn = binding.uploadImageBtn
        removeProfileBtn = binding.removeProfilePic
        nameLabel= binding.nameLayout.Txt
        name = binding.nameLayout.Edittext
        binding.nameLayout.dropDownIcon.visibility = View.GONE
        nameLabel.text = "Full Name"
        name.hint = getString(R.string.type_here)
        binding.mobileNumberLayout.Txt.text ="Mobile Number"
        phone = binding.mobileNumberLayout.Edittext
        phoneCountryCode = binding.mobileNumberLayout.mobileCountryTxt
        phoneCountryCode.hint = "+91"
        phone.hint = getString(R.string.type_here)
        binding.emailLayout.dropDownIcon.visibility = View.GONE
        binding.emailLayout.Txt.text = "Email ID"
        email = binding.emailLayout.Edittext
        email.hint = getString(R.string.type_here)
        binding.unitLayout.Txt.text = "Address (unit no.)"
        unitName = binding.unitLayout.Edittext
        // Picker fields start with the Choose string, which validateDetails and the submit code
        // treat as no selection.
        unitName.setText(getString(R.string.choose))
        unitName.isFocusable = false
        binding.relationShipLayout.Txt.text = "Relationship"
        relatioShip = binding.relationShipLayout.Edittext
        relatioShip.setText(getString(R.string.choose))
        relatioShip.isFocusable = false
        binding.residingStatusLayout.textTitle.text = "Residing?"
        isResiding = binding.residingStatusLayout.Switch
        binding.genderLayout.Txt.text = "Gender"
        gender = binding.genderLayout.Edittext
        gender.setText(getString(R.string.choose))
        gender.isFocusable = false
        binding.dobLayout.Txt.text = "Date of birth"
        dob = binding.dobLayout.Edittext
        dob.setText(getString(R.string.choose))
        dob.isFocusable = false
        binding.anniversaryLayout.Txt.text = "Anniversary date"
        anniversary = binding.anniversaryLayout.Edittext
        anniversary.setText(getString(R.string.choose))
        anniversary.isFocusable = false
        binding.bloodGroupLayout.Txt.text = "Blood group"
        bloodGroup = binding.bloodGroupLayout.Edittext
        bloodGroup.setText(getString(R.string.choose))
        bloodGroup.isFocusable = false
        binding.medicalPractLayout.textTitle.text = getString(R.string.medical_practioner)
        isMedicalPractitioner = binding.medicalPractLayout.Switch
        binding.govtIdLayout.dropDownIcon.visibility = View.GONE
        binding.govtIdLayout.bottomLine.visibility = View.GONE
        binding.govtIdLayout.Txt.text = "Govt. ID number"
        govtId = binding.govtIdLayout.Edittext
        govtId.hint = getString(R.string.type_here)
        binding.privacyLayout.phoneNoPrivacyLayout.textTitle.text = getString(R.string.keep_phone_private)
        keepPhonePrivate = binding.privacyLayout.phoneNoPrivacyLayout.Switch
        binding.privacyLayout.emailIdPrivacyLayout.textTitle.text =getString(R.string.email_privacy_txt)
        keepEmailPrivate = binding.privacyLayout.emailIdPrivacyLayout.Switch
        binding.privacyLayout.profilePicPrivacyLayout.flashNoticeLayout.visibility =View.VISIBLE
        binding.privacyLayout.profilePicPrivacyLayout.textTitle.text = getString(R.string.keep_profile_pic_private)
        keepProfilePrivate = binding.privacyLayout.profilePicPrivacyLayout.Switch
        binding.privacyLayout.genderPrivacyLayout.Txt.text = "Gender visible to"
        genderPrivacy = binding.privacyLayout.genderPrivacyLayout.Edittext
        genderPrivacy.setText(getString(R.string.choose))
        genderPrivacy.isFocusable = false
        binding.privacyLayout.dobPrivacyLayout.Txt.text ="Date of birth visible to"
        dobPrivacy = binding.privacyLayout.dobPrivacyLayout.Edittext
        dobPrivacy.setText(getString(R.string.choose))
        dobPrivacy.isFocusable = false
        binding.privacyLayout.anniversaryPrivacyLayout.Txt.text = "Anniversary visible to"
        anniversaryPrivacy = binding.privacyLayout.anniversaryPrivacyLayout.Edittext
        anniversaryPrivacy.setText(getString(R.string.choose))
        anniversaryPrivacy.isFocusable = false
        binding.privacyLayout.bloodGroupPrivacyLayout.Txt.text ="Blood group visible to"
        bloodGroupPrivacy = binding.privacyLayout.bloodGroupPrivacyLayout.Edittext
        bloodGroupPrivacy.setText(getString(R.string.choose))
        bloodGroupPrivacy.isFocusable = false
        binding.privacyLayout.bloodGroupPrivacyLayout.bottomLine.visibility =View.GONE
    }

    /**
     * Returns RESULT_OK to the caller, requests finish and then notifies RequireCallBackClasses.
     * The transition override comes after finish so that it applies to this close.
     */
    override fun onSuccess(response: String) {
        viewDisableLayout.visibility= View.GONE
        HelperClass.showCustomToast(this@AddMemberActivity,"Member added successfully")
        setResult(RESULT_OK, Intent())
        finish()
        RequireCallBackClasses.notifyCall()
        overridePendingTransition(R.anim.stay,R.anim.popup_hide)
    }

    /**
     * Hides the overlay so the form is usable again, and shows the server message with its HTML
     * markup removed.
     */
    override fun onError(msg: String) {
        viewDisableLayout.visibility= View.GONE
        HelperClass.showCustomErrorToast(this@AddMemberActivity, Html.fromHtml(msg, 0).toString())
    }
     private val  unitList = ArrayList<UnitModel>()

    /**
     * The blockUnits cursor serves only to check that units exist. Names and ids are then read
     * from the complaints units table, with column 2 as the name and column 1 as the id. unitList
     * is replaced only after the loop; when blockUnits is null or empty, unitList and
     * blockUnitDetails keep their earlier contents.
     */
    private fun getUnitFromDB() {
        val unitList1 = ArrayList<UnitModel>()
        val dataSource = ACSeaMemDataSource.getInstanceDataSource(ACAndroidApplication.getContext())
        val units = dataSource.blockUnits
        if (units != null && units.count > 0) {
            blockUnitDetails.clear()
            unitList1.clear()
            val dataSource1 = ACComplaintsDataSource.getInstanceDataSource(ACAndroidApplication.getContext())
            val c = dataSource1.units_getTable()
            while (!c.isAfterLast) {
                val unit = UnitModel()
                unit.unitName = c.getString(2)
                unit.selected = false
                unitList1.add(unit)
                blockUnitDetails[c.getString(2)] = c.getString(1)
                c.moveToNext()
            }
            c.close()
            unitList.clear()
            unitList.addAll(unitList1)

        }
        // The cursor is closed whether or not rows were found; the ?. skips a null cursor.
        units?.close()
    }

    /**
     * Fixed option lists for the sheets. The relationshipTypes entries are also matched literally
     * in the submit mapping and in the tenant check, so renaming one changes what is sent and what
     * is hidden.
     */
    val genderValues = ArrayList(listOf("Male", "Female", "Transgender", "Not Available"))
    val bloodTypes = ArrayList(listOf("O+", "O-","A+","A-","B+","B-","AB+","AB-","Not Available",))
    val privacyLabels= ArrayList(listOf("Only Me","All Members"))
    val relationshipTypes= ArrayList(listOf("Registered Owner","Co-Owner","Owner's Family","Tenant","Tenant's Family"))


    /**
     * Sets the checked state and swaps the track and thumb drawables to match. When called from a
     * checked-change listener, setting the same state again does not fire that listener a second
     * time.
     */
    private fun switchItem(item: Switch,isActive:Boolean){

        if(isActive) {
            item.isChecked = true
            item.trackDrawable = getDrawable(R.drawable.r_switch_track_on)
            item.thumbDrawable = getDrawable(R.drawable.r_switch_thumb_on)
        }else{
            item.isChecked = false
            item.trackDrawable = getDrawable(R.drawable.r_switch_track_off)
            item.thumbDrawable = getDrawable(R.drawable.r_switch_thumb_off)

        }
    }

    /**
     * Opens on today's date and blocks future days by setting maxDate one second before now. The
     * day and month are zero-padded (day 5 and monthOfYear 2 give 05 and 03), parsed as dd/MM/yyyy
     * and shown as dd MMMM yyyy in the default locale, such as 05 March followed by the year. If
     * parsing fails, the raw dd/MM/yyyy text is shown instead.
     */
    private fun showDatePicker(text:EditText,context:Context){
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(context, { _, selectedYear, monthOfYear, dayOfMonth ->
            /* Handle the selected date here */
            val formattedDay = if (dayOfMonth <= 9) "0$dayOfMonth" else "$dayOfMonth"
            // monthOfYear is zero-based, hence the check for values below 9: monthOfYear 8 becomes
            // 09, and 9 becomes 10.
            val formattedMonth = if (monthOfYear < 9) "0${(monthOfYear + 1)}" else "${(monthOfYear + 1)}"
            try {
                val s2 = SimpleDateFormat("dd/MM/yyyy")
                val startDate = s2.parse("$formattedDay/$formattedMonth/$selectedYear")
                val endDate = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(startDate)
                text.setText(endDate)
            } catch (e: ParseException) {
                e.printStackTrace()
                text.setText("$formattedDay/$formattedMonth/$selectedYear")
            }
        }, year, month, day)
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * Shows valuesList in a sheet, with seletedValue passed to the adapter. A tap writes the value
     * into updateView and calls setButtonColor(1); the close button is wired to dismiss the sheet.
     */
    private fun showBottomSheetPopUp(valuesList:ArrayList<String>,seletedValue:String,updateView:TextView,labelTextBox:String){
        val upSheet = BottomSheet(this)
        val smBottomSheet = upSheet.bottomSheetDialog
        val listView = smBottomSheet.findViewById<ListView>(R.id.upSheetListView)
        val closeTxt = smBottomSheet.findViewById<MaterialButton>(R.id.closeBtnUpMS)
        upSheet.setHeadingText(labelTextBox)
        val serviceProviderAdapter = GenderAndBloodAdapter(valuesList, this, { _, i ->
          if(updateView.tag=="relation" && isFromMyUnits){
              if (valuesList[i] == "Tenant" || valuesList[i] == "Tenant's Family") {
                  hideViewsForTenatFamilyType(View.GONE)
              }else{
                  hideViewsForTenatFamilyType(View.VISIBLE)
              }
          }
            updateView.text =valuesList[i]
            upSheet.setButtonColor(1)
        }, seletedValue)
        listView?.adapter = serviceProviderAdapter
        closeTxt!!.setOnClickListener {
            smBottomSheet.dismiss()
        }
        smBottomSheet.show()
    }

    /**
     * Back closes without asking and drops any entered data, using the same exit animation as a
     * successful add.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.stay,R.anim.popup_hide)
    }
    /**
     * Parses dd MMMM yyyy and reformats it as dd/MM/yyyy, so a field showing 05 March and a year
     * is sent as 05/03 and that year. A parse failure returns the empty string.
     */
    private fun getFormatDate(currentDate:String):String {
        var formattedDate=""
        @SuppressLint("SimpleDateFormat") val outFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val s2 = SimpleDateFormat("dd MMMM yyyy")
        try {
            val startDate = s2.parse(currentDate)
            formattedDate = outFormat.format(startDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
      return formattedDate
    }
    /**
     * Code used for phone validation and sent as country_code. It starts as in and is replaced by
     * the phone_country_code of the row picked in openCountryCodeDialog.
     */
    var selectedCountryCode="in"
    /**
     * Shows a progress dialog only while the activity is still alive, then enqueues the country
     * list request; CountryCodesCallback receives both the dialog and this activity.
     */
    private fun getCountryCodes() {
        val progress = ProgressDialog(this)
        progress.setMessage("Please wait..")
        progress.setCanceledOnTouchOutside(false)
        if (!progress.isShowing && !isFinishing && !isDestroyed) {
            progress.show()
        }
        val api = APIClient.getInstance().apiServices
        val callApi = api.country
        callApi.enqueue(CountryCodesCallback(progress, this))
    }

    /**
     * Shows the error panel with msg and hides submit. Retry hides the panel, requests the codes
     * again and restores the submit button at once, before the new request completes.
     */
    fun showFetchCountryCodeRetry(msg: String) {
        panelText1.text = msg
        mErrorPanel.visibility = View.VISIBLE
        addMemberBtn.visibility=View.GONE
        retry.setOnClickListener {
            mErrorPanel.visibility = View.GONE
            getCountryCodes()
            addMemberBtn.visibility=View.VISIBLE
        }
    }

    /**
     * selectedCountryCodePos is a local that is reset to -1 on each open, so the adapter is always
     * created with -1. A tap stores the code fields, updates the view and closes the sheet, whose
     * close button is hidden.
     */
    private fun openCountryCodeDialog(view:TextView) {
        var selectedCountryCodePos=-1
        val upSheet = BottomSheet(this)
        val smBottomSheet = upSheet.bottomSheetDialog
        val listView = smBottomSheet.findViewById<ListView>(R.id.upSheetListView)
        val closeTxt = smBottomSheet.findViewById<MaterialButton>(R.id.closeBtnUpMS)
        upSheet.setHeadingText("Country Code")
        closeTxt!!.visibility = View.GONE
        val adapter = CountryModelAdapter(countryCodes, this, { _, i ->
            selectedCountryCode= countryCodes[i].phone_country_code
            view.text =countryCodes[i].country_code
            selectedCountryCodePos=i
            smBottomSheet.dismiss()
        }, selectedCountryCodePos)
        listView?.adapter = adapter
        smBottomSheet.show()
    }

    // handle result of picked image
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera result: the path comes from the capturePath extra. A file that does not exist
        // adds nothing, and loadAttachments then leaves the current image in place.
        if (requestCode == CAPTURE_PHOTO && resultCode == RESULT_OK && data != null) {
            val imageList = arrayOf(ArrayList<AttachmentPreview>())
            val extra = data.extras
            if (extra != null) {
                path = extra.getString("capturePath")
            }

            if (path != null) {
                val file = File(path!!)
                this.file = file
                if (this.file!!.exists()) {
                    val pic =  AttachmentPreview()
                    attachment = pic
                    pic.name=this.file!!.name
                    pic.doc=this.file!!.path
                    pic.ext =ACHelper.getFileExtension(this.file)
                    pic.isLocal=true
                    imageList[0].add(pic)
                }
            }
            loadAttachments(imageList[0])
        }

        // Get a list of picked images
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            // Gallery result under request code 2000. Every returned Image becomes a local
            // attachment with ext jpg, whatever its real type; a missing images list makes the !!
            // throw.
            val imageList = arrayOf(ArrayList<AttachmentPreview>())
            val images = data.getParcelableArrayListExtra<Image>("images")!!
            var j = 0
            val length = images.size

            while (j < length) {
                val path = images[j].path

                val pic = AttachmentPreview()
                attachment = pic
                pic.name=images[j].name
                pic.doc=path
                pic.ext ="jpg"
                pic.isLocal=true
                imageList[0].add(pic)
                j++
            }
            loadAttachments(imageList[0])
        }

    }

    /**
     * Last captured file; only the camera branch of onActivityResult sets it.
     */
    private var file: File? = null

    /**
     * An empty list changes nothing. Otherwise the stored images are replaced, the remove button
     * is shown and only the first image is displayed; for example, three gallery picks keep all
     * three in attachments_list but show the first.
     */
    private fun loadAttachments(imagesList: ArrayList<AttachmentPreview>) {
        if (imagesList.size > 0) {
            if (attachments_list.size > 0) {
                attachments_list.clear()
            }
            removeProfileBtn.visibility=View.VISIBLE
            attachments_list.addAll(imagesList)
            val path = attachments_list[0].doc
            HelperClass.setImageWithGlide(this,path,userImage)

        }
    }

    /**
     * Applies one visibility to the privacy block and to the medical, blood group, anniversary and
     * birth date rows: View.GONE for tenant relationships, View.VISIBLE otherwise. Hidden rows
     * keep their values, and submit still reads them.
     */
    fun hideViewsForTenatFamilyType(visibility:Int){
        binding.privacyLayout.root.visibility = visibility
        binding.medicalPractLayout.root.visibility = visibility
        binding.bloodGroupLayout.root.visibility = visibility
        binding.anniversaryLayout.root.visibility = visibility
        binding.dobLayout.root.visibility = visibility

    }

}
