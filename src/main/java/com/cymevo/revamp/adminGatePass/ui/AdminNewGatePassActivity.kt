/*
 * An admin screen builds a new gate pass: the target (a block and unit, or a common pass), who the
 * pass is issued to, an optional asset group and asset, a description and up to 10 attachments.
 * Every selection is held as LiveData in AdminNewGatePassVM; click handlers and the
 * activity-result callbacks write into the view model, and the observers in setupObserver copy
 * each value back into the views. Picked files come back through onActivityResult, keyed by
 * request code, and go through loadAttachments (count cap and extension filter) and then
 * renderAttachment. The Done button validates in a fixed order and hands attachmentList to
 * prepareGatePass. The result observer then shows progress, and on success it finishes with
 * RESULT_OK.
 */
package com.cymevo.revamp.adminGatePass.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ActivityAdminNewGatePassBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.adminGatePass.models.Block
import com.cymevo.revamp.adminGatePass.models.Unit
import com.cymevo.revamp.adminGatePass.ui.dialogs.AssetGroupFragment
import com.cymevo.revamp.adminGatePass.ui.dialogs.AssetNameFragment
import com.cymevo.revamp.adminGatePass.ui.viewmodels.AdminNewGatePassVM
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.dashboard.post.AttachmentsView
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner
import com.cymevo.revamp.gatepass.SearchVisitorActivity
import com.cymevo.revamp.gatepass.models.MyStaff
import com.cymevo.revamp.gatepass.models.ServiceStaff
import com.cymevo.revamp.gatepass.models.Visitor
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.cymevo.util.FetchZipTask
import com.cymevo.utilSheets.Attachments
import com.bumptech.glide.Glide
import com.darsh.multipleimageselect.models.Image
import java.io.File
import java.util.Locale

class AdminNewGatePassActivity : AppCompatActivity() {

    private val viewModel: AdminNewGatePassVM by viewModels()
    private lateinit var binding: ActivityAdminNewGatePassBinding
    /**
     * Attachments already accepted for this pass; loadAttachments adds to it, request code 12
     * replaces it, and Done sends it to prepareGatePass.
     */
    private var attachmentList = ArrayList<AttachmentPreview>()
    /**
     * Scratch holder reused while building each AttachmentPreview in onActivityResult; it carries
     * no state between batches.
     */
    private var attachmentPreview: AttachmentPreview? = null
    private var attachClickListener: AttachClickListner? = null
    private var imageUri: Uri? = null
    /**
     * Kept as a field, so a camera result whose intent has no extras bundle reuses the path from
     * an earlier capture.
     */
    private var path: String? = null
    private var file: File? = null
    /**
     * Most recent incoming batch, reassigned by loadAttachments before the cap check.
     */
    private var tempAttachmentList = ArrayList<AttachmentPreview>()


    /**
     * Handles the pick from SearchVisitorActivity: GATE_PASS_FOR names which extra holds the
     * person, and the matching switch is checked so the toggles show the chosen kind. An unknown
     * or missing GATE_PASS_FOR value, or a cancelled result, changes nothing.
     */
    val searchVisitorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                when (it.data?.extras?.get("GATE_PASS_FOR")) {
                    "VISITOR" -> {
                        // The force-unwraps and the cast assume the returning activity put a
                        // Visitor under this key; a missing extra throws here.
                        val visitor = it.data!!.extras!!.get("VISITOR") as Visitor
                        viewModel.setVisitor(visitor)
                        binding.switchVisitors.isChecked = true
                    }
                    "MAINTENANCE_STAFF" -> {
                        val staff = it.data!!.extras!!.get("MAINTENANCE_STAFF") as MyStaff
                        viewModel.setMaintenanceStaff(staff)
                        binding.switchMainStaff.isChecked = true
                    }
                    "SERVICE_STAFF" -> {
                        val staff = it.data!!.extras!!.get("SERVICE_STAFF") as ServiceStaff
                        viewModel.setServiceStaff(staff)
                        binding.switchServiceStaff.isChecked = true
                    }
                }
            }
        }


    /**
     * Receives the target from SelectUnitActivity, either a common pass or a block plus a unit.
     */
    val selectUnitLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                // A missing IS_COMMON_GATE_PASS extra makes this cast fail, because null cannot be
                // cast to a non-null Boolean.
                val isCommon = it.data?.extras?.get("IS_COMMON_GATE_PASS") as Boolean
                if (isCommon) {
                    viewModel.selectCommonGatePass()
                } else {
                    // The block is selected before the unit because the unit observer appends to
                    // the text the block observer wrote; block "A" and unit "101" show "A - 101".
                    val block = it.data?.extras?.get("SELECTED_BLOCK") as Block
                    viewModel.selectBlock(block)
                    val unit = it.data?.extras?.get("SELECTED_UNIT") as Unit
                    viewModel.selectUnit(unit)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminNewGatePassBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
        setupObserver()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    @SuppressLint("SetTextI18n")
    private fun setupUI(){
        HelperClass.transParentStatusBar(this)
        setupToolbar()
        binding.imageButtonBack.setOnClickListener {
            finish()
        }

        // SelectUnitActivity chooses what the pass is for; its result arrives in
        // selectUnitLauncher.
        binding.layoutGatePassType.setOnClickListener {
            val intent = Intent(this, SelectUnitActivity::class.java)
            selectUnitLauncher.launch(intent)
        }

        binding.layoutAssetGroup.setOnClickListener {
            val args = Bundle()
            args.putBoolean("ACTION_EDIT_GATE_PASS", false)
            val fragment = AssetGroupFragment()
            fragment.arguments = args
            fragment.show(supportFragmentManager, fragment.tag)
        }

        binding.layoutAssetName.setOnClickListener {
            val args = Bundle()
            args.putBoolean("ACTION_EDIT_GATE_PASS", false)
            val fragment = AssetNameFragment()
            fragment.arguments = args
            fragment.show(supportFragmentManager, fragment.tag)
        }

        binding.layoutSelectVisitor.setOnClickListener {
            val intent = Intent(this, SearchVisitorActivity::class.java)
            intent.putExtra("IS_ADMIN", true)

            // The block name is passed as "Used" only when a unit is selected and its unitId is
            // not "-1"; a common pass or no selection sends no block.
            if(viewModel.selectedUnit.value != null){
                if(viewModel.selectedUnit.value?.unitId != "-1"){
                    intent.putExtra("Used", viewModel.selectedBlock.value?.blockName)
                }
            }

            // The first checked switch in the order maintenance, service, visitor decides
            // GATE_PASS_TYPE; if none is checked, the extra is left out.
            if(binding.switchMainStaff.isChecked){
                intent.putExtra("GATE_PASS_TYPE", "TYPE_MAIN_STAFF")
            }else if(binding.switchServiceStaff.isChecked){
                intent.putExtra("GATE_PASS_TYPE", "TYPE_SERVICE_STAFF")
            }else if(binding.switchVisitors.isChecked){
                intent.putExtra("GATE_PASS_TYPE", "TYPE_VISITOR")
            }

            searchVisitorLauncher.launch(intent)
        }

        // Checking a switch records the type in the view model, and the gatePassFor observer then
        // unchecks the other two. Their listeners do nothing when unchecked, so the switches act
        // as one exclusive choice. The issue-to text falls back to its placeholder until a person
        // is picked.
        binding.switchMainStaff.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.setGatePassFor("MAINTENANCE_STAFF")
                binding.textViewIssueTo.text = getString(R.string.select_maintenance_staff)
                binding.imageViewProfile.setImageResource(R.drawable.profile_ic_grey)
            }
        }

        binding.switchServiceStaff.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.setGatePassFor("SERVICE_STAFF")
                binding.textViewIssueTo.text = getString(R.string.select_service_staff)
                binding.imageViewProfile.setImageResource(R.drawable.profile_ic_grey)
            }
        }

        binding.switchVisitors.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.setGatePassFor("VISITOR")
                binding.textViewIssueTo.text = getString(R.string.select_visitor)
                binding.imageViewProfile.setImageResource(R.drawable.profile_ic_grey)
            }
        }

        binding.editTextDesc.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // The view model gets the full text after every edit, so it always holds the current
            // description when Done builds the pass.
            override fun afterTextChanged(p0: Editable?) {
                viewModel.updateDescription(p0.toString())
            }

        })

        binding.buttonAddPhoto.setOnClickListener {
            addPhoto()
        }
        // Checks run in order and only the first failure is shown. An issue-to text that is blank
        // or still one of the three placeholders means nobody has been picked.
        binding.buttonDone.setOnClickListener {
            if (binding.textViewIssueTo.text.isNullOrBlank() ||
                (binding.textViewIssueTo.text == getString(R.string.select_maintenance_staff)) ||
                (binding.textViewIssueTo.text == getString(R.string.select_service_staff)) ||
                (binding.textViewIssueTo.text == getString(R.string.select_visitor))
            ){
                HelperClass.showCustomErrorToast(this, getString(R.string.name_cannot_be_empty))
            }
            else if (viewModel.selectedAssetGroup.value != null &&
                viewModel.selectedAsset.value?.enc_asset_id == "-1"){
                HelperClass.showCustomErrorToast(this, getString(R.string.asset_name_cannot_be_empty))
            }
            else if (
                viewModel.selectedAssetGroup.value?.enc_asset_group_id != "-1" &&
                viewModel.selectedAsset.value?.enc_asset_id == "0"
            ){
                HelperClass.showCustomErrorToast(this, "No Asset found. Select None to to continue without asset group")
            }
            else if(binding.editTextDesc.text.isNullOrBlank()){
                HelperClass.showCustomErrorToast(this, getString(R.string.description_cannot_be_empty))
            }
            else{
                // All checks passed; from here progress and outcome come only through the result
                // observer.
                viewModel.prepareGatePass(attachmentList)
            }

        }

    }


    private fun setupObserver(){
        // Unchecks the two switches that do not match the recorded type; this is the other half of
        // the exclusive toggle set up in setupUI.
        viewModel.gatePassFor.observe(this){
            when(it){
                "MAINTENANCE_STAFF" -> {
                    binding.switchServiceStaff.isChecked = false
                    binding.switchVisitors.isChecked = false
                }
                "SERVICE_STAFF" -> {
                    binding.switchMainStaff.isChecked = false
                    binding.switchVisitors.isChecked = false
                }
                "VISITOR" -> {
                    binding.switchMainStaff.isChecked = false
                    binding.switchServiceStaff.isChecked = false
                }
            }
        }
        viewModel.selectedAssetGroup.observe(this){
            // A group id of "-1" hides the asset-name row, so no asset can be chosen without a
            // real group.
            binding.layoutAssetName.visibility = if(it!!.enc_asset_group_id == "-1") View.GONE else View.VISIBLE
            binding.textViewAssetGroup.text = it!!.asset_group_name
        }
        viewModel.selectedAsset.observe(this){
            // The row is hidden here when the selected asset's enc_asset_group_id is "0".
            binding.layoutAssetName.visibility = if(it!!.enc_asset_group_id == "0") View.GONE else View.VISIBLE
            binding.textViewAssetName.text = it!!.asset_name
        }
        // Each of the three person observers puts the name in the issue-to text and loads its
        // picture or letter avatar.
        viewModel.selectedMainStaff.observe(this){
            binding.textViewIssueTo.text = it!!.full_name
            loadProfileImg(it!!.prof_img_url, it!!.full_name)

        }
        viewModel.selectedServiceStaff.observe(this){
            binding.textViewIssueTo.text = it!!.service_staff_name
            loadProfileImg(it!!.profile_image, it!!.service_staff_name)

        }
        viewModel.selectedVisitor.observe(this){
            binding.textViewIssueTo.text = it!!.vis_name
            loadProfileImg(it!!.profile_image, it!!.vis_name)
        }


        // A common pass clears the issue-to text; a false value leaves the labels as they are.
        viewModel.isCommonGatePass.observe(this){
            if(it == true){
                binding.textViewGatePassType.text = getString(R.string.common_gate_pass)
                binding.textViewIssueTo.text = ""
            }
        }
        viewModel.selectedBlock.observe(this){ block ->
            binding.textViewGatePassType.text = block!!.blockName
        }

        // The unit name is appended only when isCommonGatePass is exactly false; a null value,
        // before any target is chosen, appends nothing.
        viewModel.selectedUnit.observe(this){ unit ->
            if(viewModel.isCommonGatePass.value == false)
                binding.textViewGatePassType.append(" - ${unit!!.unitName}")
        }

        // A null result is skipped. Loading shows the spinner, an error hides it and shows the
        // message so the admin can retry, and success returns RESULT_OK to the caller and closes
        // the screen.
        viewModel.result.observe(this){ result ->
            when(result ?: return@observe){
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomToast(this, result.data!!)
                    setResult(RESULT_OK, Intent())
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

    private fun addPhoto(){
        // The chooser opens at once only if camera, write-storage and read-storage access are all
        // granted. Otherwise only camera access is requested first, and onRequestPermissionsResult
        // asks for the rest one at a time.
        if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)
            && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)
            && ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)
        ) {
            val attachments = Attachments(
                this, this,
                10, false
            )
            attachments.showAttachments()
        } else {
            val attachments = Attachments(
                this, this,
                10
            )
            attachments.requestPermission(Manifest.permission.CAMERA, 123)
        }


    }

    /**
     * The title has two lines, and the span starts at index 16, the length of "Create Gate Pass",
     * so it colours the newline and "Admin" only.
     */
    private fun setupToolbar() {
        val builder =
            SpannableString("Create Gate Pass\nAdmin")
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#256EF1")),
            16,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.textViewTitle.text = builder
    }

    /**
     * Without a picture URL, a round drawable shows the name's first letter, uppercased, with a
     * colour chosen from the name so the same name always gets the same colour. With a URL, Glide
     * loads the image cropped to a circle.
     */
    private fun loadProfileImg(url: String, name: String){
        if (url.isEmpty()) {
            val generator = TextColorGenerator.MATERIAL
            val color = generator.getColor(name)

            val builder = CircularTextDrawable.builder().round()
            val drawable = builder.build(
                name.uppercase(Locale.getDefault()).substring(0, 1),
                color
            )
            binding.imageViewProfile.setImageDrawable(drawable)

        } else {
            Glide.with(this)
                .load(url)
                .circleCrop()
                .into(binding.imageViewProfile)
        }
    }

    /**
     * Each grant re-enters this method and requests the next missing permission in the order write
     * storage, read storage, camera. When all three are granted, the attachment chooser opens. A
     * denied or empty result stops the chain silently.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                val attachments = Attachments(
                    this, this,
                    10, false
                )
                attachments.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
                val attachments = Attachments(
                    this, this,
                    10, false
                )
                attachments.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 10)
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)) {
                val attachments = Attachments(
                    this, this,
                    10, false
                )
                attachments.requestPermission(Manifest.permission.CAMERA, 123)
            }else{
                val attachments = Attachments(
                    this,
                    this,
                    10, false
                )
                attachments.showAttachments()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The previous batch is dropped before any request code is handled, so each result starts
        // with an empty temporary list.
        tempAttachmentList = java.util.ArrayList()
        tempAttachmentList.clear()
        //Image Picker  Code
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK && data != null) {
                var attachmentDate = java.util.ArrayList<AttachmentPreview>()
                // This block is outside the try below, so a failed cast or a missing "images"
                // extra is not caught by its handler.
                val image_path_list = data.getParcelableArrayListExtra<Parcelable>("images") as java.util.ArrayList<Image?>?
                for (i in image_path_list!!.indices) {
                    attachmentPreview = AttachmentPreview()
                    attachmentPreview!!.name = image_path_list[i]!!.name
                    attachmentPreview!!.doc = image_path_list[i]!!.path
                    attachmentPreview!!.ext = "jpg"
                    attachmentPreview!!.isLocal = true
                    attachmentDate.add(attachmentPreview!!)
                }
                loadAttachments(attachmentDate)
            }
        }
        try{
            //Gallery Picker  Code
            if (requestCode == 10) {
                if (resultCode == RESULT_OK && data != null) {

                    val attachmentDate = java.util.ArrayList<AttachmentPreview>()
                    if (data.data != null) {
                        attachmentPreview = AttachmentPreview()
                        imageUri = data.data
                        val filePath = ACHelper.getPath(this, imageUri)!!
                        val pickedFile = File(filePath)
                        attachmentPreview!!.name = pickedFile.name
                        attachmentPreview!!.doc = pickedFile.path
                        attachmentPreview!!.isLocal = true
                        attachmentPreview!!.ext = ACHelper.getFileExtension(pickedFile)
                        attachmentDate.add(attachmentPreview!!)
                    } else if (data.clipData != null) {
                        val count = data.clipData!!.itemCount
                        if (count > 0) {
                            for (i in 0 until count) {
                                attachmentPreview = AttachmentPreview()
                                imageUri = data.clipData!!.getItemAt(i).uri
                                // If a URI cannot be resolved to a path, the force-unwrap throws,
                                // and the catch below shows "Something went wrong". No items from
                                // that batch are loaded, because loadAttachments has not been
                                // called yet.
                                val filePath = ACHelper.getPath(this, imageUri)!!
                                val pickedFile = File(filePath)
                                attachmentPreview!!.name = pickedFile.name
                                attachmentPreview!!.doc = pickedFile.path
                                attachmentPreview!!.isLocal = true
                                attachmentPreview!!.ext = ACHelper.getFileExtension(pickedFile)
                                attachmentDate.add(attachmentPreview!!)
                            }
                        }
                    }
                    loadAttachments(attachmentDate)

                }

            }

            //Zip File Picker  Code
            if (requestCode == 43) {
                if (resultCode == RESULT_OK && data != null) {
                    var zipAttachment = java.util.ArrayList<AttachmentPreview>()
                    // The task reports through its callback: "1" means the extracted files are in
                    // the shared FetchZipTask.tempattachment list; any other value means
                    // result_message holds the text to show.
                    val fetchZipTask = FetchZipTask(data, this) {
                        if (it == "1") {
                            zipAttachment = FetchZipTask.tempattachment
                            loadAttachments(zipAttachment)
                        } else {
                            Toast.makeText(this, FetchZipTask.result_message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                    fetchZipTask.execute()
                }
            }

            //Camera Code
            if (requestCode == 1) {
                if (resultCode == RESULT_OK && data != null) {
                    val attachmentDate = java.util.ArrayList<AttachmentPreview>()
                    val bundle = data.extras
                    if (bundle != null) {
                        // getString returns null when the bundle lacks "capturePath", which leads
                        // to an empty batch.
                        path = bundle.getString("capturePath")
                    }
                    if (path != null) {
                        file = File(path)
                        // A path whose file no longer exists adds nothing; loadAttachments then
                        // gets an empty list and shows the empty label.
                        if (file!!.exists()) {
                            attachmentPreview = AttachmentPreview()
                            attachmentPreview!!.name = file!!.name
                            attachmentPreview!!.doc = file!!.path
                            attachmentPreview!!.ext = ACHelper.getFileExtension(file)
                            attachmentPreview!!.isLocal = true
                            attachmentDate.add(attachmentPreview!!)
                        }
                    }
                    loadAttachments(attachmentDate)
                }
            }
            //Edited attachment list replaces the current one
            if (requestCode == 12) {
                if (resultCode == RESULT_OK && data != null) {
                    val editedList =
                        data.getParcelableArrayListExtra<AttachmentPreview>("imageList") as ArrayList<AttachmentPreview>
                    // The edited list replaces the current attachments instead of being appended,
                    // so the views and attachmentList are cleared before it is loaded.
                    binding.layoutMedia.removeAllViews()
                    attachmentList.clear()
                    if (editedList.size > 0) {
                        loadAttachments(editedList)
                    } else binding.textViewEmpty.visibility = View.VISIBLE
                }
            }
        }catch (ex: java.lang.Exception){
            ex.printStackTrace()
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show()
        }


    }

    /**
     * Adds a batch to attachmentList and redraws. The cap counts the whole batch, invalid types
     * included, against the 10-item limit: 7 existing plus 4 new makes 11, and the entire batch is
     * rejected with nothing added. Within the limit, allowed extensions are kept and the rest are
     * reported.
     */
    fun loadAttachments(loadAttachment: ArrayList<AttachmentPreview>) {
        try {
            tempAttachmentList = loadAttachment
            if (tempAttachmentList.size + attachmentList.size > 10) {
                Toast.makeText(this, "Maximum attachments allowed is 10", Toast.LENGTH_SHORT).show()
            } else {
                val hashMap = java.util.HashMap<String, Int>()
                var isInvalid = false
                if (tempAttachmentList.size > 0) {
                    binding.textViewEmpty.visibility = View.GONE
                    // The range is 0 until size, so every item in the batch is visited.
                    for (i in 0 until tempAttachmentList.size - 1 + 1) {
                        // A null ext throws on the force-unwrap; the catch below only prints it,
                        // so items before it stay added but the view is not redrawn.
                        when (tempAttachmentList[i].ext!!) {
                            "jpg", "png", "gif", "doc", "docx", "pdf", "txt", "xlsx", "xls", "xlsm", "ppt", "pptx", "html", "zip", "dat" -> attachmentList.add(
                                tempAttachmentList[i]
                            )
                            else -> {
                                isInvalid = true
                                // Rejected extensions are map keys, so each appears once however
                                // many files share it.
                                hashMap[tempAttachmentList[i].ext!!] = 1
                            }
                        }
                    }
                    // Joins rejected extensions with a leading dot each, so "mp4" and "exe" give
                    // ".mp4.exe" in the toast. Valid files from the same batch are still attached.
                    var invalidType = ""
                    for ((key) in hashMap) {
                        invalidType = "$invalidType.$key"
                    }
                    if (isInvalid) {
                        Toast.makeText(this, "Cannot attach $invalidType files", Toast.LENGTH_SHORT).show()
                    }
                    renderAttachment()
                } else {
                    // An empty batch shows the empty label without redrawing, so any attachments
                    // already listed keep their views.
                    binding.textViewEmpty.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds one AttachmentsView from the full attachmentList each time, so old views are
     * removed first instead of adding only the new items.
     */
    private fun renderAttachment() {
        binding.layoutMedia.removeAllViews()
        val mediaView = AttachmentsView(
            this,
            attachmentList,
            this,
            attachClickListener,
            true,
            true,
            false
        )
        binding.layoutMedia.addView(mediaView)
    }

}
