/*
 * Drives a move-in or move-out form screen: it reads the user and move-out details from the
 * launching intent into the view model, builds a list adapter whose callbacks open date, time,
 * dropdown and document dialogs, and observes view model live data to switch between loading,
 * form, retry and success states. Picker results come back through onActivityResult, become
 * AttachmentPreview entries, are filtered by count, size and extension in loadAttachments, and are
 * then handed to the view model. Permission results chain storage and camera requests before the
 * attachment picker opens. The view model holds the form state, and onCreate must run handleIntent
 * first because later setup steps read the move-out flag it sets.
 */
package com.cymevo.revamp.movein.ui

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ActivityMoveInFormBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.movein.data.models.FieldOption
import com.cymevo.revamp.movein.data.models.FieldValueType
import com.cymevo.revamp.movein.data.models.MoveInUser
import com.cymevo.revamp.movein.data.models.MoveOutDetails
import com.cymevo.revamp.movein.ui.adapters.FieldOptionAdapter
import com.cymevo.revamp.movein.ui.adapters.MoveInFormAdapter
import com.cymevo.revamp.movein.ui.viewmodels.MoveInFormViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.Resource
import com.cymevo.util.ACHelper
import com.cymevo.util.FetchZipTask
import com.cymevo.utilSheets.Attachments
import com.darsh.multipleimageselect.models.Image
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import java.io.File
import java.util.Calendar
import java.util.TimeZone

/**
 * Hosts the form and turns dialog and picker results into view model calls. The view model owns
 * the form data and remembers which field a dialog was opened for.
 */
class MoveInFormActivity : AppCompatActivity() {

    /**
     * Inflated in onCreate before any other use; touching it earlier throws because it is
     * lateinit.
     */
    private lateinit var binding: ActivityMoveInFormBinding
    /**
     * Stays null when the intent has no move_out_details. Picking the top-level date swaps it for
     * a copy with the new moveOutDate, and the move-out success dialog receives that copy.
     */
    private var moveOutDetails: MoveOutDetails? = null
    /**
     * Built in setupAdapters and attached in setupUI, so setupAdapters has to run first.
     */
    private lateinit var moveinFormAdapter: MoveInFormAdapter

    /**
     * Scoped to this activity by viewModels, so the same instance and its form state survive
     * configuration changes.
     */
    private val moveInFromViewModel by viewModels<MoveInFormViewModel>()

    /*Attachment*/
    private var attachmentPreview: AttachmentPreview? = null
    /**
     * Staging list for accepted attachments only. attachDocuments empties it right after each
     * hand-off to the view model.
     */
    private val attachmentList = ArrayList<AttachmentPreview>()
    /**
     * Holds the latest incoming batch. onActivityResult resets it on every result, and
     * loadAttachments overwrites it.
     */
    private var tempAttachmentList = ArrayList<AttachmentPreview>()
    /**
     * Capture path read from the "capturePath" extra of a request code 1 result, along with the
     * File built from it.
     */
    private var path: String? = null
    private var file: File? = null
    /**
     * Last URI read from a single or multiple pick, kept between results.
     */
    private var imageUri: Uri? = null

    /**
     * Order matters: handleIntent sets isMoveOutAction, which setupUI and setupObservers then read
     * to choose titles, visibility and the extra observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoveInFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        handleIntent()

        setupAdapters()
        setupUI()
        setupObservers()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is read. Each grant comes back
        // here and asks for the next missing permission, in the order write storage, read storage,
        // camera, and then opens the picker once all three are held. An empty result or a denial
        // ends the chain without a message.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            if (!ACHelper.isPermissionAllowed(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    this
                )
            ) {
                // The storage steps use request code 1 and the camera step uses 123. Every grant
                // lands back in this method, which checks again which permission is still missing.
                val attachments = Attachments(this, this, 10, true)
                attachments.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)

            } else if (!ACHelper.isPermissionAllowed(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    this
                )
            ) {
                val attachments = Attachments(this, this, 10, true)
                attachments.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1)

            } else if (!ACHelper.isPermissionAllowed(
                    android.Manifest.permission.CAMERA,
                    this
                )
            ) {
                val attachments = Attachments(this, this, 10, true)
                attachments.requestPermission(Manifest.permission.CAMERA, 123)
            } else {
                // Reached only when all three permissions are held. It opens the picker with the
                // same arguments showDocumentPicker uses.
                val attachments = Attachments(this, this, 1, true)
                attachments.showAttachments()
            }
    }

    /**
     * The request code checks are separate ifs, not else branches, so one result can match more
     * than one block. Request code 1 matches both the picked-file block and the capture-path block
     * below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Clears any batch left over from an earlier result before this one is read.
        tempAttachmentList = ArrayList()
        tempAttachmentList.clear()

        // To handle selected images
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            val localAttachment = ArrayList<AttachmentPreview>()
            val images: java.util.ArrayList<Image> =
                data.getParcelableArrayListExtra("images")!!

            // Every gallery image is tagged "jpg" whatever its real type. Sizes are whole
            // kilobytes by integer division: 1,500 bytes gives 1 and 800 bytes gives 0.
            for (i in images.indices) {
                attachmentPreview = AttachmentPreview()
                attachmentPreview!!.name = images[i].name
                attachmentPreview!!.doc = images[i].path
                attachmentPreview!!.ext = "jpg"
                attachmentPreview!!.isLocal = true
                val file = File(images[i].path)
                attachmentPreview!!.file_size = file.length() / 1024
                localAttachment.add(attachmentPreview!!)
            }
            loadAttachments(localAttachment)
        }

        // To handle selected attachments
        try {
            if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
                val localAttachment = ArrayList<AttachmentPreview>()
                // A single pick arrives in data.data and a multiple pick arrives in clipData. Only
                // one branch runs, and the single pick wins when both are set.
                if (data.data != null) {
                    attachmentPreview = AttachmentPreview()
                    imageUri = data.data
                    // A null path from ACHelper.getPath throws here, and the catch below turns
                    // that into the error toast.
                    val filePath = ACHelper.getPath(this, imageUri)!!
                    val uploadFile = File(filePath)
                    val uploadFileName: String = uploadFile.name
                    val uploadFilePath: String = uploadFile.path
                    attachmentPreview!!.name = uploadFileName
                    attachmentPreview!!.doc = uploadFilePath
                    attachmentPreview!!.isLocal = true
                    attachmentPreview!!.ext = ACHelper.getFileExtension(uploadFile)
                    attachmentPreview!!.file_size = uploadFile.length() / 1024
                    localAttachment.add(attachmentPreview!!)

                } else if (data.clipData != null) {
                    val mClipData = data.clipData!!
                    val cout: Int = data.clipData!!.itemCount
                    if (cout > 0) {
                        // Each clip item becomes its own entry with path, extension and size.
                        // Unlike the single-pick branch, no name is set here.
                        for (i in 0 until cout) {
                            attachmentPreview = AttachmentPreview()
                            imageUri = mClipData.getItemAt(i).uri
                            val filePath = ACHelper.getPath(this, imageUri)!!
                            val uploadFile = File(filePath)
                            val uploadFilePath: String = uploadFile.path
                            attachmentPreview!!.doc = uploadFilePath
                            attachmentPreview!!.isLocal = true
                            attachmentPreview!!.ext = ACHelper.getFileExtension(uploadFile)
                            attachmentPreview!!.file_size = uploadFile.length() / 1024
                            localAttachment.add(attachmentPreview!!)
                        }
                    }
                }
                // Passes the whole batch at once, so the count, size and extension checks in
                // loadAttachments see every picked file together.
                loadAttachments(localAttachment)
            }

            if (requestCode == RC_IMAGE_FRAGMENT && resultCode == Activity.RESULT_OK && null != data) {
                // FetchZipTask runs asynchronously, and its callback fires after this method has
                // returned. A result of "1" loads the task's shared tempattachment list; any other
                // result shows the task's result_message.
                FetchZipTask(data, this) { result ->
                    if (result == "1") {
                        tempAttachmentList = FetchZipTask.tempattachment
                        loadAttachments(tempAttachmentList)
                    } else {
                        Toast.makeText(this, FetchZipTask.result_message, Toast.LENGTH_SHORT).show()
                    }
                }.execute()
            }

            // Also runs for request code 1 after the block above. If there is no capture path or
            // the file does not exist, it passes an empty list, and loadAttachments does nothing
            // with an empty list.
            if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
                val localAttachment = ArrayList<AttachmentPreview>()
                val extras = data.extras
                if (extras != null) {
                    path = extras.getString("capturePath")
                }
                if (path != null) {
                    file = File(path!!)
                    if (file!!.exists()) {
                        val name: String = file!!.name
                        val filePath: String = file!!.path
                        val range = ACHelper.getFileExtension(file!!)
                        val filesize: Long = file!!.length() / 1024
                        attachmentPreview = AttachmentPreview()
                        attachmentPreview!!.name = name
                        attachmentPreview!!.doc = filePath
                        attachmentPreview!!.ext = range
                        attachmentPreview!!.isLocal = true
                        attachmentPreview!!.file_size = filesize
                        localAttachment.add(attachmentPreview!!)
                    }
                }
                loadAttachments(localAttachment)
            }

            // Request code 12 returns the full "imageList". It replaces the batch, clears the
            // staging list, and reloads only when the list is not empty.
            if (requestCode == 12 && resultCode == RESULT_OK && null != data) {

                val images = data.getParcelableArrayListExtra<AttachmentPreview>("imageList")!!
                tempAttachmentList = images
                attachmentList.clear()
                if (tempAttachmentList.size > 0) {
                    loadAttachments(tempAttachmentList)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this@MoveInFormActivity,
                "Something went wrong",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun handleIntent() {
        // Both extras are optional. When move_in_user is missing, the view model gets no user and
        // keeps its default move-out flag.
        val moveInUser = intent?.getParcelableExtra<MoveInUser?>("move_in_user")
        moveOutDetails = intent?.getParcelableExtra<MoveOutDetails?>("move_out_details")

        moveInUser?.let { moveInUserModel ->
            if (moveInUserModel.isMoveOutAction == true) {
                Log.d(TAG, "handleIntent: Move-out")
                moveInFromViewModel.isMoveOutAction = true
            } else {
                Log.d(TAG, "handleIntent: Move-in")
            }
            moveInFromViewModel.updateMoveInUser(moveInUserModel)
            Log.d(TAG, "handleIntent: Move in/out user => $moveInUserModel")
        }
    }

    private fun setupAdapters() {
        // Each callback first stores the selected field id in the view model and then opens a
        // dialog. The dialog result is later applied to that stored field, not passed back with an
        // id.
        moveinFormAdapter = MoveInFormAdapter(
            this,
            moveInForm = moveInFromViewModel.moveInFormData,
            showDropdownSelectionDialog = { options, selectedOption, selectedFieldId, fieldLabel ->
                moveInFromViewModel.updateSelectedDropdownFieldId(selectedFieldId)
                showDropdownSelectionDialog(options, selectedOption, fieldLabel)
            },
            showDocumentPicker = { selectedFieldId ->
                moveInFromViewModel.updateSelectedDocumentFieldId(selectedFieldId)
                if (moveInFromViewModel.getAttachedDocumentCount() != 5) {
                    showDocumentPicker()
                } else {
                    HelperClass.showCustomErrorToast(
                        this,
                        this.getString(R.string.label_maximum_5_files_can_be_attached)
                    )
                }
            },
            showDatePicker = { selectedFieldId, fieldValueType ->
                showDatePicker(selectedFieldId, fieldValueType)
            },
            showTimePicker = { selectedFieldId, fieldValueType ->
                showTimePicker(selectedFieldId, fieldValueType)
            },
            showDocumentActionDialog = { selectedFieldId, selectedDocument ->
                showDocumentActionDialog(selectedFieldId, selectedDocument)
            }
        )
    }

    private fun setupUI() {
        binding.imageButtonBack.setOnClickListener {
            finish()
        }

        // In move-out mode the title and labels switch to move-out strings and the reason radio
        // group is shown. Checking a button writes RENTING_OUT or SELLING_OUT to the view model.
        if (moveInFromViewModel.isMoveOutAction) {
            binding.textViewTitle.text = getString(R.string.label_move_out_form)
            binding.labelDate.text = getString(R.string.label_move_out_date)
            binding.labelUnitMember.text = getString(R.string.label_unit_members)

            binding.layoutMoveOutReason.visibility = View.VISIBLE
            binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.radioButtonRentingOut ->
                        moveInFromViewModel.moveOutReason = MoveInFormViewModel.MoveOutReason.RENTING_OUT

                    R.id.radioButtonSellingOut ->
                        moveInFromViewModel.moveOutReason = MoveInFormViewModel.MoveOutReason.SELLING_OUT
                }
            }

            // Hides the reason choice again for the "Tenant" and "Family of Tenant" user types. A
            // null or other userType keeps it visible.
            when(moveOutDetails?.userType) {
                "Tenant" -> {
                    binding.layoutMoveOutReason.visibility = View.GONE
                }

                "Family of Tenant" -> {
                    binding.layoutMoveOutReason.visibility = View.GONE
                }
            }
        }

        // Calls showDatePicker with no field id, which makes the chosen date the form's main
        // move-in or move-out date.
        binding.textViewMoveInDate.setOnClickListener {
            showDatePicker()
        }

        // Hidden in move-out mode only; the click listener below is still attached either way.
        if (moveInFromViewModel.isMoveOutAction) {
            binding.buttonAddUnitMember.visibility = View.GONE
        }
        binding.buttonAddUnitMember.setOnClickListener {
            showAddEditUnitMemberScreen()
        }
        binding.textViewShowUnitMemberListScreen.setOnClickListener {
            showUnitMemberListScreen()
        }

        binding.recyclerViewMoveInForm.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewMoveInForm.adapter = moveinFormAdapter

        // Only triggers validation. The submit outcome arrives later through the result observer.
        binding.buttonSubmit.setOnClickListener {
            moveInFromViewModel.validateForm()
        }
    }

    private fun setupObservers() {
        // Starts loading the form before the observers are attached. Live data replays its latest
        // value to a new observer, so the loading state is not lost.
        moveInFromViewModel.getMoveInForm_2()

        // Observe the selectedMoveInDate to update the UI with the selected date
        moveInFromViewModel.selectedMoveInDate
            .observe(this) { selectedMoveInDate ->
                binding.textViewMoveInDate.text = selectedMoveInDate.replace(" ", "-")
            }

        // Empty member lists hide the count layout. Non-empty lists show the count and also open
        // the member list screen, unless the view model says it is already visible.
        moveInFromViewModel.unitMembers.observe(this) { unitMemberDetails ->
            if (unitMemberDetails.isEmpty()) {
                binding.layoutUnitMemberCount.visibility = View.GONE
            } else {
                binding.layoutUnitMemberCount.visibility = View.VISIBLE
                // Counts below 10 get a leading zero. For example, 3 shows "03" and 12 shows "12",
                // while 9 shows "09".
                if (unitMemberDetails.size < 10) {
                    binding.textViewMemberCount.text = "0${unitMemberDetails.size}"
                } else {
                    binding.textViewMemberCount.text = "${unitMemberDetails.size}"
                }
            }

            if (unitMemberDetails.size > 0) {
                if (!moveInFromViewModel.isUnitMemberListScreenVisible) {
                    showUnitMemberListScreen()
                }
            }
        }

        // In move-out mode the count layout is forced visible and a second observer writes the
        // same count view from moveOutUnitMembers. Whichever list emits last sets the shown
        // number.
        if (moveInFromViewModel.isMoveOutAction) {
            binding.layoutUnitMemberCount.visibility = View.VISIBLE

            moveInFromViewModel.moveOutUnitMembers.observe(this) { unitMemberDetails ->
                Log.d(
                    TAG,
                    "setupObservers: Move-out unit members => ${Gson().toJson(unitMemberDetails)}"
                )
                // Same zero padding as above: 4 members shows "04" and 15 shows "15".
                if (unitMemberDetails.size < 10) {
                    binding.textViewMemberCount.text = "0${unitMemberDetails.size}"
                } else {
                    binding.textViewMemberCount.text = "${unitMemberDetails.size}"
                }
            }
        }

        // Observe moveInForm to handle Move-In Form API
        moveInFromViewModel.moveInForm.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    binding.exceptionLayout.exceptionLayout.visibility = View.GONE
                    binding.rootLayout.visibility = View.GONE
                    binding.footer.visibility = View.GONE
                    binding.progressBar.visibility = View.VISIBLE
                }

                is Resource.Success -> {
                    binding.rootLayout.visibility = View.VISIBLE
                    binding.footer.visibility = View.VISIBLE

                    if (binding.progressBar.visibility == View.VISIBLE) {
                        binding.progressBar.visibility = View.GONE
                    }

                    // The adapter was built with the view model's moveInFormData, so a full
                    // refresh redraws it from that shared data once loading finishes.
                    moveinFormAdapter.notifyDataSetChanged()
                }

                is Resource.Error -> {
                    showRetry(resource.message)
                    binding.rootLayout.visibility = View.GONE

                    if (binding.progressBar.visibility == View.VISIBLE) {
                        binding.progressBar.visibility = View.GONE
                    }
                }
            }
        }

        // Observe the result to handle the obtained result
        moveInFromViewModel.result.observe(this) { moveInOutResponse ->
            when (moveInOutResponse ?: return@observe) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // Assumes the success payload is a String; any other type makes this cast
                    // throw.
                    HelperClass.showCustomToast(this, moveInOutResponse.data as String)
                    showSuccessDialog(moveInFromViewModel.isMoveOutAction)
                }

                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomErrorToast(this, Html.fromHtml(moveInOutResponse.message).toString())
                }

                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * The retry listener is set again on every error, replacing the previous one. Tapping retry
     * hides the error layout and starts the form load again.
     */
    private fun showRetry(errorMessage: String?) {
        binding.exceptionLayout.exceptionLayout.visibility = View.VISIBLE
        binding.exceptionLayout.errorMsg.text = errorMessage
        binding.rootLayout.visibility = View.GONE
        binding.footer.visibility = View.GONE
        binding.exceptionLayout.retryButton.setOnClickListener {
            moveInFromViewModel.getMoveInForm_2()
            binding.exceptionLayout.exceptionLayout.visibility = View.GONE
        }
    }

    /**
     * Move-out success passes the details and the request id from the view model. Move-in success
     * passes only whether the user already exists.
     */
    private fun showSuccessDialog(isMoveOut: Boolean) {
        if (isMoveOut) {
            val args = Bundle()
            args.putParcelable("move_out_details", moveOutDetails)
            args.putString("move_out_request_id", moveInFromViewModel.moveOutRequestId)
            val moveOutSuccessFragment = MoveOutSuccessFragment().apply {
                arguments = args
            }
            moveOutSuccessFragment.show(supportFragmentManager, moveOutSuccessFragment.tag)
        } else {
            val args = Bundle()
            val moveInSuccessFragment = MoveInSuccessFragment()
            args.putBoolean("is_existing_user", moveInFromViewModel.moveInUser.isExistingUser)
            moveInSuccessFragment.arguments = args
            moveInSuccessFragment.show(supportFragmentManager, moveInSuccessFragment.tag)
        }
    }

    /**
     * Called here only with the defaults, which mean add mode with -1 as "no member selected".
     */
    private fun showAddEditUnitMemberScreen(isEdit: Boolean = false, selectedUnitMemberId: Long = -1) {
        val args = Bundle()
        args.putBoolean("action_edit_unit_member", isEdit)
        args.putLong("selected_unit_member_id", selectedUnitMemberId)
        val addEditUnitMemberFragment = AddEditUnitMemberFragment().apply {
            arguments = args
        }
        addEditUnitMemberFragment.show(supportFragmentManager, addEditUnitMemberFragment.tag)
    }

    private fun showUnitMemberListScreen() {
        val unitMemberListFragment = UnitMemberListFragment()
        unitMemberListFragment.show(supportFragmentManager, unitMemberListFragment.tag)
    }

    /**
     * Opens a bottom sheet listing the options with the current choice marked. Tapping an option
     * stores it through the view model against the field id saved earlier in the adapter callback.
     */
    private fun showDropdownSelectionDialog(
        options: List<FieldOption>,
        selectedOption: FieldOption?,
        fieldLabel: String
    ) {
        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val view = layoutInflater.inflate(R.layout.dialog_option_selection, null)

        val textViewFieldLabel = view.findViewById<TextView>(R.id.textViewFieldLabel)
        val imageViewClose = view.findViewById<ImageButton>(R.id.imageViewClose)
        val recyclerViewDropdownOptions = view.findViewById<RecyclerView>(R.id.recyclerViewDropdownOptions)

        val adapter = FieldOptionAdapter(selectedOption, options) {
            moveInFromViewModel.updateDropdownSelection(it)
            bottomSheetDialog.dismiss()
        }

        textViewFieldLabel.text = fieldLabel
        recyclerViewDropdownOptions.adapter = adapter
        imageViewClose.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    /**
     * Opens the picker straight away only when camera and both storage permissions are held.
     * Otherwise it asks for the camera first, and onRequestPermissionsResult continues the chain.
     */
    private fun showDocumentPicker() {
        if (ACHelper.isPermissionAllowed(
                Manifest.permission.CAMERA,
                this
            ) && ACHelper.isPermissionAllowed(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                this
            ) && ACHelper.isPermissionAllowed(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                this
            )
        ) {
            val attachments = Attachments(this, this, 1, true)
            attachments.showAttachments()
        } else {
            val attachments = Attachments(this, this, 1)
            attachments.requestPermission(Manifest.permission.CAMERA, 123)
        }
    }

    /**
     * Checks a batch in a fixed order: the combined count, then the size of the first file, then
     * each extension. Accepted entries go to the staging list and then to the view model in one
     * call.
     */
    fun loadAttachments(loadAttachment: ArrayList<AttachmentPreview>) {
        try {
            tempAttachmentList = loadAttachment
            // Counts the batch plus what is still staged. For example, 4 incoming with 7 staged
            // makes 11, so the whole batch is refused with a toast.
            if (loadAttachment.size + attachmentList.size > 10) {
                Toast.makeText(this, "Can attach maximum 10 image.", Toast.LENGTH_SHORT).show()
            } else {
                if (tempAttachmentList.size > 0) {
                    Log.d(
                        TAG,
                        "loadAttachments() Attachment size : " + tempAttachmentList[0].file_size
                    )
                    // Sizes are in kilobytes, so 25000 is about 25 MB. Only the first entry is
                    // compared, and a first file of 30000 KB refuses the whole batch.
                    if (tempAttachmentList[0].file_size > 25000) {
                        Toast.makeText(this, "File size should of 25 MB or less", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        // The map collects each unsupported extension once, so two ".exe" files
                        // name it only once in the message.
                        val apiNotSupportedExtnList = HashMap<String, Int>()
                        var isApiNotSupported = false
                        if (tempAttachmentList.size > 0) {
                            for (j in tempAttachmentList.indices) {
                                when (tempAttachmentList[j].ext) {
                                    "dat", "doc", "gif", "jpg", "pdf", "png", "ppt", "txt", "xls", "zip", "docx", "html", "pptx", "xlsm", "xlsx" -> attachmentList.add(
                                        tempAttachmentList[j]
                                    )
                                    else -> {
                                        isApiNotSupported = true
                                        apiNotSupportedExtnList[tempAttachmentList[j].ext] = 1
                                    }
                                }
                            }
                            var cannotAttachExt = ""
                            for ((key, _) in apiNotSupportedExtnList) {
                                // The extensions are joined with no separator. For example, "exe"
                                // and "mp4" give "Cannot attach .exe.mp4 files".
                                cannotAttachExt += ".$key"
                            }
                            if (isApiNotSupported) {
                                Toast.makeText(
                                    this,
                                    "Cannot attach $cannotAttachExt files",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            // Runs even when some files were refused, so the accepted files in the
                            // same batch are still attached.
                            attachDocuments()
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands the staged list to the view model, then clears it so the next batch starts from an
     * empty staging list.
     */
    private fun attachDocuments() {
        moveInFromViewModel.attachDocuments(attachmentList)
        attachmentList.clear()
    }

    private fun showDatePicker(selectedFieldId: String? = null, fieldValueType: FieldValueType? = null) {
        // The dialog opens on today's date in the community's time zone, not the device's.
        val c = Calendar.getInstance(TimeZone.getTimeZone(moveInFromViewModel.moveInUser.communityTimezone))
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
            var mydate = ""
            // Builds dd/MM/yyyy with zero padding. The month is zero-based, so dayOfMonth 5 and
            // monthOfYear 2 give "05/03/" followed by the year.
            mydate += if (dayOfMonth < 10) "0$dayOfMonth/" else "$dayOfMonth/"
            mydate += if (monthOfYear < 9) "0" + (monthOfYear + 1) + "/" else "" + (monthOfYear + 1) + "/"
            mydate += "$year"

            // With a field id and type, the date fills that form field. Without them, it becomes
            // the main date and is also copied into moveOutDetails. An UNSPECIFIED-like other type
            // is ignored.
            if (selectedFieldId != null && fieldValueType != null) {
                when (fieldValueType) {
                    FieldValueType.PRIMARY -> {
                        moveInFromViewModel.updatePrimaryFieldValue(selectedFieldId, mydate)
                    }

                    FieldValueType.SECONDARY -> {
                        moveInFromViewModel.updateSecondaryFieldValue(selectedFieldId, mydate)
                    }

                    else -> {}
                }
            } else {
                moveInFromViewModel.updateMoveInDate(mydate)
                moveOutDetails = moveOutDetails?.copy(moveOutDate = mydate)
            }

            Log.d(TAG, "showDatePicker: Selected Date => $mydate")
        }, year, month, day)
        datePickerDialog.show()
    }

    private fun showTimePicker(selectedFieldId: String, fieldValueType: FieldValueType) {
        // Starts at the current hour and minute in the community time zone. The dialog's 12- or
        // 24-hour style follows the device setting.
        val c = Calendar.getInstance(TimeZone.getTimeZone(moveInFromViewModel.moveInUser.communityTimezone))
        val mHour = c.get(Calendar.HOUR_OF_DAY)
        val mMinute = c.get(Calendar.MINUTE)

        // Initialize a Time Picker Dialog
        val tpd = TimePickerDialog(
            this@MoveInFormActivity,
            { view, hourOfDay, minute ->
                val workingTime: String
                // Turns 24-hour input into "h:mm AM/PM". For example, 13:05 gives "1:05 PM", 12:30
                // gives "12:30 PM", 0:07 gives "12:07 AM" and 9:45 gives "9:45 AM".
                if (hourOfDay > 12) {
                    if (minute < 10) {
                        workingTime = "${hourOfDay - 12}:0$minute PM"
                    } else {
                        workingTime = "${hourOfDay - 12}:$minute PM"
                    }
                } else if (hourOfDay == 12) {
                    if (minute < 10) {
                        workingTime = "$hourOfDay:0$minute PM"
                    } else {
                        workingTime = "$hourOfDay:$minute PM"
                    }
                } else if (hourOfDay == 0) {
                    if (minute < 10) {
                        workingTime = "${hourOfDay + 12}:0$minute AM"
                    } else {
                        workingTime = "${hourOfDay + 12}:$minute AM"
                    }
                } else {
                    if (minute < 10) {
                        workingTime = "$hourOfDay:0$minute AM"
                    } else {
                        workingTime = "$hourOfDay:$minute AM"
                    }
                }

                var finalTime = workingTime
                // Only single-digit hours produce a 7-character string, so padding makes them
                // "hh:mm AM/PM". For example, "1:05 PM" becomes "01:05 PM".
                if (finalTime.length == 7) {
                    finalTime = "0${workingTime}"
                }

                // The formatted time goes to the primary or secondary value of the field the
                // adapter passed in. Other value types are dropped.
                when(fieldValueType) {
                    FieldValueType.PRIMARY -> {
                        moveInFromViewModel.updatePrimaryFieldValue(selectedFieldId, finalTime)
                    }
                    FieldValueType.SECONDARY -> {
                        moveInFromViewModel.updateSecondaryFieldValue(selectedFieldId, finalTime)
                    }
                    else -> {}
                }

                Log.d(TAG, "showDatePicker: Selected Time => $finalTime")
            },
            mHour, mMinute, DateFormat.is24HourFormat(this)
        )

        // Display the newly initialized time picker dialog
        tpd.show()
    }

    /**
     * Offers open and delete for one attached document. Deleting passes both the field id and the
     * document so the view model can remove it from that field.
     */
    private fun showDocumentActionDialog(
        selectedFieldId: String,
        selectedDocument: AttachmentPreview
    ) {
        Log.d(TAG, "setupAdapters: Selected Document ${Gson().toJson(selectedDocument)}")
        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val view = layoutInflater.inflate(R.layout.dialog_move_in_document_action, null)

        val textViewOpen = view.findViewById<TextView>(R.id.textViewOpen)
        val textViewDelete = view.findViewById<TextView>(R.id.textViewDelete)
        textViewOpen.setOnClickListener {
            openDocument(selectedDocument)
            bottomSheetDialog.dismiss()
        }
        textViewDelete.setOnClickListener {
            moveInFromViewModel.deleteDocument(selectedFieldId, selectedDocument)
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    /**
     * Resolves the MIME type and a shareable URI for the stored path. It grants the viewer read
     * access, and when no app can handle the type it shows an error toast instead of crashing.
     */
    private fun openDocument(selectedDocument: AttachmentPreview) {
        val file = File(selectedDocument.doc)
        val fileType = ACHelper.getContentType(file)
        val fileUri = ACHelper.getFileUri(this, selectedDocument.doc)
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.setDataAndType(fileUri, fileType)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            HelperClass.showCustomErrorToast(
                this,
                getString(R.string.error_cannot_find_an_application_to_open_this_file)
            )
        }
    }

    companion object {
        private const val TAG = "MoveInFormActivity"
        /**
         * Request code for the FetchZipTask flow in onActivityResult; it must match the code used
         * when that picker is started.
         */
        private const val RC_IMAGE_FRAGMENT = 43
    }
}
