/*
 * Lets an admin cancel, close or reopen a complaint, collect the details and at most one
 * attachment, and submit the update. The action, complaint id and detail come from the launching
 * intent and are stored in AdminUpdateComplaintViewModel, which holds the form state. Picker
 * dialogs, switches and the update button feed that state, and the observers in setupObservers
 * copy each LiveData value back onto the views. Attachments flow from addPhoto through the
 * permission chain to the Attachments sheet, then to onActivityResult, loadAttachments and
 * renderAttachment. The view model's result LiveData drives the progress bar, and on success the
 * screen returns the complaint id to its caller and finishes.
 */
package com.cymevo.revamp.adminComplaint.ui

import android.Manifest
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.databinding.ActivityAdminUpdateComplaintBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.adminComplaint.models.SubCategory
import com.cymevo.revamp.adminComplaint.ui.dialogs.AdminFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.AssetFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.CategoryFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.ComplaintNatureFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.ComplaintStatusFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.ServiceStaffFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.SubCategoryFragment
import com.cymevo.revamp.adminComplaint.ui.dialogs.TemplateFragment
import com.cymevo.revamp.adminComplaint.ui.viewmodels.AdminUpdateComplaintViewModel
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.complaints.models.ComplaintDetailResponse
import com.cymevo.revamp.dashboard.post.AttachmentsView
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.cymevo.util.FetchZipTask
import com.cymevo.utilSheets.Attachments
import com.darsh.multipleimageselect.models.Image
import com.google.gson.Gson
import java.io.File

class AdminUpdateComplaintActivity : AppCompatActivity() {

    /**
     * Scratch fields reused by onActivityResult while it builds AttachmentPreview entries; each
     * branch overwrites them, so afterwards they hold only the last item processed.
     */
    private var imageUri: Uri? = null
    private var path: String? = null
    private var file: File? = null
    private var attachmentPreview: AttachmentPreview? = null
    /**
     * Attachments accepted so far: loadAttachments appends to it, renderAttachment draws it, and
     * the update button passes it to prepareComplaint. Its size counts toward the one-attachment
     * limit.
     */
    private var attachmentList: ArrayList<AttachmentPreview> = ArrayList()
    /**
     * The most recent batch handed to loadAttachments, kept before extension filtering.
     */
    private var tempAttachmentList: ArrayList<AttachmentPreview> = ArrayList()
    private val viewModel: AdminUpdateComplaintViewModel by viewModels()
    private lateinit var binding: ActivityAdminUpdateComplaintBinding
    private var attachClickListener: AttachClickListner? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminUpdateComplaintBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Intent data reaches the view model before listeners and observers are attached.
        handleIntent()
        setupUI()
        setupObservers()
    }

    private fun handleIntent() {
        // Seeds the sub-category with the "-1"/"None" placeholder before any branch runs, so it is
        // set even when the intent carries no action extra.
        viewModel.updateSubCategory(SubCategory("-1", "None"))
        val gson = Gson()
        // Only the presence of each key is checked, in the order cancel, close, reopen, so the
        // first match wins. The three branches differ only in the action string. A missing
        // COMPLAINT_ID extra becomes the text "null" through toString on a null String.
        if (intent.hasExtra("ACTION_CANCEL")) {
            val complaintDetail =
                gson.fromJson(intent.getStringExtra("COMPLAINT_DETAIL"), ComplaintDetailResponse::class.java)
            val complaintId = intent?.getStringExtra("COMPLAINT_ID").toString()
            viewModel.updateComplaintAction("ACTION_CANCEL")
            viewModel.updateComplaintId(complaintId)
            viewModel.updateComplaintDetail(complaintDetail)
        } else if (intent.hasExtra("ACTION_CLOSE")) {
            val complaintDetail =
                gson.fromJson(intent.getStringExtra("COMPLAINT_DETAIL"), ComplaintDetailResponse::class.java)
            val complaintId = intent?.getStringExtra("COMPLAINT_ID").toString()
            viewModel.updateComplaintAction("ACTION_CLOSE")
            viewModel.updateComplaintId(complaintId)
            viewModel.updateComplaintDetail(complaintDetail)
        } else if (intent.hasExtra("ACTION_REOPEN")) {
            val complaintDetail =
                gson.fromJson(intent.getStringExtra("COMPLAINT_DETAIL"), ComplaintDetailResponse::class.java)
            val complaintId = intent?.getStringExtra("COMPLAINT_ID").toString()
            viewModel.updateComplaintAction("ACTION_REOPEN")
            viewModel.updateComplaintId(complaintId)
            viewModel.updateComplaintDetail(complaintDetail)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Each picker row opens a dialog fragment; every one except the nature picker receives
     * IS_UPDATE = true in its arguments.
     */
    private fun setupUI() {
        setupToolbar()
        binding.layoutNature.setOnClickListener {
            ComplaintNatureFragment().let { it.show(supportFragmentManager, it.tag) }
        }
        binding.layoutCategory.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("IS_UPDATE", true)
            }
            CategoryFragment().apply {
                arguments = bundle
            }.let { it.show(supportFragmentManager, it.tag) }
        }
        binding.layoutSubCategory.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("IS_UPDATE", true)
            }
            SubCategoryFragment().apply {
                arguments = bundle
            }.let { it.show(supportFragmentManager, it.tag) }
        }
        binding.layoutAssetGroup.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("IS_UPDATE", true)
            }
            AssetFragment().apply {
                arguments = bundle
            }.let { it.show(supportFragmentManager, it.tag) }
        }
        binding.layoutAdmin.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("IS_UPDATE", true)
            }
            AdminFragment().apply {
                arguments = bundle
            }.let { it.show(supportFragmentManager, it.tag) }
        }
        binding.layoutServiceStaff.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("IS_UPDATE", true)
            }
            ServiceStaffFragment().apply {
                arguments = bundle
            }.let { it.show(supportFragmentManager, it.tag) }
        }

        binding.switchNotifyStaff.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateStaffNotification(isChecked)
        }

        binding.layoutStatus.setOnClickListener {
            // The status picker stays closed while the view model's unsolvable flag is true; a
            // null value counts as not unsolvable.
            if (viewModel.isUnsolvable.value != null && viewModel.isUnsolvable.value == true) return@setOnClickListener
            ComplaintStatusFragment().let { it.show(supportFragmentManager, it.tag) }
        }

        binding.switchUnSolvable.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateUnSolvable(isChecked)
        }

        // Note templates are requested with RCA_TEMPLATE false; the RCA picker below passes true
        // plus the view model's categoryId, read at click time.
        binding.textViewNoteTemplate.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("RCA_TEMPLATE", false)
            }
            TemplateFragment().apply {
                arguments = bundle
            }.let { it.show(supportFragmentManager, it.tag) }
        }

        binding.textViewRCATemplate.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("RCA_TEMPLATE", true)
                putString("CATEGORY_ID", viewModel.categoryId)
            }
            TemplateFragment().apply {
                arguments = bundle
            }.let { it.show(supportFragmentManager, it.tag) }
        }

        binding.buttonAddPhoto.setOnClickListener {
            addPhoto()
        }

        binding.switchNotifyUsers.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateUserNotification(isChecked)
        }

        // Validation runs in a fixed order: first a non-blank note, then an RCA label, but only
        // when the status is "Closed" and both isRCARequired and isRCAEnabled are true. For
        // example, status "Open" with RCA required skips the RCA check. The note is stored in the
        // view model before the RCA check, so a rejected tap still updates the description.
        binding.buttonUpdate.setOnClickListener {
            if (binding.editTextNote.text.isNullOrBlank()) {
                HelperClass.showCustomErrorToast(this, "Please enter the note")
                return@setOnClickListener
            }
            viewModel.updateDescription(binding.editTextNote.text.toString())
            if (viewModel.complaintStatus.value == "Closed" && viewModel.isRCARequired.value == true &&
                viewModel.isRCAEnabled.value == true
            ) {
                if (binding.textViewRCA.text.isNullOrBlank()) {
                    HelperClass.showCustomErrorToast(this, "Please select RCA before closing the complaint")
                    return@setOnClickListener
                }
            }
            // The outcome of this call arrives through the result observer, not as a return value.
            viewModel.prepareComplaint(attachmentList)
        }

    }

    private fun setupToolbar() {
        binding.toolbar.imageButtonBack.setOnClickListener {
            finish()
        }
        binding.toolbar.imageButtonFilter.visibility = View.GONE
    }

    private fun setupObservers() {
        // User notification is switched on each time observers are set up; the notifyUsers
        // observer then ticks the switch.
        viewModel.updateUserNotification(true)

        viewModel.complaintDetail.observe(this) {
            // Reads the first element of the complaint list, so the detail must contain at least
            // one complaint.
            binding.toolbar.textViewTitle.text =
                "Complaint  #" + it.complaint[0].complaint_display_number
        }

        viewModel.complaintNature.observe(this) {
            binding.textViewNature.text = it
        }

        viewModel.selectedCategory.observe(this) {
            binding.textViewCategory.text = it.category_name
            // The sub-category row is hidden when the chosen category has a null or empty
            // sub_categories list. Any later sub-category emission makes the row visible again.
            if (it.sub_categories.isNullOrEmpty()) {
                binding.layoutSubCategory.visibility = View.GONE
            } else {
                binding.layoutSubCategory.visibility = View.VISIBLE
            }
        }

        viewModel.selectedSubCategory.observe(this) {
            binding.layoutSubCategory.visibility = View.VISIBLE
            binding.textViewSubCategory.text = it.sub_category_name
        }

        viewModel.selectedAsset.observe(this) {
            // The "-1" placeholder asset is shown as "None" instead of its name.
            if (it.assetId == "-1") {
                binding.textViewAssetGroup.text = "None"
            } else {
                binding.textViewAssetGroup.text = it.assetName
            }
        }

        viewModel.selectedAdmin.observe(this) {
            // selectedAdmin is a pair whose second component is the label shown.
            binding.textViewAdmin.text = it.second
        }

        viewModel.selectedServiceStaff.observe(this) {
            binding.textViewServiceStaff.text = it.staffName
        }

        viewModel.notifyStaff.observe(this) {
            binding.switchNotifyStaff.isChecked = it
        }

        // The unsolvable row appears only for "Closed". The RCA row appears only when the status
        // is "Closed" and isRCAEnabled is true at the moment the status changes; this observer
        // does not react to later changes of isRCAEnabled.
        viewModel.complaintStatus.observe(this) {
            binding.textViewStatus.text = it
            if (it == "Closed") {
                binding.layoutUnSolvable.visibility = View.VISIBLE
            } else {
                binding.layoutUnSolvable.visibility = View.GONE
            }
            if (it == "Closed") {
                if (viewModel.isRCAEnabled.value == true) {
                    Log.d("AdminUpdateComplaintAct", "setupObservers: RCA enabled")
                    binding.layoutRCA.visibility = View.VISIBLE
                } else {
                    binding.layoutRCA.visibility = View.GONE
                }
            } else {
                binding.layoutRCA.visibility = View.GONE
            }
        }

        viewModel.isUnsolvable.observe(this) {
            binding.switchUnSolvable.isChecked = it
        }

        viewModel.selectedNoteTemplate.observe(this) {
            binding.editTextNote.setText(it.description)
        }

        viewModel.selectedRCATemplate.observe(this) {
            binding.textViewRCA.text = it.name
        }

        viewModel.notifyUsers.observe(this) {
            binding.switchNotifyUsers.isChecked = it
        }

        // The action observer is attached only after isRCAEnabled has emitted once. Each action
        // then sets the status and the row visibility. Cancel sets "Cancelled" and hides RCA.
        // Close sets "Closed" and shows RCA only if enabled. Reopen sets "Open" and hides the
        // status, unsolvable and RCA rows.
        viewModel.isRCAEnabled.observe(this) {
            viewModel.action.observe(this) { action ->
                if (action != null) {
                    when (action) {
                        "ACTION_CANCEL" -> {
                            binding.layoutRCA.visibility = View.GONE
                            binding.layoutStatus.visibility = View.VISIBLE
                            binding.layoutUnSolvable.visibility = View.VISIBLE
                            viewModel.updateComplaintStatus("Cancelled")
                        }
                        "ACTION_CLOSE" -> {
                            if (viewModel.isRCAEnabled.value == true) {
                                Log.d("AdminUpdateComplaintAct", "setupObservers: RCA enabled")
                                binding.layoutRCA.visibility = View.VISIBLE
                            } else {
                                binding.layoutRCA.visibility = View.GONE
                            }
                            binding.layoutStatus.visibility = View.VISIBLE
                            binding.layoutUnSolvable.visibility = View.VISIBLE
                            viewModel.updateComplaintStatus("Closed")
                        }
                        "ACTION_REOPEN" -> {
                            binding.layoutRCA.visibility = View.GONE
                            binding.layoutStatus.visibility = View.GONE
                            binding.layoutUnSolvable.visibility = View.GONE
                            viewModel.updateComplaintStatus("Open")
                        }
                        else -> {}
                    }
                }
            }
        }

        viewModel.isRCARequired.observe(this) {
        }


        // Error hides the progress bar and shows the message. Loading shows the progress bar.
        // Success shows the returned data as a toast, sends COMPLAINT_ID back with RESULT_OK and
        // closes the screen.
        viewModel.result.observe(this) {
            when (it) {
                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomErrorToast(this, it.message)
                }
                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomToast(this, it.data)
                    val returnIntent = Intent()
                    returnIntent.putExtra("COMPLAINT_ID", viewModel.complaintId)
                    setResult(RESULT_OK, returnIntent)
                    finish()
                }
            }
        }

    }

    /**
     * The attachment sheet opens only when camera, write-storage and read-storage permissions are
     * all held. Otherwise only the camera permission is requested, with code 123, and
     * onRequestPermissionsResult asks for the rest.
     */
    private fun addPhoto() {
        if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) && ACHelper.isPermissionAllowed(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                this
            ) && ACHelper.isPermissionAllowed(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                this
            )
        )
            Attachments(this, this, 1, false).showAttachments();
        else
            Attachments(this, this, 1).requestPermission(
                Manifest.permission.CAMERA,
                123
            )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Runs for any requestCode and checks only the first grant result. On a grant it requests
        // the next missing permission in the order write storage, read storage, camera, so each
        // grant triggers at most one more request until all three are held and the sheet opens. A
        // denial ends the chain silently.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!ACHelper.isPermissionAllowed(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    this
                )
            ) // Now get storage permission
                Attachments(this, this, 1, false).requestPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    1
                );
            else if (!ACHelper.isPermissionAllowed(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    this
                )
            ) // Now get storage permission
                Attachments(this, this, 1, false).requestPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    1
                );
            else if (!ACHelper.isPermissionAllowed(
                    Manifest.permission.CAMERA,
                    this
                )
            )
                Attachments(this, this, 1, false).requestPermission(
                    Manifest.permission.CAMERA,
                    123
                );
            else
                Attachments(this, this, 1, false).showAttachments();

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The batch field is reset on every result, whatever the request code.
        tempAttachmentList = ArrayList();
        tempAttachmentList.clear();
        // Code 2000 reads picked images from the "images" extra, which must be present because it
        // is force-unwrapped. Every entry is marked local with extension "jpg", whatever the file
        // really is.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            var attachmentList = ArrayList<AttachmentPreview>()
            val picked = data.getParcelableArrayListExtra<Image>("images")
            for (i in picked!!.indices) {
                attachmentPreview = AttachmentPreview()
                attachmentPreview?.setName(picked[i].name)
                attachmentPreview?.setDoc(picked[i].path)
                attachmentPreview?.setExt("jpg")
                attachmentPreview?.setLocal(true)
                attachmentList.add(attachmentPreview!!)

            }
            loadAttachments(attachmentList);
        }

        try {

            // A single pick arrives in data.data and takes priority; multiple picks arrive in
            // clipData. Each Uri is resolved to a file path through ACHelper.getPath, and the
            // extension is taken from that file.
            if (requestCode == 1 && resultCode == RESULT_OK && data != null)// from gallery
            {
                var attachmentList = ArrayList<AttachmentPreview>()
                if (data.data != null) {
                    attachmentPreview = AttachmentPreview()
                    imageUri = data?.data
                    val dest = File(ACHelper.getPath(this, imageUri))
                    attachmentPreview?.setName(dest.name)
                    attachmentPreview?.setDoc(dest.path)
                    attachmentPreview?.setLocal(true)
                    attachmentPreview?.setExt(ACHelper.getFileExtension(dest))
                    attachmentList.add(attachmentPreview!!)
                } else if (data?.clipData != null) {
                    val mClipData: ClipData = data.clipData!!
                    val count = mClipData.itemCount
                    if (count > 0) {
                        for (i in 0 until count) {
                            attachmentPreview = AttachmentPreview()

                            imageUri = mClipData.getItemAt(i).getUri()
                            val dest = File(ACHelper.getPath(this, imageUri))
                            attachmentPreview?.setName(dest.name)
                            attachmentPreview?.setDoc(dest.path)
                            attachmentPreview?.setLocal(true)
                            attachmentPreview?.setExt(ACHelper.getFileExtension(dest))
                            attachmentList.add(attachmentPreview!!)
                        }
                    }
                }

                loadAttachments(attachmentList)

            }

            // FetchZipTask runs asynchronously, so loading happens in its callback. A result of
            // "1" loads FetchZipTask.tempattachment; any other result shows
            // FetchZipTask.result_message.
            if (requestCode == 43 && resultCode == RESULT_OK && data != null)// from Docs
            {
                var attachmentList = ArrayList<AttachmentPreview>()
                FetchZipTask(data, this) { result ->
                    if (result == "1") {
                        attachmentList = FetchZipTask.tempattachment
                        loadAttachments(attachmentList)

                    } else {
                        Toast.makeText(
                            this@AdminUpdateComplaintActivity,
                            FetchZipTask.result_message,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }

                }.execute()
            }

            // Reads the "capturePath" extra and adds an entry only if that file exists. Otherwise
            // loadAttachments is not called.
            if (requestCode == 1 && resultCode == RESULT_OK && data != null)//Camera
            {
                // An empty list here means no capture file existed, and nothing is loaded.
                var attachmentList = ArrayList<AttachmentPreview>()


                val extras = data.extras
                path = null
                if (extras != null) {
                    path = extras.getString("capturePath")
                }

                if (path != null) {
                    file = File(path!!);
                    if (file?.exists() == true) // check image is clicked or not
                    {
                        attachmentPreview = AttachmentPreview()
                        attachmentPreview?.setName(file!!.name)
                        attachmentPreview?.setDoc(file!!.path)
                        attachmentPreview?.setExt(ACHelper.getFileExtension(file!!))
                        attachmentPreview?.setLocal(true)
                        attachmentList.add(attachmentPreview!!)
                    }
                }


                if (attachmentList.isNotEmpty()) loadAttachments(attachmentList)

            }

            // Code 12 replaces the current attachments with the returned "imageList". The media
            // views and attachmentList are cleared and the empty label is shown, then a non-empty
            // list is reloaded. An empty list therefore leaves no attachments.
            if (requestCode == 12 && resultCode == RESULT_OK && data != null) {

                var imageList = ArrayList<AttachmentPreview>()
                imageList =
                    data.getParcelableArrayListExtra<AttachmentPreview>("imageList") as ArrayList<AttachmentPreview>
                binding.layoutMedia.removeAllViews()
                binding.textViewEmpty.visibility = View.VISIBLE
                attachmentList.clear()
                if (imageList.size > 0) {
                    loadAttachments(imageList)
                }

            }

        } catch (e: Exception) {
            // Failures in the branches inside this try only log and show a generic toast; the code
            // 2000 branch sits outside it.
            e.printStackTrace()
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * The limit counts new plus existing items. One existing item plus one new gives 2 > 1, so the
     * toast shows and nothing is added. With no existing items, a batch of two is rejected whole.
     * Extensions must match the list exactly, so "JPG" is rejected. Rejected extensions are
     * deduplicated in a map: two "heic" files and one "mp4" produce one toast naming ".heic" and
     * ".mp4", in HashMap iteration order. Accepted items are still added and rendered when others
     * in the batch are rejected.
     */
    fun loadAttachments(tempAttachmentList: ArrayList<AttachmentPreview>) {

        try {
            // The field now refers to the caller's list rather than a copy.
            this.tempAttachmentList = tempAttachmentList

            if (tempAttachmentList.size + attachmentList.size > 1) {
                Toast.makeText(this@AdminUpdateComplaintActivity, "Can attach maximum 1 image.", Toast.LENGTH_SHORT).show()
                return
            }

            var isExtensionNotAllowed = false
            val extensionNotAllowed = HashMap<String, Int>()
            if (tempAttachmentList.size > 0) {
                binding.textViewEmpty.visibility = View.GONE
                for (z in tempAttachmentList.indices) {
                    when (val ext = tempAttachmentList[z].ext) {
                        "jpg", "png", "gif", "txt", "html", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "xlsm", "dat", "zip" -> {
                            attachmentList.add(tempAttachmentList[z])
                        }
                        else -> {
                            isExtensionNotAllowed = true
                            extensionNotAllowed[ext] = 1
                        }
                    }
                }
                var extNotAllowed: String = ""
                for (entry in extensionNotAllowed.entries) {
                    extNotAllowed += "." + entry.key
                }
                if (isExtensionNotAllowed) {
                    Toast.makeText(this, "Cannot attach $extNotAllowed files", Toast.LENGTH_SHORT)
                        .show()
                }
                renderAttachment();
            } else {
                binding.textViewEmpty.visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Rebuilds the attachment view from the whole attachmentList each time; removing the old views
     * first keeps earlier renders from stacking up.
     */
    private fun renderAttachment() {
        binding.layoutMedia.removeAllViews()
        val postAttachments = AttachmentsView(
            this,
            attachmentList,
            this,
            attachClickListener,
            true, false
        )
        binding.layoutMedia.addView(postAttachments)
    }

}
