/*
 * Lets an admin fill in and post a new complaint, keeping every form choice in
 * AdminNewComplaintViewModel and drawing it back onto the screen through LiveData observers.
 * onCreate runs setupUI (listeners and default choices), then handleIntentExtra (QR-supplied
 * values that override those defaults), then setupObservers (starts the data fetch and binds each
 * LiveData to its view). Attachments come back through onActivityResult under several request
 * codes. Each result is turned into AttachmentPreview items and passed to loadAttachments, which
 * enforces the one-item limit and the extension filter before adding them to attachmentList. The
 * post button hands that list to prepareNewComplaint, and the result observer closes the screen
 * with RESULT_OK once the post succeeds.
 */
package com.cymevo.revamp.adminComplaint.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.R
import com.cymevo.databinding.ActivityAdminNewComplaintBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.adminComplaint.models.Asset
import com.cymevo.revamp.adminComplaint.models.Block
import com.cymevo.revamp.adminComplaint.models.Member
import com.cymevo.revamp.adminComplaint.models.ServiceStaff
import com.cymevo.revamp.adminComplaint.models.Unit
import com.cymevo.revamp.adminComplaint.ui.dialogs.AdminFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.AssetFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.CategoryFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.ComplaintTypeFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.MemberFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.ServiceStaffFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.SubCategoryFragment
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminNewComplaintViewModel
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.post.AttachmentsView
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.cymevo.util.FetchZipTask
import com.cymevo.utilSheets.Attachments
import com.darsh.multipleimageselect.models.Image
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Objects

class AdminNewComplaintActivity:AppCompatActivity() {

    private lateinit var binding:ActivityAdminNewComplaintBinding
    /**
     * Written only by the selectedComplaintType observer and read by the post button, which
     * requires a unit only while this is true.
     */
    private var isPersonalComplaint = false
    private val viewModel:AdminNewComplaintViewModel by viewModels()

    private var path: String? = null
    private var file: File? = null
    private var imageUri: Uri? = null
    /**
     * Reused as a scratch slot: every branch that builds an attachment assigns a fresh
     * AttachmentPreview here before setting its fields, so earlier items already in a list are not
     * overwritten.
     */
    private lateinit var attachmentPreview: AttachmentPreview
    /**
     * Attachments accepted by loadAttachments; it is what renderAttachment draws and what the post
     * button sends, and loadAttachments keeps its combined size at no more than one.
     */
    private var attachmentList = ArrayList<AttachmentPreview>()
    /**
     * Holds the batch currently being filtered by loadAttachments; its contents only matter during
     * that call.
     */
    private var tempAttachmentList = ArrayList<AttachmentPreview>()
    private var attachClickListener: AttachClickListner? = null
    private var bundle: Bundle? = null
    /**
     * Filled from the launch extras. getString(...).toString() turns a missing key into the text
     * "null" rather than a null value.
     */
    private var gu_id = ""
    private var qr_identifier = ""
    /**
     * These QR fields stay empty strings unless the matching key exists in the json_data extra.
     */
    private var qr_code_asset_id = ""
    private var qr_code_asset_group_id = ""
    private var qr_code_asset_group_name = ""
    private var qr_complaint_description = ""
    private var qr_asset_name = ""

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. On RESULT_OK it reads the chosen Block and Unit (the model
     * class, not kotlin.Unit) from the result extras and casts them.
     */
    val selectUnitLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Block goes first because its observer replaces the unit label, and the unit observer
            // then appends to it; with block "A" and unit "101", delivered in that order, the
            // label reads "A - 101".
            viewModel.updateBlock(result.data?.extras?.get("SELECTED_BLOCK") as Block)
            viewModel.updateUnit(result.data?.extras?.get("SELECTED_UNIT") as Unit)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminNewComplaintBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: the defaults are set first, QR values then overwrite them, and the
        // observers attach last, so they receive the latest value of each LiveData when they
        // become active.
        setupUI()
        handleIntentExtra()
        setupObservers()
    }

    /**
     * Runs only when the launch intent carries extras, whether or not json_data is among them. A
     * JSON parse error is only logged, so the QR fields keep whatever was read before the error,
     * and the description, gu_id, type and asset are still pushed to the view model.
     */
    private fun handleIntentExtra() {
        bundle = intent.extras
        if (bundle != null) {
            gu_id = bundle!!.getString("gu_id").toString()
            qr_identifier = bundle!!.getString("qr_identifier").toString()
            val jsonData_qr = bundle!!.getString("json_data")
            if (jsonData_qr != null) {

                // parse the QR json data
                try {
                    // Each key is optional; has() is checked first because JSONObject.getString
                    // throws when a key is missing.
                    val jsonObject = JSONObject(jsonData_qr)
                    if (jsonObject.has("asset_id")) {
                        qr_code_asset_id = ACHelper.removeNullFromString(jsonObject.getString("asset_id"))
                    }
                    if (jsonObject.has("asset_group_id")) {
                        qr_code_asset_group_id =
                            ACHelper.removeNullFromString(jsonObject.getString("asset_group_id"))
                    }
                    if (jsonObject.has("asset_group_name")) {
                        qr_code_asset_group_name =
                            ACHelper.removeNullFromString(jsonObject.getString("asset_group_name"))
                    }
                    if (jsonObject.has("complaint_description")) {
                        qr_complaint_description =
                            ACHelper.removeNullFromString(jsonObject.getString("complaint_description"))
                    }
                    if (jsonObject.has("asset_name")) {
                        qr_asset_name = ACHelper.removeNullFromString(jsonObject.getString("asset_name"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }


            // Puts the QR description into the text field and then reads it straight back into the
            // view model, so both start with the same text.
            findViewById<EditText>(R.id.editText_desc).setText(qr_complaint_description)
            viewModel.updateDescription(findViewById<EditText>(R.id.editText_desc).text.toString())
            viewModel.updateGuId(gu_id)
            // A QR launch always starts as a community complaint, which hides the unit and member
            // rows.
            viewModel.updateComplaintType("COMMUNITY_COMPLAINT")
            binding.textViewAssetGroup.text = qr_asset_name
            // This replaces the "-1"/"None" default asset. With no asset keys in the QR data it
            // becomes three empty strings, which the selectedAsset observer shows as an empty name
            // because the id is not "-1".
            viewModel.updateAsset(Asset(qr_code_asset_group_id, qr_code_asset_id, qr_asset_name))
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    /**
     * Each selector row opens a dialog fragment, and the unit row starts a separate activity
     * through selectUnitLauncher. The text shown for every selection is written only by the
     * observers in setupObservers.
     */
    private fun setupUI() {
        setupToolbar()

        binding.buttonCancel.setOnClickListener { finish() }

        binding.layoutUnit.setOnClickListener {
            val intent = Intent(this, ComplaintSelectUnitActivity::class.java)
            selectUnitLauncher.launch(intent)
        }

        binding.layoutComplaintType.setOnClickListener {
            val fragment = ComplaintTypeFragment()
            fragment.show(supportFragmentManager,fragment.tag)
        }

        binding.layoutServiceStaff.setOnClickListener {
            val fragment = ServiceStaffFragment()
            fragment.show(supportFragmentManager,fragment.tag)
        }

        binding.layoutCategory.setOnClickListener {
            val fragment = CategoryFragment()
            fragment.show(supportFragmentManager,fragment.tag)
        }

        binding.layoutSubCategory.setOnClickListener {
            val fragment = SubCategoryFragment()
            fragment.show(supportFragmentManager,fragment.tag)
        }

        binding.layoutAdmin.setOnClickListener {
            val fragment = AdminFragment()
            fragment.show(supportFragmentManager,fragment.tag)

        }

        binding.layoutMember.setOnClickListener {
            val fragment = MemberFragment()
            fragment.show(supportFragmentManager,fragment.tag)
        }

        binding.layoutAssetGroup.setOnClickListener {
            val fragment = AssetFragment()
            fragment.show(supportFragmentManager,fragment.tag)
        }

        binding.switchUrgent.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateUrgency(isChecked)
        }

        binding.buttonAddPhoto.setOnClickListener {
            addPhoto()
        }

        // The checks run in order: the description must not be blank, and a personal complaint
        // must have a unit. Only then is the typed description copied into the view model, because
        // nothing else here pushes edits from the text field.
        binding.buttonPost.setOnClickListener {
            if (binding.editTextDesc.text.isNullOrBlank()) {
                HelperClass.showCustomErrorToast(this, getString(R.string.description_cannot_be_empty))
                return@setOnClickListener
            }

            // An empty label or a bare "-" both count as no unit chosen.
            if (isPersonalComplaint && (binding.textViewUnit.text.isNullOrBlank() || binding.textViewUnit.text == "-")) {
                HelperClass.showCustomErrorToast(this, getString(R.string.unit_name_canot_be_blank))
                return@setOnClickListener
            }

            ACHelper.setAnalayticUserActions("AdminTools_PostNow_Click", this)

            viewModel.updateDescription(binding.editTextDesc.text.toString())
            // The outcome arrives through viewModel.result, whose observer shows progress, shows
            // errors, or finishes the screen.
            viewModel.prepareNewComplaint(attachmentList)
        }

        // set default values
        viewModel.updateComplaintType("COMMUNITY_COMPLAINT")
        // An id of "-1" with the label "None" marks "nothing selected"; the selectedAsset observer
        // checks for that id to show "None".
        viewModel.updateAsset(Asset("-1","-1","None"))
        viewModel.updateServiceStaff(ServiceStaff("-1","None"))
        viewModel.updateMember(Member("None","-1","-1","-1"))
    }

    /**
     * Back closes the screen, the title is set, and the filter button is hidden because this
     * screen has nothing to filter.
     */
    private fun setupToolbar() {
        binding.toolbar.imageButtonBack.apply {
            setOnClickListener {
                finish()
            }
        }
        binding.toolbar.textViewTitle.apply{
            text = getString(R.string.new_complaint)
        }
        binding.toolbar.imageButtonFilter.visibility = View.GONE
    }

    private fun setupObservers() {
        // The fetch starts before any observer is attached; complaintData only drives the progress
        // bar here, whatever the result.
        viewModel.fetchAdminComplaintData()

        viewModel.complaintData.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                }
                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                }
                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
        }

        // Only the two known type strings change the screen; any other value leaves visibility,
        // the label and isPersonalComplaint as they were.
        viewModel.selectedComplaintType.observe(this) { complaintType ->
            if (complaintType == "PERSONAL_COMPLAINT") {
                binding.layoutUnit.visibility = View.VISIBLE
                binding.layoutMember.visibility = View.VISIBLE
                binding.textViewComplaintType.text = getString(R.string.personal)
                isPersonalComplaint = true
            } else if (complaintType == "COMMUNITY_COMPLAINT") {
                binding.layoutUnit.visibility = View.GONE
                binding.layoutMember.visibility = View.GONE
                binding.textViewComplaintType.text = getString(R.string.community)
                isPersonalComplaint = false
            }
        }

        viewModel.selectedServiceStaff.observe(this) {
            binding.textViewServiceStaff.text = it.staffName
        }

        viewModel.selectedCategory.observe(this) { category ->
            binding.textViewCategory.text = category.category_name

            // The sub-category row is shown only when the chosen category has at least one
            // sub-category; a null or empty list hides it.
            if (category.sub_categories.isNullOrEmpty()) {
                binding.layoutSubCategory.visibility = View.GONE
            } else {
                binding.layoutSubCategory.visibility = View.VISIBLE
            }
        }

        viewModel.selectedSubCategory.observe(this) { subCategory ->
            binding.textViewSubCategory.text = subCategory.sub_category_name
        }

        viewModel.selectedAdmin.observe(this) { user ->
            binding.textViewAdmin.text = user.user_name
        }

        viewModel.selectedAsset.observe(this) { asset ->
            if (asset.assetId == "-1") {
                // "-1" is the no-asset marker set in setupUI.
                binding.textViewAssetGroup.text = "None"
            } else {
                binding.textViewAssetGroup.text = asset.assetName
            }
        }

        viewModel.selectedMember.observe(this) { member ->
            binding.textViewMember.text = member.full_name
        }

        viewModel.isUrgent.observe(this) {
            binding.switchUrgent.isChecked = it
        }

        viewModel.selectedBlock.observe(this) {
            binding.textViewUnit.text = it.blockName
        }

        viewModel.selectedUnit.observe(this) {
            // Appends rather than replaces, so it depends on the block observer having just reset
            // the text; a second unit emission with no new block would add another " - name" to
            // the label.
            binding.textViewUnit.append(" - ${it.unitName}")
        }

        viewModel.result.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // Success data is treated as the message text to show; the empty RESULT_OK
                    // intent only tells the caller that a complaint was posted.
                    HelperClass.showCustomToast(this, result.data as String)
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomErrorToast(this, result.message)
                }
                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
        }
    }


    private fun addPhoto() {
        // All three permissions must already be granted to open the attachment chooser with a
        // limit of one item; otherwise the chain starts by asking for CAMERA with code 123.
        if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this) && ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
            Attachments(this, this, 1, false).showAttachments()
        } else {
            Attachments(this, this, 1).requestPermission(Manifest.permission.CAMERA, 123)
        }
    }

    /**
     * Continues the permission chain whatever the request code. If the first result was granted,
     * it asks for the next missing permission in the order write storage, read storage, camera,
     * and opens the chooser once all three are granted. A denial ends the chain silently.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                Attachments(this, this, 1, false).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
                Attachments(this, this, 1, false).requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1)
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)) {
                Attachments(this, this, 1, false).requestPermission(Manifest.permission.CAMERA, 123)
            } else {
                Attachments(this, this, 1, false).showAttachments()
            }

        }
    }

    /**
     * Dispatches on the request code: 2000 is the multiple-image picker, 1 is a picked URI, clip
     * data or captured photo, 43 is a ZIP file, and 12 is an edited attachment list. A code 1
     * result passes through both the picked-image block and the capture block; the capture block
     * adds something only when a capturePath extra exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        tempAttachmentList = ArrayList()
        tempAttachmentList.clear()

        // Images from the multiple image select library
        if (requestCode == 2000 && resultCode == RESULT_OK && intent != null) {
            var localAttachment = ArrayList<AttachmentPreview>()
            val imageSelectList = intent.getParcelableArrayListExtra<Image>("images")!!
            for (i in imageSelectList.indices) {
                attachmentPreview = AttachmentPreview()
                attachmentPreview.name = imageSelectList[i].name
                attachmentPreview.doc = imageSelectList[i].path
                // Every image from this picker is labelled jpg, so it always passes the extension
                // filter in loadAttachments.
                attachmentPreview.ext = "jpg"
                attachmentPreview.isLocal = true
                localAttachment.add(attachmentPreview)
            }
            loadAttachments(localAttachment)
        }

        try {
            // Handle picked image(s) given as uri or clip data
            if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
                var localAttachment = ArrayList<AttachmentPreview>()
                if (intent.data != null) {
                    attachmentPreview = AttachmentPreview()
                    imageUri = intent.data
                    // requireNonNull throws when ACHelper.getPath cannot resolve the URI. The
                    // outer catch then shows the generic toast, and nothing from this result is
                    // added.
                    val imagepath = Objects.requireNonNull(ACHelper.getPath(this, imageUri))
                    val imageFile = File(imagepath)
                    attachmentPreview.name = imageFile.name
                    attachmentPreview.doc = imageFile.path
                    attachmentPreview.isLocal = true
                    attachmentPreview.ext = ACHelper.getFileExtension(imageFile)
                    localAttachment.add(attachmentPreview)
                } else if (intent.clipData != null) {
                    val clipData = intent.clipData!!
                    val count = clipData.itemCount
                    // Items from a multi-select are gathered and loaded as one batch, so picking
                    // two or more is rejected as a whole by the one-item limit.
                    if (count > 0) {
                        for (i in 0 until count) {
                            attachmentPreview = AttachmentPreview()
                            imageUri = clipData.getItemAt(i).uri
                            val imagepath = Objects.requireNonNull(ACHelper.getPath(this, imageUri))
                            val imageFile = File(imagepath)
                            attachmentPreview.name = imageFile.name
                            attachmentPreview.doc = imageFile.path
                            attachmentPreview.isLocal = true
                            attachmentPreview.ext = ACHelper.getFileExtension(imageFile)
                            localAttachment.add(attachmentPreview)
                        }
                    }
                }
                loadAttachments(localAttachment)
            }

            // Handle ZIP file selection
            if (requestCode == 43 && resultCode == RESULT_OK && intent != null) {
                var localAttachment = ArrayList<AttachmentPreview>()
                // The callback gets a status string. "1" means the built attachments are read from
                // the static FetchZipTask.tempattachment; any other value shows
                // FetchZipTask.result_message instead.
                FetchZipTask(intent, this) { success ->
                    if (success == "1") {
                        localAttachment = FetchZipTask.tempattachment
                        loadAttachments(localAttachment)
                    } else {
                        Toast.makeText(this, FetchZipTask.result_message, Toast.LENGTH_SHORT).show()
                    }
                }.execute()
            }

            // Handle photo captured to a path
            if (requestCode == 1 && resultCode == RESULT_OK && intent != null && intent.hasExtra("capturePath")) {
                var localAttachment = ArrayList<AttachmentPreview>()
                val extras = intent.extras
                if (extras != null) {
                    path = extras.getString("capturePath")
                }
                if (path != null) {
                    file = File(path!!)
                    // If the captured file is missing, an empty list goes to loadAttachments,
                    // which only shows the empty label.
                    if (file!!.exists()) {
                        attachmentPreview = AttachmentPreview()
                        attachmentPreview.name = file!!.name
                        attachmentPreview.doc = file!!.path
                        attachmentPreview.ext = ACHelper.getFileExtension(file)
                        attachmentPreview.isLocal = true
                        localAttachment.add(attachmentPreview)
                    }
                }
                loadAttachments(localAttachment)
            }

            // Handle the edited attachment list
            if (requestCode == 12 && resultCode == RESULT_OK && intent != null) {
                var localAttachment = ArrayList<AttachmentPreview>()
                // The edited list replaces everything: views and attachmentList are cleared first,
                // so the limit check in loadAttachments counts only the returned items, and an
                // empty list leaves the empty label visible.
                localAttachment = intent.getParcelableArrayListExtra<AttachmentPreview>("imageList")!!

                // Clear existing attachments in the binding layout
                binding.layoutMedia.removeAllViews()
                binding.textViewEmpty.visibility = View.VISIBLE

                attachmentList.clear()

                // Check if there are results and load them into binding layout
                if (localAttachment.size > 0) {
                    loadAttachments(localAttachment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Adds a batch to attachmentList and redraws it. The whole batch is rejected if it would push
     * the total above one, for example one attachment already present plus one new gives 2 > 1, so
     * a toast appears and nothing is added. Items with a supported extension are appended; the
     * others are reported together in one toast. Any exception is logged and whatever was appended
     * so far stays.
     */
    fun loadAttachments(loadAttachment: ArrayList<AttachmentPreview>) {
        try {
            tempAttachmentList = loadAttachment

            // Check if adding more attachments would exceed the limit
            if (loadAttachment.size + attachmentList.size > 1) {
                Toast.makeText(this, "Can attach maximum 1 image.", Toast.LENGTH_SHORT).show()
                return
            }

            val extensions = java.util.HashMap<String, Int>()
            var extFlag = false

            if (tempAttachmentList.size > 0) {
                binding.textViewEmpty.visibility = View.GONE
                for (i in 0 until tempAttachmentList.size) {
                    when (tempAttachmentList[i].ext) {
                        "dat", "doc", "gif", "jpg", "pdf", "png", "ppt", "txt", "xls", "zip", "docx", "html", "pptx", "xlsm", "xlsx", -> {
                            // Add the attachment to the list if the extension is supported
                            attachmentList.add(tempAttachmentList[i])
                        }
                        else -> {
                            extFlag = true
                            // A HashMap is used as a set of rejected extension names, so each one
                            // is reported once.
                            extensions[tempAttachmentList[i].ext!!] = 1
                        }
                    }
                }
                // Prefixes each rejected name with a dot; "mp4" and "heic" give ".mp4.heic" or
                // ".heic.mp4", because HashMap iteration order is not fixed.
                var ext = ""
                for (x in extensions.entries) {
                    ext = "$ext.${x.key}"
                }

                // Show a toast message for unsupported attachments
                if (extFlag) {
                    Toast.makeText(this, "Cannot attach $ext files", Toast.LENGTH_SHORT).show()
                }

                // Render the attachments
                renderAttachment()
            } else {
                binding.textViewEmpty.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Renders the list of attachments in the layout.
     */
    private fun renderAttachment() {
        // Rebuilds from the whole attachmentList each time, clearing the container first so views
        // are not stacked.
        binding.layoutMedia.removeAllViews()
        val attachmentsView = AttachmentsView(this, attachmentList, this, attachClickListener, true, false)
        binding.layoutMedia.addView(attachmentsView)
    }

}
