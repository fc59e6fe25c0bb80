/*
 * Lets a user add a new school bus record or edit an existing one. The launching screen builds an
 * Intent through newInstance; its optional extras prefill the form in initViews, and a non-empty
 * bus id switches saving into update mode. An image from the attachment sheet or camera comes back
 * through onActivityResult and is kept as a file path. On save, isValid gates checkForImageUpload,
 * which uploads that file first when one is set and then passes the upload result into
 * addUpdateSchoolBus. That method sends the form fields through the view model on an IO coroutine,
 * then returns to the main thread to report the outcome, set RESULT_OK and close.
 */
package com.cymevo.revamp.schoolBus.ui.flowActivities.addNewSchoolBus

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.cymevo.R
import com.cymevo.databinding.ActivityAddNewSchoolBusBinding
import com.cymevo.util.ACHelper
import com.cymevo.util.BaseActivity
import com.cymevo.utilSheets.Attachments
import com.bumptech.glide.Glide
import com.darsh.multipleimageselect.models.Image
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class AddUpdateNewSchoolBusActivity : BaseActivity() {
    private lateinit var viewModel: AddNewSchoolBusViewModel
    lateinit var binding: ActivityAddNewSchoolBusBinding
    private val PICK_FILE_MULTIPLE: Int = 1
    /**
     * onActivityResult matches the camera result against this code, which holds the same value as
     * PICK_FILE_MULTIPLE, the code handed to Attachments.
     */
    private val CAPTURE_PHOTO: Int = 1
    private val PERMISSION_CODE_CAMERA: Int = 123
    /**
     * Local file of the chosen bus image. When it is non-null, checkForImageUpload uploads it
     * before saving, and removePic clears it.
     */
    var path: String? = null
        private set
    /**
     * Holds the bus id extra. When it is non-empty, saving runs in update mode and the id is sent
     * as school_bus_id.
     */
    var schoolId: String? = null
        private set
    private val TAG = "AddNewSchoolBusActivity"
    /**
     * Prefill values are read once from the launching Intent in initViews. An absent extra leaves
     * its value null and the matching field empty.
     */
    private var routeName: String? = null
    private var pic: String? = null
    private var driverName: String? = null
    private var contact: String? = null
    private var schoolName: String? = null

    override fun getInflationView(): View {
        binding = ActivityAddNewSchoolBusBinding.inflate(this.layoutInflater)
        return binding.root
    }

    override fun initVariables() {
        // Scoping the view model to this activity through ViewModelProvider keeps it across
        // configuration changes.
        viewModel = ViewModelProvider(this)[AddNewSchoolBusViewModel::class.java]
        binding.actionBar.txtHeader.text = resources.getText(R.string.add_school_bus)
    }

    override fun initListeners() {
        binding.actionBar.imgBack.setOnClickListener { finish() }
        // Giving the progress overlay a click listener makes it consume taps, so the views beneath
        // it cannot be pressed while it is shown.
        progressBar?.setOnClickListener { }
        binding.uploadImageBtn.setOnClickListener { uploadImageFunc() }
        binding.removeProfilePic.setOnClickListener { removePic() }
        binding.btnSave.setOnClickListener{
            if (isValid()){
                checkForImageUpload()
            }
        }
    }

    /**
     * Checks every required field instead of stopping at the first, so each empty field shows its
     * own error. Only zero-length text fails, so spaces pass, and the contact number is optional.
     */
    private fun isValid(): Boolean {
        var isValid = true
        if (binding.editSchoolName.text?.toString()?.isEmpty() == true) {
            isValid = false
            binding.editSchoolName.error = "Required"
        }
        if (binding.editDriverName.text?.toString()?.isEmpty() == true) {
            isValid = false
            binding.editDriverName.error = "Required"
        }
        if (binding.editRoute.text?.toString()?.isEmpty() == true) {
            isValid = false
            binding.editRoute.error = "Required"
        }
        return isValid
    }

    override fun initViews() {
        schoolId = intent?.getStringExtra(BUS_ID)
        routeName = intent?.getStringExtra(ROUTE_NAME)
        driverName = intent?.getStringExtra(DRIVER_NAME)
        contact = intent?.getStringExtra(CONTACT_NO)
        pic = intent?.getStringExtra(PIC)
        schoolName = intent?.getStringExtra(SCHOOL_NAME)

        routeName?.let {
            binding.editRoute.setText(it)
        }
        driverName?.let {
            binding.editDriverName.setText(it)
        }
        contact?.let {
            binding.editContactNum.setText(it)
        }

        schoolName?.let {
            binding.editSchoolName.setText(it)
        }

        // The image is loaded only when a pic extra was passed. path stays null, so saving without
        // picking a new image sends no upload.
        pic?.let {
            binding.busImage.setImage(R.drawable.r_icon_empty_profie, it)
        }
    }

    override fun initSetData() {
    }

    private fun uploadImageFunc() {
        // The attachment sheet opens only if camera and both storage permissions are already
        // granted. Otherwise all three permissions are requested together under
        // PERMISSION_CODE_CAMERA.
        if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) && ACHelper.isPermissionAllowed(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                this
            ) && ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)
        ) {
            Attachments(this, this, PICK_FILE_MULTIPLE, false).showAttachments()
        } else {
            Attachments(this, this, PICK_FILE_MULTIPLE, false).requestPermissionS(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                PERMISSION_CODE_CAMERA
            )
        }
    }

    private fun removePic() {
        // Shows the placeholder and clears path, so the next save goes straight to
        // addUpdateSchoolBus without an upload. It is also used to back out of an empty or missing
        // picked file.
        Glide.with(this)
            .load(R.drawable.r_icon_empty_profie)
            .error(R.drawable.r_icon_empty_profie)
            .into(binding.busImage)
        binding.removeProfilePic.visibility = View.GONE
        path = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAPTURE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            val extras = data.extras
            if (extras != null) {
                // The camera result carries the saved file location under the capturePath extra.
                path = extras.getString("capturePath")
            }
            if (path != null) {
                Glide.with(this)
                    .load(File(path!!)).error(R.drawable.r_icon_empty_profie)
                    .into(binding.busImage)
                binding.removeProfilePic.visibility = View.VISIBLE
                // Checked after Glide has started loading: a zero-length or nonexistent file
                // resets the preview and path, so an empty file is never uploaded.
                if (File(path!!).length() == 0L || !File(path!!).exists()) {
                    removePic()
                }
            }
        }
        // Result of the multiple image picker
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            val images = data.getParcelableArrayListExtra<Image>("images")
            // Only index 0 is read, so when several images come back, just the first becomes path.
            for (i in 0..0) {
                path = images!![i].path
            }
            if (path != null) {
                // The picker preview is circle-cropped, unlike the camera preview above.
                Glide.with(this)
                    .load(File(path!!)).circleCrop()
                    .error(R.drawable.r_icon_empty_profie)
                    .into(binding.busImage)
                binding.removeProfilePic.visibility = View.VISIBLE
                if (File(path!!).length() == 0L || !File(path!!).exists()) {
                    removePic()
                }
            }
        }

    }

    private fun checkForImageUpload() {
        // The overlay is shown here and hidden only in the callbacks of addUpdateSchoolBus.
        progressBar?.visibility = View.VISIBLE
        CoroutineScope(Dispatchers.IO).launch {
            if (path != null) {
                // The upload callback starts the save with obj in both outcomes. On failure it
                // also posts a toast with eMessage on Main.
                viewModel.uploadImage(this@AddUpdateNewSchoolBusActivity,path!!){ isSuccess, eMessage, obj ->
                    CoroutineScope(Dispatchers.Main).launch {
                        if (!isSuccess){
                            Toast.makeText(this@AddUpdateNewSchoolBusActivity,eMessage,Toast.LENGTH_SHORT).show()
                        }
                    }
                    addUpdateSchoolBus(obj)
                }
            }else{
                addUpdateSchoolBus()
            }
        }
    }

    /**
     * Builds the request map on IO and returns the launched Job. checkForImageUpload ignores the
     * returned Job.
     */
    internal fun addUpdateSchoolBus(uploadedObj: JSONObject? = null) : Job{
        return CoroutineScope(Dispatchers.IO).launch {
            val dataMap = hashMapOf<String,String>()
            // This key is present only when an id was passed, so an add request omits it.
            this@AddUpdateNewSchoolBusActivity.schoolId?.let { dataMap["school_bus_id"] = it }
            dataMap["school_name"] = binding.editSchoolName.text?.toString() ?: ""
            dataMap["route_number"] = binding.editRoute.text?.toString() ?: ""
            dataMap["driver_name"] = binding.editDriverName.text?.toString() ?: ""
            dataMap["contact_number"] = binding.editContactNum.text?.toString() ?: ""

            // The upload result is wrapped as a one-element array under details and sent as one
            // string. For example, obj {"url":"a.jpg"} becomes {"details":[{"url":"a.jpg"}]}.
            if (uploadedObj != null){
                val jsArray = JSONArray()
                jsArray.put(uploadedObj)
                val js = JSONObject()
                js.put("details",jsArray)
                dataMap["uploadedObjData"] = js.toString()
            }
            // True only for a non-null, non-empty id. The view model uses it to choose between
            // adding and updating.
            val isUpdate = !schoolId.isNullOrEmpty() && schoolId?.isNotEmpty() == true
            viewModel.addUpdateSchoolbus(isUpdate,dataMap){ isSuccess,eMessage ->
                if (isSuccess){
                    // Toasts, view changes and finish are posted to Main instead of running in the
                    // callback's own thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        // The update text is chosen whenever any id was passed, while isUpdate
                        // also requires the id to be non-empty.
                        val message = if (schoolId != null) getString(R.string.bus_update_success) else getString(
                            R.string.bus_added_success)
                        Toast.makeText(this@AddUpdateNewSchoolBusActivity,message, Toast.LENGTH_SHORT).show()
                        progressBar?.visibility  = View.GONE
                        // RESULT_OK tells the launching screen that a bus was added or changed.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }else{
                    CoroutineScope(Dispatchers.Main).launch {
                        // Falls back to the generic system error text when no message comes back.
                        // The form stays open for another try.
                        Toast.makeText(this@AddUpdateNewSchoolBusActivity,eMessage ?: getString(R.string.systemErrorMessage),
                            Toast.LENGTH_SHORT).show()
                        progressBar?.visibility  = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Extra keys shared by newInstance and initViews. Renaming one on only one side silently drops
     * that prefill.
     */
    companion object {
        val BUS_ID = "busId"
        val ROUTE_NAME = "routeName"
        val DRIVER_NAME = "driverName"
        val CONTACT_NO = "contact"
        val PIC = "pic"
        val SCHOOL_NAME = "schoolName"

        fun newInstance(
            context: Context,
            busId : String? = null,
            schoolName : String? = null,
            routeName: String? = null,
            driverName: String? = null,
            contact: String? = null,
            pic: String? = null
        ): Intent {
            // Only non-null arguments become extras, so a call with just a context opens an empty
            // add form.
            return Intent(context, AddUpdateNewSchoolBusActivity::class.java).apply {
                busId?.let { putExtra(BUS_ID, it)}
                routeName?.let { putExtra(ROUTE_NAME, it) }
                driverName?.let { putExtra(DRIVER_NAME, it) }
                contact?.let { putExtra(CONTACT_NO, it) }
                schoolName?.let {
                    putExtra(SCHOOL_NAME,it)
                }
                pic?.let { putExtra(PIC, it) }
            }
        }

    }

}
