/*
 * Lets an admin edit an existing gate pass. It reads a Pass from the launching intent, asks
 * AdminEditGatePassVM for that pass's details, and binds the view model's LiveData to the layout:
 * who the pass is for, the asset group and asset, the person it is issued to, attachments and the
 * submit result. The description is pushed to the view model as it is typed. Attachments arrive
 * through onActivityResult under several request codes, are filtered and capped by
 * loadAttachments, and are drawn by renderAttachment. Removed server attachments are collected as
 * ids in deletedAttachmentIds, and Done sends the kept list and those ids to prepareGatePass.
 */
package com.cymevo.revamp.adminGatePass.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ActivityAdminEditGatePassBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.adminGatePass.models.Pass
import com.cymevo.revamp.adminGatePass.ui.dialogs.AssetGroupFragment
import com.cymevo.revamp.adminGatePass.ui.dialogs.AssetNameFragment
import com.cymevo.revamp.adminGatePass.ui.viewmodels.AdminEditGatePassVM
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.post.AttachmentsView
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.cymevo.util.FetchZipTask
import com.cymevo.utilSheets.Attachments
import com.bumptech.glide.Glide
import com.darsh.multipleimageselect.models.Image
import org.json.JSONArray
import java.io.File
import java.util.Locale

class AdminEditGatePassActivity : AppCompatActivity() {

    /**
     * Capture path read from the camera result (request code 1), and the File built from it; both
     * are kept between results.
     */
    private var path: String? = null
    private var file: File? = null
    private lateinit var binding: ActivityAdminEditGatePassBinding
    private val viewModel : AdminEditGatePassVM by viewModels()
    /**
     * Attachments currently shown and submitted on Done: server attachments appended from
     * viewModel.attachments plus local files accepted by loadAttachments.
     */
    private val attachmentList: ArrayList<AttachmentPreview> = ArrayList()
    /**
     * Last batch handed to loadAttachments; several result branches declare a local list of the
     * same name that shadows this field.
     */
    private var tempAttachmentList:ArrayList<AttachmentPreview> = ArrayList()
    private var attachmentPreview : AttachmentPreview? = null
    private var imageUri : Uri? = null
    /**
     * Accumulates enc_document_id values found by deleteAttachments and is sent on Done only when
     * non-empty.
     */
    private var deletedAttachmentIds: JSONArray? = JSONArray()
    /**
     * Assigned only when the intent carries the "ACTION_EDIT_GATE_PASS" extra; without it, the
     * first read in handleIntent throws.
     */
    private lateinit var gatePass : Pass
    private var attachClickListener: AttachClickListner? = null


    /**
     * Order matters: handleIntent sets gatePass, which setupUI reads, and setupObserver then
     * receives the latest values the fetch has already posted, because LiveData delivers the
     * current value to a new active observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminEditGatePassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleIntent()
        setupUI()
        setupObserver()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun handleIntent() {
        if (intent.hasExtra("ACTION_EDIT_GATE_PASS")) {
            gatePass = intent.getParcelableExtra<Pass>("ACTION_EDIT_GATE_PASS") ?: throw NullPointerException("null cannot be cast to non-null type com.cymevo.revamp.adminGatePass.models.Pass")
        }
        // The fetch is skipped when material_pass_id is null, so the observers then only see
        // whatever defaults the view model holds.
        gatePass.material_pass_id?.let { viewModel.fetchAdminGatePassDetail(it) }
    }

    private fun setupUI() {
        // status bar color
        HelperClass.transParentStatusBar(this)
        setupToolbar()
        binding.imageButtonBack.setOnClickListener { finish() }
        // Both picker dialogs get the same boolean argument marking edit mode; the picked value
        // comes back through selectedAssetGroup and selectedAsset, observed below.
        binding.layoutAssetGroup.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("ACTION_EDIT_GATE_PASS",true)

            val assetGroup = AssetGroupFragment()
            assetGroup.arguments = bundle
            assetGroup.show(supportFragmentManager, assetGroup.tag)
        }
        binding.layoutAssetName.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("ACTION_EDIT_GATE_PASS",true)

            val assetGroup = AssetNameFragment()
            assetGroup.arguments = bundle
            assetGroup.show(supportFragmentManager, assetGroup.tag)
        }

        // ru_id is compared with the text "null", not Kotlin null: the literal string gives the
        // common label, while a real null goes on to the unit name check.
        if (gatePass.ru_id != "null") {
            // A missing unit name, or one that trims to "-", also falls back to the common label;
            // for example " - " trims to "-" and shows the common label.
            if (gatePass.unit_name != null && gatePass.unit_name?.trim() != "-"){
                binding.textViewGatePassType.text = gatePass.unit_name
            }
            else
                binding.textViewGatePassType.text = getString(R.string.common_gate_pass)
        } else {
            binding.textViewGatePassType.text = getString(R.string.common_gate_pass)
        }
        // The text is set before the watcher is added, so filling in the stored description does
        // not call updateDescription.
        binding.editTextDesc.setText(gatePass.description)
        binding.editTextDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val description = s.toString()
                // Each edit sends the whole current text, so the view model always holds the
                // latest full description.
                viewModel.updateDescription(description)
            }
        })

        binding.buttonAddPhoto.setOnClickListener { addPhoto() }
        binding.buttonDone.setOnClickListener {

            // The asset check runs only once a group is selected; an asset whose enc_asset_id is
            // "-1" stops submission, while a null asset passes because the safe call yields null.
            viewModel.selectedAssetGroup.value?.let {
                viewModel.selectedAsset.value.let { asset ->
                    if (asset?.enc_asset_id == "-1") {
                        HelperClass.showCustomErrorToast(this, getString(R.string.asset_name_cannot_be_empty))
                        return@setOnClickListener
                    }
                }
            }
            // A blank or whitespace-only description stops submission before anything is sent.
            if (binding.editTextDesc.text.isNullOrBlank()){
                HelperClass.showCustomErrorToast(this, getString(R.string.description_cannot_be_empty))
                return@setOnClickListener
            }
            // Sent again here so the view model holds the final text even if no watcher event
            // followed the last edit.
            viewModel.updateDescription(binding.editTextDesc.text.toString())
            // An empty array becomes null, so the view model receives either null or at least one
            // id.
            val deletedIds = if (deletedAttachmentIds == null || deletedAttachmentIds!!.length() == 0)
                null else deletedAttachmentIds
            // With no material_pass_id, Done passes validation but submits nothing.
            gatePass.material_pass_id?.let { id ->
                viewModel.prepareGatePass(
                    attachmentList = attachmentList,
                    deletedAttachmentIds = deletedIds,
                    id = id
                )
            }


        }

    }

    private fun setupObserver() {
        // Only the three known values change the UI; each one checks its switch and shows only its
        // own layout, and any other value leaves the screen unchanged.
        viewModel.gatePassFor.observe(this) {
            when (it) {
                "VISITOR" -> {
                    binding.switchVisitors.isChecked = true
                    binding.layoutVisitor.visibility = View.VISIBLE
                    binding.layoutMaintenanceStaff.visibility = View.GONE
                    binding.layoutServiceStaff.visibility = View.GONE
                }
                "MAINTENANCE_STAFF" -> {
                    binding.switchMainStaff.isChecked = true
                    binding.layoutMaintenanceStaff.visibility = View.VISIBLE
                    binding.layoutServiceStaff.visibility = View.GONE
                    binding.layoutVisitor.visibility = View.GONE
                }
                "SERVICE_STAFF" -> {
                    binding.switchServiceStaff.isChecked = true
                    binding.layoutServiceStaff.visibility = View.VISIBLE
                    binding.layoutMaintenanceStaff.visibility = View.GONE
                    binding.layoutVisitor.visibility = View.GONE
                }
            }
        }

        // A group id of "-1" hides the asset name row. This observer and the next both set that
        // row's visibility, so whichever fires last decides.
        viewModel.selectedAssetGroup.observe(this) {
            if (it.enc_asset_group_id != "-1") {
                binding.layoutAssetName.visibility = View.VISIBLE
            } else
                binding.layoutAssetName.visibility = View.GONE
            binding.textViewAssetGroup.text = it.asset_group_name
        }
        viewModel.selectedAsset.observe(this) {
            // An asset whose enc_asset_group_id is "0" hides the asset name row.
            if (it.enc_asset_group_id == "0")
                binding.layoutAssetName.visibility = View.GONE
            else
                binding.layoutAssetName.visibility = View.VISIBLE
            binding.textViewAssetName.text = it.asset_name
        }

        // The three issued-to observers write the same name view and avatar, so the person emitted
        // most recently is shown.
        viewModel.selectedMainStaff.observe(this) {
            binding.textViewIssueTo.text = it.full_name
            loadProfileImg(it.prof_img_url,it.full_name)
        }
        viewModel.selectedServiceStaff.observe(this) {
            binding.textViewIssueTo.text = it.service_staff_name
            loadProfileImg(it.profile_image, it.service_staff_name)
        }
        viewModel.selectedVisitor.observe(this) {
            binding.textViewIssueTo.text = it.vis_name
            loadProfileImg(it.profile_image,it.vis_name)
        }

        // Server attachments are appended, not swapped in, so local picks already in
        // attachmentList stay; an empty list leaves the view untouched.
        viewModel.attachments.observe(this) {
            if (it.isNotEmpty()) {
                attachmentList.addAll(it)
                renderAttachment()
            }
        }
        viewModel.result.observe(this) {
            when (it) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    if (!it.data.isNullOrEmpty()) {
                        HelperClass.showCustomToast(this, it.data)
                        setResult(RESULT_OK, Intent())
                        finish()
                    }
                }
                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomErrorToast(this, it.message)

                }
                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * The picker opens with a limit of 10 only when camera, write and read permissions are all
     * granted; otherwise it asks for camera with code 123, and onRequestPermissionsResult chains
     * the remaining requests.
     */
    private fun addPhoto() {
        if (ACHelper.isPermissionAllowed(
                Manifest.permission.CAMERA,
                this
            ) &&
            ACHelper.isPermissionAllowed(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                this
            ) && ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)
        ) {
            Attachments(this, this, 10, false).showAttachments()
        } else {
            Attachments(this, this, 10).requestPermission(
                Manifest.permission.CAMERA,
                123
            )
        }
    }


    /**
     * Finds entries whose document_thumb_url occurs exactly once across both lists, meaning they
     * are in one list but not the other, and records their ids. For example, attachments [A,B,C]
     * and updated [A,C] group as A:2, B:1, C:2, so only B's enc_document_id is added. Two entries
     * sharing a URL count together.
     */
    fun deleteAttachments(
        attachments: ArrayList<AttachmentPreview>,
        updatedAttachments: ArrayList<AttachmentPreview>
    ) {
        Log.d("AdminEditGatePassActivi", "deleteAttachments: Attachments ${attachments.size}")
        Log.d(
            "AdminEditGatePassActivi",
            "deleteAttachments: Updated Attachments ${updatedAttachments.size}"
        )
        attachments.forEach {
            Log.d(
                "AdminEditGatePassActivi",
                "deleteAttachments: Attachment ${it.document_thumb_url}"
            )
        }
        updatedAttachments.forEach {
            Log.d(
                "AdminEditGatePassActivi",
                "deleteAttachments: Updated Attachment ${it.document_thumb_url}"
            )
        }
        (attachments + updatedAttachments).groupBy {
            it.document_thumb_url
        }.filter {
            it.value.size == 1
        }.flatMap {
            it.value
        }.forEach {
            Log.d(
                "AdminEditGatePassActivi",
                "deleteAttachments: Deleted Attachment ${it.document_thumb_url}"
            )
            // Appended to the running JSONArray, so ids from earlier calls are kept.
            deletedAttachmentIds?.put(it.enc_document_id)
        }
        Log.d(
            "AdminEditGatePassActivi",
            "deleteAttachments: Deleted Attachments Ids $deletedAttachmentIds"
        )
    }


    /**
     * The request code is ignored. If the first result is granted, the next missing permission is
     * requested in the order write (code 1), read (code 10), camera (123), and once all are held
     * the picker opens. A denial or empty result does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!ACHelper.isPermissionAllowed(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    this
                )
            ) {
                Attachments(this, this, 10, false).requestPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    1
                )
            } else if (!ACHelper.isPermissionAllowed(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    this
                )
            ) {
                Attachments(this, this, 10, false).requestPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    10
                )

            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)) {
                Attachments(this, this, 10, false).requestPermission(
                    Manifest.permission.CAMERA,
                    123
                )
            } else {
                Attachments(this, this, 10, false).showAttachments()
            }
        }
    }

    /**
     * Handles five request codes: 2000 image picker, 10 document picker, 43 zip fetch, 1 camera,
     * and 12 edited attachment list. Every branch feeds loadAttachments except 43, which hands off
     * to a FetchZipTask callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        tempAttachmentList = ArrayList()
        tempAttachmentList!!.clear()
        // This branch sits before the try, so an exception here, such as a missing "images" extra
        // hitting images!!, is not caught by the handler below.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val tempAttachmentList = ArrayList<AttachmentPreview>()
                    val images = data.getParcelableArrayListExtra<Image>("images")
                    for (i in images!!.indices) {
                        attachmentPreview = AttachmentPreview()
                        attachmentPreview!!.name = images[i].name
                        attachmentPreview!!.doc = images[i].path
                        // Every picked image is labelled "jpg" whatever its file, so it always
                        // passes the extension filter in loadAttachments.
                        attachmentPreview!!.ext = "jpg"
                        attachmentPreview!!.isLocal = true
                        tempAttachmentList.add(attachmentPreview!!)
                    }
                    loadAttachments(tempAttachmentList)
                }
            }
        }
        try {
            if (requestCode == 10) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        val tempAttachmentList = ArrayList<AttachmentPreview>()
                        // A single URI in data.data takes precedence; clipData is read only when
                        // it is absent, one entry per picked item.
                        if (data.data != null) {
                            attachmentPreview = AttachmentPreview()
                            imageUri = data.data
                            // A path that cannot be resolved throws at !!, which the catch below
                            // turns into a "Something went wrong" toast.
                            val path = ACHelper.getPath(
                                this@AdminEditGatePassActivity,
                                imageUri
                            )!!
                            val attachment = File(path)
                            attachmentPreview!!.name = attachment.name
                            attachmentPreview!!.doc = attachment.path
                            attachmentPreview!!.isLocal = true
                            attachmentPreview!!.ext = ACHelper.getFileExtension(attachment)
                            tempAttachmentList.add(attachmentPreview!!)
                        } else if (data.clipData != null) {
                            val clipData = data.clipData
                            val itemCount = clipData!!.itemCount
                            for (i in 0 until itemCount) {
                                attachmentPreview = AttachmentPreview()
                                imageUri = clipData.getItemAt(i).uri
                                val path = ACHelper.getPath(
                                    this@AdminEditGatePassActivity,
                                    imageUri
                                )!!
                                val attachment = File(path)
                                attachmentPreview!!.name = attachment.name
                                attachmentPreview!!.doc = attachment.path
                                attachmentPreview!!.isLocal = true
                                attachmentPreview!!.ext = ACHelper.getFileExtension(attachment)
                                tempAttachmentList.add(attachmentPreview!!)
                            }
                        }
                        loadAttachments(tempAttachmentList)
                    }
                }
            }
            if (requestCode == 43) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Runs asynchronously; on result "1" the callback loads the task's static
                        // tempattachment list, otherwise it toasts the task's static
                        // result_message.
                        FetchZipTask(
                            data,
                            this@AdminEditGatePassActivity
                        ) { result: String ->
                            if (result == "1") {
                                loadAttachments(FetchZipTask.tempattachment)
                            } else
                                Toast.makeText(
                                    this@AdminEditGatePassActivity, FetchZipTask.result_message,
                                    Toast.LENGTH_SHORT
                                ).show()
                        }.execute()
                    }
                }
            }
            //FOR CAMERA ACTIVITY RETURN
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        val tempAttachmentList = ArrayList<AttachmentPreview>()
                        val bundle = data.extras
                        if (bundle != null)
                            // When the extras bundle is missing, path keeps the value from an
                            // earlier capture.
                            path = bundle.getString("capturePath")
                        if (path != null) {
                            file = File(path!!)
                            if (file!!.exists()) {
                                attachmentPreview = AttachmentPreview()
                                attachmentPreview!!.name = file!!.name
                                attachmentPreview!!.doc = file!!.path
                                attachmentPreview!!.ext = ACHelper.getFileExtension(file!!)
                                attachmentPreview!!.isLocal = true
                                tempAttachmentList.add(attachmentPreview!!)
                            }
                        }
                        // Called even when the file was missing, so an empty list shows the empty
                        // label.
                        loadAttachments(tempAttachmentList)
                    }
                }
            }
            if (requestCode == 12 && resultCode == Activity.RESULT_OK)
                if (data != null) {
                    val tempAttachmentList: ArrayList<AttachmentPreview> =
                        data.getParcelableArrayListExtra("imageList") ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.ArrayList<com.cymevo.forums.AttachmentPreview>{ kotlin.collections.TypeAliasesKt.ArrayList<com.cymevo.forums.AttachmentPreview> }")
                    // Deletions are recorded only when the returned list is shorter than the
                    // current one.
                    if (tempAttachmentList.size < attachmentList.size)
                        deleteAttachments(
                            attachmentList,
                            tempAttachmentList
                        )
                    // The returned list replaces the current one: views and attachmentList are
                    // cleared first, so the 10-item cap is checked against the returned list
                    // alone.
                    binding.layoutMedia.removeAllViews()
                    attachmentList.clear()
                    if (tempAttachmentList.size > 0) loadAttachments(tempAttachmentList)
                    else binding.textViewEmpty.visibility = View.VISIBLE
                }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this,
                "Something went wrong", Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Appends supported files from a batch to attachmentList and redraws. The cap counts the whole
     * batch before filtering, so 8 existing plus 3 new makes 11, which is over 10, and the entire
     * batch is rejected, even if some files would be filtered out.
     */
    fun loadAttachments(loadAttachment: ArrayList<AttachmentPreview>) {
        try {
            tempAttachmentList = loadAttachment
            if (attachmentList.size + tempAttachmentList!!.size > 10) {
                Toast.makeText(
                    this,
                    "Maximum attachments allowed is 10",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            val unsupportedFileTypes = HashMap<String, Int>()
            if (tempAttachmentList!!.size > 0) {
                binding.textViewEmpty.visibility = View.GONE
                for (i in tempAttachmentList!!.indices) {
                    // Extensions are matched exactly, so "JPG" or "PNG" in upper case count as
                    // unsupported.
                    when (tempAttachmentList!![i].ext) {
                        "dat", "doc", "gif", "jpg", "pdf", "png", "ppt", "txt", "xls", "zip", "docx", "xlsx", "xlsm", "pptx", "html", "jpeg" -> {
                            attachmentList.add(tempAttachmentList!![i])
                        }
                        else -> {
                            // Keyed by extension, so each unsupported type is listed once; keys
                            // are joined with no separator, giving a message such as "Cannot
                            // attach .mp4.exe files".
                            unsupportedFileTypes[tempAttachmentList!![i].ext] = 1
                        }
                    }
                }
                var listOfExFiles = ""
                for (key in unsupportedFileTypes.keys) {
                    listOfExFiles += ".$key"
                }
                if (unsupportedFileTypes.isNotEmpty()) {
                    Toast.makeText(
                        this,
                        "Cannot attach $listOfExFiles files", Toast.LENGTH_SHORT
                    ).show()
                }
                // Redraws even when every file was rejected.
                renderAttachment()
            } else {
                binding.textViewEmpty.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds a single AttachmentsView from the whole attachmentList; clearing first stops views
     * from stacking across calls.
     */
    private fun renderAttachment() {
       binding.layoutMedia.removeAllViews()
        val attachmentView =
            AttachmentsView(this, attachmentList, this, attachClickListener, true, true, false)
        binding.layoutMedia.addView(attachmentView)
    }

    /**
     * With no URL, shows a round drawable with the name's first letter in upper case, coloured
     * from the name; an empty name makes substring(0, 1) throw. Otherwise Glide loads the URL with
     * a circle crop.
     */
    private fun loadProfileImg(url: String, name: String) {
        if (url.isEmpty()) {
            val generator = TextColorGenerator.MATERIAL
            val color = generator.getColor(name)
            val drawable = CircularTextDrawable.builder().round().build(
                name.uppercase(
                    Locale.getDefault()
                ).substring(0, 1), color
            )
            binding.imageViewProfile.setImageDrawable(drawable)
        } else {
            val builder = Glide.with(this).load(url).circleCrop()
            builder.into(binding.imageViewProfile)
        }

    }

    private fun setupToolbar(){
        val string= "Edit Gate Pass\nAdmin"
        val spannable = SpannableString(string)

        val adminColor = Color.parseColor("#256EF1")
        val adminColorSpan = ForegroundColorSpan(adminColor)
        // "Edit Gate Pass" is 14 characters, so index 14 is the line break and the colour covers
        // "\nAdmin" to the end.
        spannable.setSpan(
            adminColorSpan,
            14,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.textViewTitle.text = spannable
    }

}
