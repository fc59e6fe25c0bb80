/*
 * Lets a user add or edit one vaccination dose for a member: vaccine type, dose number, date and
 * at most one attachment, all passed on to VaccinationVM. onCreate binds the views, reads the
 * launching bundle (which can switch the screen to edit mode and pre-fill it), wires the clicks,
 * asks the view model for vaccine types and then observes it. Choices made in bottom sheets, date
 * switches and a date picker are kept in fields (vaccineNameId, vaccineDoseCount, selectedDate,
 * attachmentList), checked on submit and passed to prepareAddVaccine. Picked files come back
 * through onActivityResult under several request codes and all go through loadAttachments, which
 * keeps the one-file limit and the allowed extensions. The view model's result LiveData drives the
 * progress bar and closes the screen with RESULT_OK on a non-empty success message.
 */
package com.cymevo.revamp.directories.vaccination

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ActivityAddVaccinationDetailsBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.post.AttachmentsView
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner
import com.cymevo.revamp.directories.vaccination.adapter.DoseNumberAdapter
import com.cymevo.revamp.directories.vaccination.adapter.VaccineAdapter
import com.cymevo.revamp.directories.vaccination.model.VaccinationVM
import com.cymevo.revamp.directories.vaccination.model.VaccineTypes
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnItemClicked
import com.cymevo.util.ACHelper
import com.cymevo.util.BottomSheetDialogPopUp
import com.cymevo.util.FetchZipTask
import com.cymevo.utilSheets.Attachments
import com.bumptech.glide.Glide
import com.darsh.multipleimageselect.models.Image
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.ResourceBundle

import org.json.JSONArray

/**
 * The form's state lives in this activity's fields rather than in the views, so the submit handler
 * reads these fields and not the text shown on screen.
 */
class AddVaccinationDetailsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAddVaccinationDetailsBinding
    private lateinit var userImage: ImageView
    private lateinit var name: TextView

    private var attachClickListener: AttachClickListner? = null
    lateinit var vaccineDoseNumber: EditText
    private lateinit var vaccineName: EditText
    private lateinit var todaySwitch: Switch
    private lateinit var yesterdaySwitch: Switch
    private lateinit var customDate: EditText
    private lateinit var deleteDose: TextView

    private val viewModel: VaccinationVM by viewModels()

    /**
     * Index into vaccineTypeList of the last vaccine picked in the bottom sheet; it is written
     * here but the submit path uses vaccineNameId instead.
     */
    var vaccineNameSelectedPos = 0

    private var attachmentPreview: AttachmentPreview? = null
    /**
     * Attachments accepted for upload or already on the server; loadAttachments keeps this at no
     * more than one entry.
     */
    private val attachmentList = ArrayList<AttachmentPreview>()
    /**
     * The batch most recently handed to loadAttachments, held only while that batch is checked
     * against the limit and the extension list.
     */
    private var tempAttachmentList = ArrayList<AttachmentPreview>()
    /**
     * Encrypted ids of server documents the user removed while editing; the same array object is
     * handed to the view model in edit mode and is appended to by compareDocs.
     */
    private val del_attachmennt_list = JSONArray()

    /**
     * Dose numbers offered in the dose sheet, as strings "1" to the vaccine's maximum; rebuilt by
     * prepareDoseNumber.
     */
    val intList = ArrayList<String>()
    /**
     * Filled once from the view model's vaccine-type LiveData and used as the data of the vaccine
     * sheet.
     */
    val vaccineTypeList = ArrayList<VaccineTypes>()

    /**
     * Empty until a vaccine is chosen or an edit bundle supplies one; validateDetails rejects an
     * empty value, so the toInt call on submit only sees a set id.
     */
    var vaccineNameId = ""
    private var userId = ""
    /**
     * Zero means no dose is chosen; picking a new vaccine sets it back to zero so a dose number
     * from the old vaccine cannot be submitted.
     */
    var vaccineDoseCount = 0
    /**
     * Empty means no date is chosen; it is set by the switches, the date picker or the edit
     * bundle, and cleared when a switch is turned off.
     */
    private var selectedDate = ""

    /**
     * Set only when the bundle's "type" is "edit"; it decides whether submit sends the edit flag
     * and whether removed server documents are tracked.
     */
    private var isEdit = false
    /**
     * Id of the record being edited; the delete action does nothing while it is empty.
     */
    private var vaccinationInfoId = ""

    /**
     * Capture path read from the request-code-1 result extras; it is a field, so a path from an
     * earlier result is still here when a later result carries none.
     */
    private var path: String? = null
    private var imageUri: Uri? = null
    private var file: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views must be bound and initViews must run before setIntentData, since the bundle
        // handling writes into those views.
        binding = ActivityAddVaccinationDetailsBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        HelperClass.transParentStatusBar(this)
        initViews()
        // setIntentData runs before initClicks, so the switches it turns on for an edit do not yet
        // have change listeners attached.
        intent?.extras?.let {
            setIntentData(it)
        }
        initClicks()
        // The request is started before observing; the observer set up next still receives the
        // value once it is posted.
        viewModel.getVaccineTypes()
        setUpObserver()
    }

    private fun setIntentData(bundle: Bundle) {
        // The documents list is cast without a check, so the extra must hold an ArrayList of
        // AttachmentPreview; it goes through the same limit and extension checks as newly picked
        // files.
        if (bundle.containsKey("docs_list")) {
            loadAttachments(bundle.getSerializable("docs_list") as ArrayList<AttachmentPreview>)
        }
        if (bundle.containsKey("vaccine_dose_count")) {
            vaccineDoseCount = bundle.getInt("vaccine_dose_count")
            // A count of zero or less leaves the field showing the "choose" text and intList
            // empty, which keeps the dose unselected.
            if (vaccineDoseCount > 0) {
                vaccineDoseNumber.setText(vaccineDoseCount.toString())
                // The dose list is built from the dose count given here, not from the vaccine's
                // maximum, until the user picks a vaccine again in the sheet.
                prepareDoseNumber(vaccineDoseCount.toString())
            }

        }
        if (bundle.containsKey("user_id")) {
            // toString on a missing value gives the text "null", which is not empty, so the name
            // check in validateDetails is then skipped.
            userId = bundle.getString("user_id").toString()
        }
        if (bundle.containsKey("user_name")) {
            name.text = bundle.getString("user_name")
        }
        if (bundle.containsKey("user_image")) {
            val userImage1 = bundle.getString("user_image")
            // The name must already be set from "user_name" here, because the first letter of
            // name.text is used; the user_name key is read just above.
            if (userImage1.isNullOrEmpty()) {
                // No image url: show the first letter of the name in a coloured circle
                val config = CircularTextDrawable.builder().beginConfig()
                config.bold()
                config.fontSize(24)
                val builder: CircularTextDrawable.IShapeBuilder = config.endConfig()
                val drawable: CircularTextDrawable =
                    builder.buildRound(
                        name.text.toString().substring(0, 1).uppercase(Locale.getDefault()),
                        TextColorGenerator.MATERIAL.getColor(name.text.toString())
                    )
                userImage.setImageDrawable(drawable)
            } else
                Glide.with(this)
                    .asBitmap()
                    .circleCrop()
                    .placeholder(R.drawable.profile)
                    .load(bundle.getString("user_image"))
                    .into(userImage)
        }
        if (bundle.containsKey("type")) {
            if (bundle.getString("type").equals("edit", true)) {
                isEdit = true
                // The delete action is shown only when the current authorization allows the key
                // read from the com.cymevo.url resource bundle.
                if (ACAuthorization.getAuthorization()
                        .isAllowed(
                            ResourceBundle.getBundle("com.cymevo.url").getString(
                                "m_member_add_vaccination_info"
                            )
                        )
                ) {
                    deleteDose.visibility = View.VISIBLE
                } else {
                    deleteDose.visibility = View.GONE
                }
                binding.header.headingTitleText.setText("Edit Dose")
                vaccineName.setText(bundle.getString("vaccine_name"))

                // As with user_id, a missing extra becomes the text "null" rather than an empty
                // string.
                vaccineNameId = bundle.getString("vaccine_type_id").toString()
                selectedDate = bundle.getString("dose_date").toString()
                // A date the helper reports as today or yesterday turns on that switch, which also
                // replaces selectedDate with the view model's own value; any other date is shown
                // in the custom-date field, reformatted between the two patterns given, and
                // selectedDate keeps the bundle value.
                val checkDays =
                    HelperClass.checkTodayOrTomorrowDate(bundle.getString("dose_date"))
                if (checkDays.equals("today", true))
                    switchItem(todaySwitch, true)
                else if (checkDays.equals("yesterday", true))
                    switchItem(yesterdaySwitch, true)
                else customDate.setText(
                    HelperClass.getFormatDate(
                        bundle.getString("dose_date"),
                        "dd MMMM yyyy",
                        "dd/MM/yyyy"
                    )
                )

                vaccinationInfoId = bundle.getString("vaccine_info_id").toString()
                // The view model is given the record id and the shared deleted-ids array before
                // any user action, so later delete or submit calls can use them.
                viewModel.updateVaccineInfoId(vaccinationInfoId)
                viewModel.updateDeletedAttachmentIds(del_attachmennt_list)
            }
        }
    }

    private fun initClicks() {

        deleteDose.setOnClickListener {
            // The dose can be deleted only in edit mode, where vaccinationInfoId is filled from
            // the bundle.
            if (vaccinationInfoId.isNotEmpty()) showDeletePopup()
        }

        binding.submitBtn.setOnClickListener {
            if (validateDetails()) {
                if (isEdit) {
                    // In edit mode an entry from the server (isLocal false) is removed before
                    // submitting, so only a newly picked local file is sent.
                    if (attachmentList.size > 0) if (!attachmentList[0].isLocal) attachmentList.clear()
                    // Both branches make the same call; only the final flag differs and tells the
                    // view model whether this is an edit.
                    viewModel.prepareAddVaccine(
                        userId,
                        vaccineNameId.toInt(),
                        vaccineDoseCount,
                        selectedDate,
                        attachmentList,
                        true
                    )
                } else viewModel.prepareAddVaccine(
                    userId,
                    vaccineNameId.toInt(),
                    vaccineDoseCount,
                    selectedDate,
                    attachmentList,
                    false
                )
            }
        }

        binding.header.backButton.setOnClickListener {
            finish()
        }

        binding.buttonAddPhoto.setOnClickListener {
            addPhoto()
        }

        vaccineName.setOnClickListener {
            showBottomSheet(vaccineName)
        }

        // The dose field stays empty until a vaccine has been chosen or the bundle gave a dose
        // count, because intList is only filled in those cases.
        vaccineDoseNumber.setOnClickListener {
            showBottomSheetForDoseNumber(vaccineDoseNumber)
        }

        // Both switches send their new state to switchItem, which keeps at most one of them on.
        todaySwitch.setOnCheckedChangeListener { _, isChecked ->
            switchItem(todaySwitch, isChecked)
        }

        yesterdaySwitch.setOnCheckedChangeListener { _, isChecked ->
            switchItem(yesterdaySwitch, isChecked)
        }

        customDate.setOnClickListener {
            showDatePicker(customDate, this)
        }
    }

    /**
     * The checks run in order and stop at the first failure with its own error toast; for example,
     * with a vaccine chosen but vaccineDoseCount still 0, the user sees "Choose dose number" and
     * the date is not checked.
     */
    private fun validateDetails(): Boolean {
        if (userId.isEmpty()) {
            // A user name is required only when no user id came from the bundle.
            if (name.text.isNullOrEmpty()) {
                HelperClass.showCustomErrorToast(this, "User name can not be empty")
                return false
            }
        }
        if (vaccineNameId.isEmpty()) {
            HelperClass.showCustomErrorToast(this, "Choose vaccine name")
            return false
        }
        if (vaccineDoseCount <= 0) {
            HelperClass.showCustomErrorToast(this, "Choose dose number")
            return false
        }
        if (selectedDate.isEmpty()) {
            HelperClass.showCustomErrorToast(this, "Choose vaccination date")
            return false
        }
        return true
    }

    private fun initViews() {
        // The header's right-hand action text acts as the delete control; it stays hidden unless
        // setIntentData enables it for an authorized edit.
        deleteDose = binding.header.actionText
        deleteDose.text = "Delete Dose"
        deleteDose.visibility = View.GONE
        deleteDose.setTextColor(ContextCompat.getColor(this, R.color.color_FF3B30))

        binding.header.headingTitleText.setText("Add Dose")
        name = binding.nameTextview
        userImage = binding.userProfile

        binding.vaccineBrand.bottomLine.visibility = View.GONE
        binding.vaccineBrand.Txt.text = "Vaccination Name"
        vaccineName = binding.vaccineBrand.Edittext
        // The picker fields are made non-focusable so a tap fires the click listener that opens a
        // sheet or dialog instead of a keyboard.
        vaccineName.isFocusable = false
        vaccineName.setText(getString(R.string.choose))

        binding.vaccineDoseNumber.bottomLine.visibility = View.GONE
        binding.vaccineDoseNumber.Txt.text = "Dose Number"
        vaccineDoseNumber = binding.vaccineDoseNumber.Edittext
        vaccineDoseNumber.isFocusable = false
        vaccineDoseNumber.setText(getString(R.string.choose))

        binding.todayLayout.textTitle.setText("Today")
        todaySwitch = binding.todayLayout.Switch

        binding.yesterdayLayout.textTitle.setText("Yesterday")
        yesterdaySwitch = binding.yesterdayLayout.Switch

        customDate = binding.customDateLayout.Edittext
        binding.customDateLayout.bottomLine.visibility = View.GONE
        binding.customDateLayout.Txt.text = "Custom Date"
        customDate.isFocusable = false
        customDate.setText(getString(R.string.choose))

    }

    private fun setUpObserver() {
        // Entries are appended, so each new non-empty emission adds to the list already held; null
        // or empty lists are ignored.
        viewModel._vaccineTypes.observe(this) {
            if (it?.isNotEmpty() == true) vaccineTypeList.addAll(it)
        }
        viewModel.result.observe(this) {
            when (it) {
                is Resource.Success -> {
                    binding.progress.visibility = View.GONE
                    // Only a non-empty success message closes the screen; an empty one just hides
                    // the progress bar and the form stays open.
                    if (it.data?.isNotEmpty() == true) {
                        // Html.fromHtml with a mode flag exists from Android N; older versions use
                        // the single-argument form, and both strip the markup before the text is
                        // shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            HelperClass.showCustomToast(
                                this,
                                Html.fromHtml(it.data, Html.FROM_HTML_MODE_LEGACY).toString()
                                    .trim()
                            )
                        else  HelperClass.showCustomToast(
                                this,
                                Html.fromHtml(it.data).toString()
                                     .trim()
                            )
                        // RESULT_OK tells the caller that a dose was saved or deleted, so it can
                        // refresh.
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    }
                }
                is Resource.Error -> {
                    binding.progress.visibility = View.GONE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        HelperClass.showCustomErrorToast(
                            this,
                            Html.fromHtml(it.message, Html.FROM_HTML_MODE_LEGACY).toString()
                                .trim()
                        )
                    else HelperClass.showCustomErrorToast(
                        this,
                        Html.fromHtml(it.message).toString()
                            .trim()
                    )
                }
                is Resource.Loading -> {
                    binding.progress.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun addPhoto() {
        // The attachment chooser opens only when camera, write storage and read storage are all
        // granted; otherwise the camera permission is asked first with code 123, and
        // onRequestPermissionsResult asks for the rest one by one.
        if (ACHelper.isPermissionAllowed(
                Manifest.permission.CAMERA,
                this
            ) && ACHelper.isPermissionAllowed(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                this
            )
            &&
            ACHelper.isPermissionAllowed(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                this
            )
        ) {
            // The third argument is passed as 1, which matches the request code that
            // onActivityResult reads for picked and captured files.
            Attachments(this, this, 1).showAttachments()
        } else {
            Attachments(this, this, 1).requestPermission(
                Manifest.permission.CAMERA,
                123
            )
        }
    }

    /**
     * The two switches act as one choice: both are turned off and the custom date is reset first,
     * then only the given switch is turned on or left off.
     */
    private fun switchItem(switchView: Switch, isChecked: Boolean) {
        resetSwitch()
        customDate.setText(getString(R.string.choose))
        if (isChecked) {
            switchView.isChecked = true
            switchView.trackDrawable = getDrawable(R.drawable.r_switch_track_on)
            switchView.thumbDrawable = getDrawable(R.drawable.r_switch_thumb_on)
            // The today switch gets the view model's date for "today"; any other switch that is
            // turned on gets the date for the "tomorrow" key.
            selectedDate = if (todaySwitch.isChecked) viewModel.getSelectedDate("today")
            else viewModel.getSelectedDate("tomorrow")
        } else {
            switchView.isChecked = false
            switchView.trackDrawable = getDrawable(R.drawable.r_switch_track_off)
            switchView.thumbDrawable = getDrawable(R.drawable.r_switch_thumb_off)
            // Turning a switch off leaves no date chosen, so submit then fails validation until a
            // new date is picked.
            selectedDate = ""
        }
    }

    private fun resetSwitch() {
        yesterdaySwitch.trackDrawable = getDrawable(R.drawable.r_switch_track_off)
        yesterdaySwitch.thumbDrawable = getDrawable(R.drawable.r_switch_thumb_off)
        todaySwitch.trackDrawable = getDrawable(R.drawable.r_switch_track_off)
        todaySwitch.thumbDrawable = getDrawable(R.drawable.r_switch_thumb_off)
        todaySwitch.isChecked = false
        yesterdaySwitch.isChecked = false
    }

    /**
     * The picker opens on the current date; a chosen day turns both switches off and sets
     * selectedDate in dd/MM/yyyy form, while the field shows it as dd MMMM yyyy.
     */
    private fun showDatePicker(text: EditText, context: Context) {
        val cal = Calendar.getInstance()
        val y = cal[Calendar.YEAR]
        val m = cal[Calendar.MONTH]
        val d = cal[Calendar.DAY_OF_MONTH]
        val dpd = DatePickerDialog(context,
            { _, year, monthOfYear, dayOfMonth ->
                var day: String? = dayOfMonth.toString()
                var month: String? = (monthOfYear + 1).toString()
                // Day and month are padded to two digits; monthOfYear counts from 0, so a picked
                // day of 5 with monthOfYear 2 gives "05/03/" followed by the year, and monthOfYear
                // 9 becomes "10" with no padding.
                if (dayOfMonth <= 9) day = "0$dayOfMonth"
                if (monthOfYear < 9) month = "0" + (monthOfYear + 1)
                resetSwitch()
                // If parsing fails, the field shows the raw dd/MM/yyyy text instead, and
                // selectedDate is set in either case.
                try {
                    val date1 = SimpleDateFormat("dd/MM/yyyy")
                        .parse("$day/$month/$year")
                    val format1 =
                        SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(date1)
                    text.setText(format1)
                } catch (e1: ParseException) {
                    e1.printStackTrace()
                    text.setText("$day/$month/$year")
                }
                selectedDate = "$day/$month/$year"
            }, y, m, d
        )
        // The upper limit is one second before now, so a future day cannot be picked.
        dpd.datePicker.maxDate = System.currentTimeMillis() - 1000
        dpd.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A new temporary list is created for every result, so none of the earlier batch is
        // carried over.
        tempAttachmentList = ArrayList()
        tempAttachmentList.clear()
        // Request code 2000 returns a multi-image selection; every image is marked local and given
        // the "jpg" extension, whatever its file type.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            val imageList = ArrayList<AttachmentPreview>()
            val images = data.getParcelableArrayListExtra<Image>("images")!!
            for (i in images.indices) {
                attachmentPreview = AttachmentPreview()
                attachmentPreview!!.name = images[i].name
                attachmentPreview!!.doc = images[i].path
                attachmentPreview!!.ext = "jpg"
                attachmentPreview!!.isLocal = true
                imageList.add(attachmentPreview!!)
            }
            loadAttachments(imageList)
        }
        try {
            // Request code 1 is handled twice. This block reads picked URIs, and the block below
            // reads a camera capture path. Both run for every code-1 result; an empty list from
            // the second is passed on only when nothing is attached, to show the empty-state text.
            if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                val resultList = ArrayList<AttachmentPreview>()
                // A single picked file comes back in data.data and several in clipData; each URI
                // is turned into a file path, and a null path stops the whole block at the
                // non-null assertion and falls to the catch below.
                if (data.data != null) {
                    attachmentPreview = AttachmentPreview()
                    imageUri = data.data
                    val path = ACHelper.getPath(this, imageUri)
                    val multiSelectedFile = File(path!!)
                    attachmentPreview!!.name = multiSelectedFile.name
                    attachmentPreview!!.doc = multiSelectedFile.path
                    attachmentPreview!!.isLocal = true
                    attachmentPreview!!.ext = ACHelper.getFileExtension(multiSelectedFile)
                    resultList.add(attachmentPreview!!)
                } else if (data.clipData != null) {
                    val mClipData = data.clipData
                    val noOfImages = mClipData!!.itemCount
                    if (noOfImages > 0) {
                        for (i in 0 until noOfImages) {
                            attachmentPreview = AttachmentPreview()
                            imageUri = mClipData.getItemAt(i).uri
                            val path = ACHelper.getPath(this, imageUri)
                            val multiSelectedFile = File(path!!)
                            // Entries from clipData get no name, only the path, local flag and
                            // extension.
                            attachmentPreview!!.doc = multiSelectedFile.path
                            attachmentPreview!!.isLocal = true
                            attachmentPreview!!.ext = ACHelper.getFileExtension(multiSelectedFile)
                            resultList.add(attachmentPreview!!)
                        }
                    }
                }
                loadAttachments(resultList)
            }
            // Request code 43 hands the result to FetchZipTask, which runs in the background; the
            // callback gets "1" on success and then reads the files from the task's static field,
            // otherwise it shows the task's message.
            if (requestCode == 43 && resultCode == RESULT_OK && data != null) {
                // This local list hides the attachmentList field only inside this block;
                // loadAttachments still adds to the field.
                var attachmentList = ArrayList<AttachmentPreview>()
                FetchZipTask(data, this) { isTaskComplete ->
                    if (isTaskComplete == "1") {
                        attachmentList = FetchZipTask.tempattachment!!
                        loadAttachments(attachmentList)
                    } else {
                        Toast.makeText(this, FetchZipTask.result_message, Toast.LENGTH_SHORT).show()
                    }
                }.execute()
            }
            if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                val resultList = ArrayList<AttachmentPreview>()
                val extras = data.extras
                if (extras != null) {
                    path = extras.getString("capturePath")
                }
                if (path != null) {
                    file = File(path!!)
                    if (file!!.exists()) {
                        attachmentPreview = AttachmentPreview()
                        attachmentPreview!!.name = file!!.name
                        attachmentPreview!!.doc = file!!.path
                        attachmentPreview!!.ext = ACHelper.getFileExtension(file)
                        attachmentPreview!!.isLocal = true
                        resultList.add(attachmentPreview!!)
                    }
                }
                // attachmentList here is the field; an empty capture result is passed on only when
                // nothing is attached, so the empty-state text shows.
                if (resultList.isNotEmpty() || attachmentList.isEmpty()) loadAttachments(resultList)
            }
            // Request code 12 returns the list after the user edits it in preview; the old views
            // and list are cleared, and the returned list is loaded again from scratch.
            if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
                val list = data.getParcelableArrayListExtra<AttachmentPreview>("imageList")!!
                // compareDocs must run before attachmentList is cleared, because it reads the
                // first entry of the current list.
                if (isEdit) compareDocs(list, attachmentList)
                binding.layoutMedia.removeAllViews()
                attachmentList.clear()
                if (list.size > 0) loadAttachments(list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * With at most one attachment, only the first entries are compared: if the returned list is
     * empty, or its first document id differs from the current one, the current id is added to the
     * deleted ids and the whole array is sent to the view model again.
     */
    private fun compareDocs(list: ArrayList<AttachmentPreview>, list1: ArrayList<AttachmentPreview>) {
        if (list.size > 0) {
            if (list1[0].enc_document_id != list[0].enc_document_id) {
                del_attachmennt_list.put(list1[0].enc_document_id)
                viewModel.updateDeletedAttachmentIds(del_attachmennt_list)
            }
        } else {
            del_attachmennt_list.put(list1[0].enc_document_id)
            viewModel.updateDeletedAttachmentIds(del_attachmennt_list)
        }
    }

    fun loadAttachments(loadAttachment: ArrayList<AttachmentPreview>) {
        try {
            tempAttachmentList = loadAttachment
            // The limit counts the new batch plus what is already attached; for example, one file
            // already attached plus one arriving gives 2, so a toast is shown and nothing in the
            // batch is added.
            if (tempAttachmentList.size + attachmentList.size > 1) {
                Toast.makeText(this, "Can attach maximum 1 image.", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            val map: MutableMap<String, Int> = HashMap()
            if (tempAttachmentList.size > 0) {

                binding.textViewEmpty.visibility = View.GONE
                var hasErrorFile = false
                // Only jpg, png, jpeg and pdf are kept; each other extension is stored once as a
                // map key for the error message.
                for (i in tempAttachmentList.indices) {
                    when (tempAttachmentList[i].ext) {
                        "jpg", "png", "jpeg", "pdf" -> attachmentList.add(
                            tempAttachmentList[i]
                        )

                        else -> {
                            hasErrorFile = true
                            map[tempAttachmentList[i].ext] = 1
                        }
                    }
                }
                // The message joins each rejected extension with a leading dot, so rejected "gif"
                // and "zip" files give ".gif.zip" or ".zip.gif", since a HashMap keeps no order.
                val set: Set<MutableMap.MutableEntry<String, Int>> = map.entries
                var errorMsg = ""
                val it: Iterator<*> = set.iterator()
                while (it.hasNext()) {
                    val entry = it.next() as Map.Entry<*, *>
                    errorMsg = "$errorMsg.${entry.key}"
                }
                if (hasErrorFile) Toast.makeText(
                    this, "Cannot attach $errorMsg files",
                    Toast.LENGTH_SHORT
                ).show()
                // The view is rebuilt even when every file in the batch was rejected, so it always
                // shows the current attachmentList.
                renderAttachment()
            } else binding.textViewEmpty.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun renderAttachment() {
        // All old views are removed first, so the media area holds one AttachmentsView for the
        // whole list.
        binding.layoutMedia.removeAllViews()
        binding.layoutMedia.addView(
            AttachmentsView(
                this,
                attachmentList,
                this,
                attachClickListener,
                true,
                false
            )
        )
    }

    private fun showBottomSheetForDoseNumber(text: EditText) {
        // The shared sheet layout holds both a RecyclerView and a ListView; this sheet shows only
        // the RecyclerView and hides the done button and the second title.
        val view1 = BottomSheetDialogPopUp(this)
        val bottomSheetDialog = view1.bottomSheetDialog
        val rlList: RecyclerView = bottomSheetDialog.findViewById(R.id.rvInviteMemberMain)!!
        rlList.visibility = View.VISIBLE
        val list: ListView = bottomSheetDialog.findViewById(R.id.listViewHyperlocal)!!
        list.visibility = View.GONE
        val done = bottomSheetDialog.findViewById<TextView>(R.id.done)
        val title = bottomSheetDialog.findViewById<TextView>(R.id.title)
        title!!.text = "Dose Number"
        val second_title = bottomSheetDialog.findViewById<TextView>(R.id.second_title)
        second_title?.visibility = View.GONE
        done?.visibility = View.GONE
        rlList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter gets the current count along with the options; picking a row shows it in the
        // field, stores its number as vaccineDoseCount and closes the sheet.
        val adapter = DoseNumberAdapter(
            intList,
            vaccineDoseCount,
            object :
                OnItemClicked {
                override fun onItemClicked(position: Int) {
                    text.setText(intList[position])
                    vaccineDoseCount = intList[position].toInt()
                    bottomSheetDialog.dismiss()
                }
            })
        rlList.adapter = adapter
        adapter.notifyDataSetChanged()
        bottomSheetDialog.show()
    }

    private fun showBottomSheet(text: EditText) {
        val view1 = BottomSheetDialogPopUp(this)
        val bottomSheetDialog = view1.bottomSheetDialog
        val rlList: RecyclerView = bottomSheetDialog.findViewById(R.id.rvInviteMemberMain)!!
        rlList.visibility = View.VISIBLE
        val list: ListView = bottomSheetDialog.findViewById(R.id.listViewHyperlocal)!!
        list.visibility = View.GONE
        val done = bottomSheetDialog.findViewById<TextView>(R.id.done)
        val title = bottomSheetDialog.findViewById<TextView>(R.id.title)
        title!!.text = "Choose Vaccine"
        val second_title = bottomSheetDialog.findViewById<TextView>(R.id.second_title)
        second_title?.visibility = View.GONE
        done?.visibility = View.GONE
        rlList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The current vaccineNameId is passed to the adapter together with the types.
        val adapter =
            VaccineAdapter(vaccineTypeList, vaccineNameId, object : OnItemClicked {
                // Choosing a vaccine clears the dose choice and rebuilds the dose options from
                // that vaccine's maxDoses, so the dose list always matches the chosen vaccine.
                override fun onItemClicked(position: Int) {
                    text.setText(vaccineTypeList[position].name)
                    vaccineNameSelectedPos = position
                    vaccineNameId = vaccineTypeList[position].id
                    vaccineDoseCount = 0
                    vaccineDoseNumber.setText(getString(R.string.choose))
                    prepareDoseNumber(vaccineTypeList[position].maxDoses)
                    bottomSheetDialog.dismiss()
                }
            })
        rlList.adapter = adapter
        adapter.notifyDataSetChanged()
        bottomSheetDialog.show()
    }

    /**
     * Builds the dose options "1" to n from a numeric string; for example "3" gives "1", "2", "3"
     * and "0" leaves the list empty. The string must parse as an integer or toInt throws.
     */
    fun prepareDoseNumber(dose: String) {
        intList.clear()
        var i = 0
        var d = dose.toInt()
        while (d != 0) {
            i++
            intList.add("$i")
            d--
        }
    }

    private fun showDeletePopup() {
        val mBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        mBottomSheetDialog.setContentView(R.layout.fragment_display_over_permission_bottom_dialog)
        // The texts and buttons are set up in the show listener, after the dialog has laid out its
        // content view, so every findViewById here works on the shown sheet.
        mBottomSheetDialog.setOnShowListener { dialog: DialogInterface ->
            val d = dialog as BottomSheetDialog
            val bottomSheet =
                d.findViewById<TextView>(R.id.title)
            bottomSheet?.text = getString(R.string.delete_it)
            val secondTitle =
                d.findViewById<TextView>(R.id.second_title)
            secondTitle?.text =
                getString(R.string.dose_delete_confirmation_text)
            val btnCancel =
                d.findViewById<TextView>(R.id.button_cancel)
            btnCancel?.text = "No"
            val btnOk =
                d.findViewById<TextView>(R.id.button_give_access)
            btnOk?.text = "Yes"
            btnOk?.setBackgroundResource(R.drawable.r_red_background_btn)
            btnCancel!!.setOnClickListener {
                mBottomSheetDialog.dismiss()
            }
            // "Yes" closes the sheet and then asks the view model to delete, using the record id
            // it was given in setIntentData.
            btnOk!!.setOnClickListener {
                mBottomSheetDialog.dismiss()
                viewModel.deleteDose()
            }
        }
        mBottomSheetDialog.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is read; a denied or empty result does nothing more, so the
        // chooser stays closed.
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Each grant leads to a request for the next missing permission, in the order
                // write storage, read storage, camera, and the chooser opens once none are
                // missing.
                if (!ACHelper.isPermissionAllowed(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        this
                    )
                ) {
                    Attachments(this, this, 1).requestPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        1
                    )
                } else if (!ACHelper.isPermissionAllowed(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        this
                    )
                ) {
                    Attachments(this, this, 1).requestPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        1
                    )
                } else if (!ACHelper.isPermissionAllowed(
                        Manifest.permission.CAMERA,
                        this
                    )
                ) {
                    Attachments(this, this, 1).requestPermission(
                        Manifest.permission.CAMERA,
                        123
                    )
                } else Attachments(this, this, 1).showAttachments()
            }
        }
    }
}
