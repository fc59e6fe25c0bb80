/*
 * Lets a user ask to join a community and send optional supporting files with the request.
 * onCreate reads the community details from the launch extras and shows them. LoadJoinDataTask
 * then fetches the join options and builds four dropdowns: block, unit, member type and residing
 * status. Each choice stores a server id and calls updateSubmitButton. Picked images or files go
 * through addAttachments into attachmentsToUpload. SubmitJoinTask uploads them to S3 with session
 * credentials from the server, collects their metadata in uploadedFiles, then posts the join
 * request. Both tasks hand results to the UI thread as a numeric string code that onProgressUpdate
 * switches on.
 */
package com.cymevo.acr.features.searchcomplex

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.transition.Fade
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.ListPopupWindow
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.amazonaws.AmazonClientException
import com.amazonaws.services.s3.model.PutObjectRequest
import com.cymevo.LogoutTask
import com.cymevo.R
import com.cymevo.acr.common.activity.ActivityCallback
import com.cymevo.acr.common.activity.BaseActivity
import com.cymevo.acr.common.activity.NotAuthorizationActivity
import com.cymevo.acr.features.noticeboard.AttachmentAdapter
import com.cymevo.acr.features.noticeboard.Attachment
import com.cymevo.acr.service.FileUriHelper
import com.cymevo.analytics.events.Analytics
import com.cymevo.customviews.widgets.HexLoader
import com.cymevo.exception.NoNetworkConnException
import com.cymevo.exception.NotAuthorizedException
import com.cymevo.exception.ServerSystemException
import com.cymevo.messages.ToastUtils
import com.cymevo.network.ApiRequest
import com.cymevo.network.ApiResponse
import com.cymevo.popup.AlertPopup
import com.cymevo.searchcomplex.DialogButtonListener
import com.cymevo.util.AppUtils
import com.cymevo.util.DialogHelper
import com.cymevo.util.ImagePickerUtils
import com.cymevo.util.ViewUtils
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.MediaType
import com.cymevo.acr.custom.widgets.hexagon.HexagonView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import com.cymevo.util.ImageLoader

import flow.gate.action.ActionGate
import flow.gate.action.ActionGate.GateCallback

import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the click listener for the dropdown fields and their row layouts. It is also passed to
 * AttachmentAdapter as its callback, which is how onAttachmentRemoved reaches it.
 */
class ShowComunityDetailsActivity : BaseActivity(), View.OnClickListener, SearchListener, ActivityCallback {
    /**
     * Written on the background thread by LoadJoinDataTask and read in that same call to route the
     * status code.
     */
    private lateinit var response: ApiResponse
    private lateinit var blockList: JsonArray
    private lateinit var unitList: JsonArray
    /**
     * JSON object keyed by block_id string, each value the unit array for that block; unitList is
     * replaced from it on every block selection.
     */
    private lateinit var blockUnitList: JsonObject
    private lateinit var memberTypeList: JsonArray
    private lateinit var residingList: JsonArray
    /**
     * memberTypeId and residingTypeId are set only by a dropdown selection. The fields cannot be
     * typed into, so submit becomes enabled only after both have been assigned.
     */
    private lateinit var memberTypeId: String
    private lateinit var residingTypeId: String
    /**
     * Created in initViews, so addSingleImage and onActivityResult can only run after onCreate has
     * finished.
     */
    lateinit var imageListAdapter: AttachmentAdapter
    /**
     * Each popup stays null until the server data arrives. The click listener on its field is
     * registered only after the popup is built, so the !! in onClick always finds it.
     */
    private var blockPopup: ListPopupWindow? = null
    private var blockDropdownAdapter: MemberDetailsAdapter? = null
    private var unitPopup: ListPopupWindow? = null
    private var unitDropdownAdapter: MemberDetailsAdapter? = null
    private var memberPopup: ListPopupWindow? = null
    private var memberDropdownAdapter: MemberDetailsAdapter? = null
    private var residingPopup: ListPopupWindow? = null
    private var residingDropdownAdapter: MemberDetailsAdapter? = null
    /**
     * One drawable loaded in initViews before the load task starts; it is the background for all
     * four popups.
     */
    private var dropdownBackground: Drawable? = null
    @BindView(R.id.backBtn)
    lateinit var backBtn:LinearLayout
    /**
     * Rejected extensions mapped to a flag. Entries are only ever added, so the toast in
     * addAttachments can also list extensions rejected on earlier picks.
     */
    private val unsupportedExtensions = HashMap<String, Int>()
    private var attachmentSize: Long=0
    /**
     * Grows by attachmentSize for each attachment that addAttachments accepts.
     */
    private  var totalAttachmentSize:Long=0
    /**
     * These four hexagon views are the shared-element sources in openSuccessScreen.
     */
    @BindView(R.id.hexagon)
     lateinit var hexagonImg:ImageView

    @BindView(R.id.hexagon1)
    lateinit var hexagonImg1:ImageView

    @BindView(R.id.hexagon2)
    lateinit var hexagonImg2:RelativeLayout

    @BindView(R.id.hexagon3)
    lateinit var hexagonImg3:ImageView
    /**
     * Tags both the file-picker launch and the storage-permission request; onActivityResult
     * compares incoming results against this field.
     */
    private val requestCode = 43
    /**
     * Upper bound checked in addAttachments against the size of one pick.
     */
    private val maxAttachments=3
    private var communityName = ""
    private var communityImage = ""
    /**
     * Starts as the value from the launch extras and is replaced by the server's comm_id once the
     * join data loads; SubmitJoinTask sends it as complex_comm_id.
     */
    private var communityId = ""
    private var communityAddress=""
    /**
     * Both come from the dropdowns. For an "un_managed" community, unitId is sent as
     * custom_flat_name rather than as ru_number.
     */
    private var unitId = ""
    private var blockId = ""
    private val logTag = "ShowComunityDetailsActivity"
    /**
     * One JSON object per uploaded file. SubmitJoinTask resets it at the start of each run, so a
     * retry does not send entries twice.
     */
    private var uploadedFiles = JSONArray()
    /**
     * These three strings are copied from the load response and sent back unchanged with the join
     * request. documentUploadEnabled equal to "1" also makes the attachment section visible.
     */
    private var communityAdminJoin =""
    private var communityType=""
    private var documentUploadEnabled = ""
    /**
     * selectedImages holds the last image-picker result and attachmentList the last file-picker
     * result. attachmentsToUpload is the filtered list that SubmitJoinTask uploads.
     */
    private var selectedImages = java.util.ArrayList<Attachment>()
    private var attachmentList = java.util.ArrayList<Attachment>()
    private var attachmentsToUpload = java.util.ArrayList<Attachment>()

    /**
     * Runs on SubmitJoinTask's background thread and blocks throughout. It fetches temporary S3
     * credentials, then uploads each attachment in turn, waiting for each to finish before the
     * next. Any exception ends the loop and propagates, so SubmitJoinTask never posts the join
     * request after a failed upload.
     */
    @SuppressLint("WrongThread")
    @Throws(Exception::class)
    private fun uploadAttachments(attachementList: ArrayList<Attachment>) {

        // Blocking server call; its data is a JSON text holding the session token, secret, key id,
        // bucket and user id.
        val userAuthFile = ApiRequest("m_get_token_url")
        val responce = userAuthFile.getResponse(applicationContext)
        val userAuth = responce.getData()

        val jsonObject = com.amazonaws.util.json.JSONObject(userAuth)
        val accessToken = jsonObject.getString("SessionToken")
        val userSecret = jsonObject.getString("SecretAccessKey")
        val tokenExpiration = jsonObject.getString("Expiration")
        val akId = jsonObject.getString("AccessKeyId")
        val bucketName = jsonObject.getString("Bucket")
        val userId = jsonObject.getString("UserId")
        // Session credentials need all three parts: key id, secret and session token.
        val awsCreds = com.amazonaws.auth.BasicSessionCredentials(akId, userSecret, accessToken)
        val s3Client = com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager(awsCreds)

        val pref = getSharedPreferences("Login", Context.MODE_PRIVATE)

        try {
            for (i in 0 until attachementList.size) {
                // Each attachment's baseUri must be non-null and point to a local file, because
                // its path is opened as a File. Content URIs from the file picker are copied to
                // the cache directory before they reach here.
                val f = attachementList[i].baseUri!!
                val fileName = f.path
                val attachedFileSize = File(fileName!!)
                val fileLength = attachedFileSize.length()
                val isAttachedImage = AppUtils.isImageFile(attachedFileSize)
                // A missing file also reports length 0, so both an empty file and an absent file
                // throw FileNotFoundException and stop the whole upload.
                if (fileLength != 0L) {
                    // Integer division that rounds down. For example, 1500 bytes gives 1 and
                    // anything under 1024 bytes gives 0.
                    val sizeInkb = fileLength / 1024
                    // The last path segment is the name sent as orig_name, e.g.
                    // "/data/cache/photo.jpg" gives "photo.jpg".
                    val list = fileName?.split("/")?.toTypedArray()
                    // original file name, the last path segment
                    val original_name = list?.let {
                        list[it.size - 1]
                    }
                    // The object name is a "yyyyMMdd_HHmmss" timestamp, then "___", then the
                    // original name, e.g. "<timestamp>___photo.jpg". Two uploads of the same file
                    // name in different seconds therefore get distinct keys.
                    val timeAppendedName = AppUtils.toSafeFileName(
                        java.text.SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                    ) + "___" + original_name
                    // Every upload goes under the user_content/temp/ prefix in the bucket returned
                    // by the server.
                    val obj_file_name = "user_content/temp/$timeAppendedName"

                    val obj = File(fileName)

                    val request = PutObjectRequest(
                        bucketName,
                        obj_file_name, obj
                    )

                    val filesJSON = JSONObject()
                    filesJSON.put("orig_name", original_name)
                    filesJSON.put("file_name", timeAppendedName)
                    // The whole-KB count is sent as a decimal string, so 1 becomes "1.0".
                    filesJSON.put("file_size", java.lang.Double.toString(sizeInkb.toDouble()))
                    filesJSON.put("is_image", isAttachedImage!!.toString())

                    // The entry is added just before its upload starts. If that upload throws,
                    // SubmitJoinTask abandons the run and the next run resets the array.
                    uploadedFiles.put(filesJSON)
                    // waitForCompletion makes uploads sequential and guarantees the files are
                    // stored before the join request is built.
                    s3Client.upload(request).waitForCompletion()

                } else {
                    throw FileNotFoundException("File not found")
                }
            }
        } finally {
            // Runs on success and on failure, so the transfer manager built for this call is
            // always shut down.
            s3Client.shutdownNow()
        }
    }
    /**
     * Enables submit only when all four fields hold text. It never disables the button; initViews
     * sets the starting disabled state.
     */
    private fun updateSubmitButton(){
        val blockText =findViewById<EditText>(R.id.block_edit_text)
        if(!TextUtils.isEmpty(blockText.text)){
            val ruNofText =findViewById<EditText>(R.id.unit_text)
            if(!TextUtils.isEmpty(ruNofText.text)){
                val memberTypeText = findViewById<EditText>(R.id.memeber_type_text)
                if(!TextUtils.isEmpty(memberTypeText.text)){
                    val residingStatusText = findViewById<EditText>(R.id.residing_status_text)
                    if(!TextUtils.isEmpty(residingStatusText.text)){
                        val submitBtn = findViewById<RelativeLayout>(R.id.submit_button)
                        submitBtn.setBackgroundResource(R.drawable.acr_bg_enabled_submit_button)
                        submitBtn.isEnabled=true
                    }
                }
            }
        }
    }
    /**
     * Handles one file from the file picker. It replaces attachmentList with that single entry,
     * shows it in the list and hides the upload icon. It then hands the entry to addAttachments,
     * which rebuilds attachmentsToUpload, so this pick replaces any earlier one.
     */
    private fun addSingleImage(singleUri: Uri) {
        val attachmeneRecyclerView=findViewById<RecyclerView>(R.id.imageListRecyclerView)
        attachmeneRecyclerView.visibility=View.VISIBLE
        attachmentList = ArrayList()
        val imgFileName = getFileName(singleUri)
        val fileName = getFileName(singleUri)

        // The extension comes from the display name and is lower-cased, e.g. "Scan.PDF" gives
        // "pdf". A name without a dot gives null.
        val attachment = Attachment(null, singleUri, "JoinCommunityImage", imgFileName, fileName?.let { getFileExtension(it) })
        attachmentList.add(attachment)
        imageListAdapter.updateList(attachmentList)
        if (attachmentList.size > 0) {
            addAttachments(attachmentList)
            val uploadLL = findViewById<LinearLayout>(R.id.upload_ic_ll)
            uploadLL.visibility= View.GONE
        } else {
            val uploadLL = findViewById<LinearLayout>(R.id.upload_ic_ll)
            uploadLL.visibility= View.VISIBLE
        }
    }


    /**
     * Sets up the static screen and starts the data load. dropdownBackground is set before
     * LoadJoinDataTask starts, and imageListAdapter is created in this same call. Progress
     * callbacks run on the UI thread only after this method returns, so both exist before any
     * result arrives.
     */
    @SuppressLint("SetTextI18n")
    private fun initViews() {
        dropdownBackground=
            ResourcesCompat.getDrawable(resources, R.drawable.acr_bg_circular_bg_white_ffffff,null )
        // All four fields open popups instead of the keyboard, so their text can only come from a
        // dropdown selection.
        makeNonEditable(findViewById<EditText>(R.id.block_edit_text))
        makeNonEditable(findViewById<EditText>(R.id.unit_text))
        makeNonEditable(findViewById<EditText>(R.id.residing_status_text))
        makeNonEditable(findViewById<EditText>(R.id.memeber_type_text))
        val coverImage = findViewById<ImageView>(R.id.hexagon)
        ImageLoader.loadImage(coverImage, communityImage)
        val commName = findViewById<TextView>(R.id.community_title)
        commName.text = communityName
        val commAddress = findViewById<TextView>(R.id.community_desc)
        commAddress.text = communityAddress
        val submitBtn = findViewById<RelativeLayout>(R.id.submit_button)
        // Submit starts disabled; only updateSubmitButton enables it, once all four choices are
        // made.
        submitBtn.isEnabled=false
        val progress =findViewById<HexLoader>(R.id.progress)
        progress.visibility = View.GONE
        // Results come back through LoadJoinDataTask.onProgressUpdate, which builds the dropdowns.
        LoadJoinDataTask().execute()
        backBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        submitBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // SubmitJoinTask.onPreExecute disables the button straight away, which blocks a
                // second submission while one is running. The analytics event is sent whether or
                // not the submission later succeeds.
                SubmitJoinTask().execute()
                val commuAnalytics = Analytics.newEvent()
                commuAnalytics.setEventName("Submit_JoinComplex")
                commuAnalytics.send()
            }
        })
        imageListAdapter = AttachmentAdapter(this, ArrayList(0), this)
        val imageRecyclerView = findViewById<RecyclerView>(R.id.imageListRecyclerView)
        imageRecyclerView.layoutManager = LinearLayoutManager(this@ShowComunityDetailsActivity, RecyclerView.HORIZONTAL, false)
        val adapter = findViewById<RecyclerView>(R.id.imageListRecyclerView)
        adapter.adapter = imageListAdapter
        val uploadBtnImage=findViewById<ImageView>(R.id.uploadImageBtn)
        uploadBtnImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the image picker through the permission dispatcher; see openCamera.
                openCamera()
            }
        })
        val uploadScreenButton = findViewById<ImageView>(R.id.uploadDoc)
        uploadScreenButton.setOnClickListener(object : View.OnClickListener {
            @Throws(Exception::class)
            override fun onClick(v: View?) {
                // With storage permission granted, the file picker opens tagged with requestCode.
                // Without it, only the permission request is made, using the same code.
                if (AppUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, this@ShowComunityDetailsActivity)) {
                    AppUtils.openFilePicker(
                        this@ShowComunityDetailsActivity,
                        requestCode
                    ) // file picker
                } else {
                    AppUtils.requestStoragePermission(this@ShowComunityDetailsActivity, requestCode) // request permission
                }
            }

        })

        val logoutbtn = findViewById<LinearLayout>(R.id.logout_btn)
        logoutbtn.visibility = View.VISIBLE
        logoutbtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                LogoutTask(this@ShowComunityDetailsActivity).execute()
            }
        })
    }

    /**
     * Loads the join options and maps each outcome to a code for onProgressUpdate. Status 200
     * sends "1" with the data, and 211 or 250 send "5" with the server message. Status 500 or 401
     * sends "0" with the message. The three caught exceptions send "4", "2" or "3". Any other
     * status code publishes nothing, and the screen stays as it is.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class LoadJoinDataTask : AsyncTask<String, String, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            try {
                val conn = ApiRequest("m_join_community_data")
                conn.addParam("comm_id", communityId)
                // Assigns the activity's response field from the background thread.
                response = conn.getResponse(applicationContext)
                if (response.getStatusCode() == 200) {
                    publishProgress("1", response.getData())

                } else if (response.getStatusCode() == 211) {
                    publishProgress("5", response.getMessage())

                } else if (response.getStatusCode() == 500 || response.getStatusCode() == 401) {
                    publishProgress("0", response.getMessage())

                } else if (response.getStatusCode() == 250) {

                    publishProgress("5", response.getMessage())
                }
            } catch (e: ServerSystemException) {
                e.message
                publishProgress("4")
            } catch (e: NotAuthorizedException) {
                e.message
                publishProgress("2")
            } catch (e: NoNetworkConnException) {
                e.message
                publishProgress("3")
            }
            return null
        }

        @SuppressLint("WrongConstant")
        override fun onProgressUpdate(vararg values: String) {
            super.onProgressUpdate(*values)
            // values[0] is always the code. values[1] is present only for codes 0, 1 and 5.
            val progressInt = Integer.parseInt(values[0])
            // Stops a popup or dialog from being shown on an activity that is closing.
            if (this@ShowComunityDetailsActivity.isDestroyed || this@ShowComunityDetailsActivity.isFinishing) {
                return
            }
            if (progressInt == 0) {
                val alertPopup: AlertPopup = object : AlertPopup(this@ShowComunityDetailsActivity) {
                    override fun onNegativeClick() {
                        dismiss()
                    }

                    override fun onPositiveClick() {
                        dismiss()
                    }
                }
                alertPopup.showSingleButton()
                alertPopup.setTitleRes(R.string.alert_label)
                // Html.fromHtml turns any markup in the server message into plain text for the
                // popup.
                alertPopup.setMessage(Html.fromHtml(values[1]).toString())
                alertPopup.setPositiveButtonText("Ok")
                alertPopup.show()
            } else if (progressInt == 1) {
                if (!TextUtils.isEmpty(values[1])) {
                    var dataDetails: JsonObject? = null
                    try {
                        // parse returns a JsonElement; asJsonObject throws IllegalStateException
                        // when the data is not a JSON object, which leaves dataDetails null and
                        // leads to the error toast.
                        val n = JsonParser().parse(values[1])
                        if (n != null) dataDetails = n.asJsonObject

                    } catch (ise: IllegalStateException) {
                        Log.e(logTag, ise.toString())
                    }
                    if (dataDetails != null && !dataDetails.isJsonNull) {
                        // Expected shape: community_join_data with block_list,
                        // ru_num_list_block_wise, rtype_options, is_residing_options, comm_details
                        // and community_setting_data.
                        val data1 = dataDetails.getAsJsonObject("community_join_data")
                        blockList = data1.getAsJsonArray("block_list")
                        blockUnitList = data1.getAsJsonObject("ru_num_list_block_wise")
                        memberTypeList = data1.getAsJsonArray("rtype_options")
                        residingList = data1.getAsJsonArray("is_residing_options")
                        val communityInfo = data1.getAsJsonObject("comm_details")
                        val communitySettings = data1.getAsJsonObject("community_setting_data")
                        communityAdminJoin=communityInfo.get("community_admin_join").asString
                        // Replaces the id from the launch extras with the server's value; the join
                        // request uses this one.
                        communityId=communityInfo.get("comm_id").asString
                        documentUploadEnabled=communitySettings.get("enable_joinees_document_upload").asString
                        communityType = communityInfo.get("community_type").asString
                        // The popups and their click listeners are created only here, so the
                        // dropdowns work only after a successful load.
                        showBlockDropdown(blockList)
                        showMemberTypeDropdown(memberTypeList)
                        showResidingDropdown(residingList)
                         // The match ignores case, so "1" shows the attachment section and any
                         // other value hides it.
                         if(documentUploadEnabled.equals("1",ignoreCase = true)){
                             val attachmentLL = findViewById<LinearLayout>(R.id.attachement_ll)
                             attachmentLL.visibility=View.VISIBLE
                         } else {
                             val attachmentLL = findViewById<LinearLayout>(R.id.attachement_ll)
                             attachmentLL.visibility=View.GONE
                         }

                    } else {
                        ToastUtils.showToast(this@ShowComunityDetailsActivity, getString(R.string.something_went_wrong))
                        finish()
                    }
                } else {
                    ToastUtils.showToast(this@ShowComunityDetailsActivity, getString(R.string.something_went_wrong))
                    finish()
                }
            } else if (progressInt == 2) { // not auth
                // The gate callback opens NotAuthorizationActivity, and finish runs right after
                // check returns, without waiting for that callback.
                ActionGate.getInstance().check(this@ShowComunityDetailsActivity, object : GateCallback {
                    override fun onProceed() {
                        this@ShowComunityDetailsActivity.startActivity(
                            Intent(
                                this@ShowComunityDetailsActivity, NotAuthorizationActivity::class.java
                            )
                        )
                    }
                })
                finish()
            } else if (progressInt == 3 || progressInt == 4) { // 3: connection  4: system
                val errorPopup: AlertPopup = object : AlertPopup(this@ShowComunityDetailsActivity) {
                    override fun onNegativeClick() {
                        dismiss()
                    }

                    override fun onPositiveClick() {
                        // Action for right btn.
                        dismiss()
                        // A new task instance is needed because an AsyncTask can be executed only
                        // once.
                        LoadJoinDataTask().execute()
                    }
                }
                errorPopup.showBothButtons()
                errorPopup.setTitleRes(R.string.alert_label)
                errorPopup.setMessageRes(if (progressInt == 3) R.string.noNetworkConnection else R.string.systemErrorMessage)
                errorPopup.setPositiveButtonText("Retry")
                errorPopup.setNegativeButtonText("Close")
                errorPopup.show()
            } else if (progressInt == 5) {
                val errorPopup: AlertPopup = object : AlertPopup(this@ShowComunityDetailsActivity) {
                    override fun onNegativeClick() {
                        dismiss()
                    }

                    override fun onPositiveClick() {
                        // Action for right btn.
                        dismiss()
                    }
                }
                errorPopup.showSingleButton()
                errorPopup.setTitleRes(R.string.alert_label)
                errorPopup.setMessage(Html.fromHtml(values[1]).toString())
                errorPopup.setPositiveButtonText("Ok")
                errorPopup.show()
            }
        }
    }

    /**
     * Uploads the attachments, then posts the join request. doInBackground publishes 0 for
     * success, 1 for not authorized, 3 for a server message and 4 for a retryable error.
     * onPreExecute and onPostExecute show and hide the loader and lock the button around the run.
     */
    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    private inner class SubmitJoinTask : AsyncTask<Void?, String?, String?>() {
        /**
         * This task's own response, separate from the activity field that LoadJoinDataTask writes.
         */
        lateinit var response: ApiResponse
        /**
         * Set before every publishProgress("4"), because the code-4 popup reads it; the
         * not-authorized path uses code 1 and leaves it unset.
         */
        lateinit var exceptionMessage: String
        override fun doInBackground(vararg params: Void?): String? {
            return try {
                val conn = ApiRequest("m_join_community")
                uploadedFiles = JSONArray()
                if (getAttachmentList() != null) {
                    val attachmentlist = getAttachmentList()
                    if (attachmentlist.size > 0) {
                        uploadAttachments(attachmentlist)
                    }
                }
                // Sent as {"details":[...]}; with no attachments the array is empty.
                val filesContent = JSONObject()
                filesContent.put("details", uploadedFiles)
                conn.addParam("uploadedObjData", filesContent)
                conn.addParam("complex_comm_id", communityId)
                conn.addParam("community_admin_join",communityAdminJoin)
                conn.addParam("enable_joinees_document_upload",documentUploadEnabled)
                // For "un_managed" communities, ru_number is the literal "new_ru" and the chosen
                // unit goes in custom_flat_name. Otherwise the unit id is sent as ru_number.
                if(communityType.equals("un_managed",ignoreCase = true)){
                    conn.addParam("block",blockId)
                    conn.addParam("custom_block_name","")
                    conn.addParam("ru_number","new_ru")
                    conn.addParam("custom_flat_name",unitId)
                } else{
                    conn.addParam("block",blockId)
                    conn.addParam("ru_number",unitId)
                }

                conn.addParam("rtype",memberTypeId)
                conn.addParam("is_residing",residingTypeId)
                response = conn.getResponse(applicationContext)
                // Only 500 and 255 count as failures here and show the server message; every other
                // status code publishes "0" and is handled as success.
                if (response.getStatusCode() == 500 || response.getStatusCode() == 255) {
                    publishProgress("3", response.getMessage())
                } else {
                    publishProgress("0")
                }
                null
            } catch (e: AmazonClientException) {
                exceptionMessage = applicationContext.getString(R.string.systemErrorMessage)
                publishProgress("4")
                null
            } catch (nn: NoNetworkConnException) {
                exceptionMessage = applicationContext.getString(R.string.noNetworkConnection)
                publishProgress("4")
                null
            } catch (e: NotAuthorizedException) {
                publishProgress("1")
                null
            } catch (e: Exception) {
                exceptionMessage = e.localizedMessage ?: applicationContext.getString(R.string.systemErrorMessage)
                publishProgress("4")
                null
            }
        }

        override fun onPreExecute() {
            val progress =findViewById<HexLoader>(R.id.progress)
            progress.visibility = View.VISIBLE
            val submitBtn = findViewById<RelativeLayout>(R.id.submit_button)
            submitBtn.isEnabled=false
            val submitBtnText = findViewById<TextView>(R.id.btn_text)
            submitBtnText.visibility= View.GONE
        }

        /**
         * Runs after every outcome, so the button is re-enabled even after an error.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            val submitBtn = findViewById<RelativeLayout>(R.id.submit_button)
            submitBtn.isEnabled=true
            val progress =findViewById<HexLoader>(R.id.progress)
            progress.visibility = View.GONE
            val submitBtnText = findViewById<TextView>(R.id.btn_text)
            submitBtnText.visibility= View.VISIBLE
        }

        override fun onProgressUpdate(vararg values: String?) {
            super.onProgressUpdate(*values)
            when (Integer.parseInt(values[0]!!)) {
                0 -> {
                    AppUtils.logEvent("Join_Complex",this@ShowComunityDetailsActivity)
                    if(communityType.equals("un_managed",ignoreCase = true)){
                        DialogHelper().showDialog(
                            this@ShowComunityDetailsActivity,
                            0,
                            Html.fromHtml("Your request to join processed successfully."),
                            null,
                            "OK",
                            false,
                            true,
                            object : DialogButtonListener {
                                // Starts the app's own launch intent with FLAG_ACTIVITY_CLEAR_TOP,
                                // which returns the user to the app's entry screen.
                                override fun onButtonClick(positionButton: Int) {
                                    val context = this@ShowComunityDetailsActivity.baseContext
                                    val mgr = context.packageManager
                                    val intent = mgr.getLaunchIntentForPackage(context.packageName)
                                    intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    this@ShowComunityDetailsActivity.startActivity(intent)
                                }
                            },
                            "Congratulations!",
                            false
                        )
                    } else {
                        // Non-"un_managed" communities go to the success screen with the
                        // shared-element transition.
                        openSuccessScreen()
                    }
                }
                1 -> {
                    ActionGate.getInstance().check(this@ShowComunityDetailsActivity, object : GateCallback {
                        override fun onProceed() {
                            this@ShowComunityDetailsActivity.startActivity(
                                Intent(
                                    this@ShowComunityDetailsActivity, NotAuthorizationActivity::class.java
                                )
                            )
                        }
                    })
                    finish()
                }
                3 -> {
                    val alertPopup: AlertPopup = object : AlertPopup(this@ShowComunityDetailsActivity) {
                        override fun onNegativeClick() {
                            dismiss()
                        }

                        override fun onPositiveClick() {
                            dismiss()
                        }
                    }
                    alertPopup.showSingleButton()
                    alertPopup.setTitleRes(R.string.alert_label)
                    alertPopup.setMessage(Html.fromHtml(
                        values[1]
                    ).toString())
                    alertPopup.setPositiveButtonText("Ok")
                    alertPopup.show()
                }
                4 -> {
                    val exceptionPopup: AlertPopup = object : AlertPopup(this@ShowComunityDetailsActivity) {
                        override fun onNegativeClick() {
                            dismiss()
                        }

                        override fun onPositiveClick() {
                            dismiss()
                            // Retry repeats the whole submission, including every upload;
                            // doInBackground resets uploadedFiles first.
                            SubmitJoinTask().execute()
                        }
                    }
                    exceptionPopup.showBothButtons()
                    exceptionPopup.setTitleRes(R.string.alert_label)
                    exceptionPopup.setMessage(exceptionMessage)
                    exceptionPopup.setPositiveButtonText("Retry")
                    exceptionPopup.setNegativeButtonText("Close")
                    exceptionPopup.show()
                }
                2 -> {
                    Toast.makeText(applicationContext, values[1], Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Returns the list itself rather than a copy; SubmitJoinTask reads it on its background
     * thread.
     */
    fun getAttachmentList(): ArrayList<Attachment> {
        return attachmentsToUpload
    }

    /**
     * Rebuilds attachmentsToUpload from one pick. The list is emptied first, so the cap compares
     * tempList.size alone with maxAttachments. For example, 4 images gives the limit toast and
     * nothing accepted. Three files where one has an unsupported extension gives two accepted and
     * a toast naming the rejected extension. Every item's extension must be non-null, because of
     * the !! below.
     */
    fun addAttachments(tempList: ArrayList<Attachment>) {
        var areAllValidExtensions = 0
        attachmentsToUpload = ArrayList()
        // After the over-limit toast, attachmentsToUpload stays empty even though the picked items
        // are still shown in the list.
        if (attachmentsToUpload.size + tempList.size > maxAttachments) {
            Toast.makeText(this, "Can attach maximum " + maxAttachments + "  attachments.", Toast.LENGTH_SHORT)
                .show()
        } else if (tempList.size > 0) {
            for (i in 0 until tempList.size) {
                val extension = (tempList[i]).extension!!
                if (AppUtils.isSupportedExtension(extension)) {
                    attachmentsToUpload.add((tempList[i]))
                    totalAttachmentSize += attachmentSize
                } else {
                    unsupportedExtensions[extension] = 1
                    areAllValidExtensions = 1
                }
            }
            // The flag is 1 if at least one item in this pick was rejected.
            if (areAllValidExtensions == 1) {
                val errorMessage = AppUtils.joinKeys(unsupportedExtensions)
                Toast.makeText(this@ShowComunityDetailsActivity, "Cannot attach $errorMessage files", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }


    /**
     * Passes the permission-rationale dialog's action straight on by calling proceed.
     */
    fun proceedWithRequest(request: permissions.rationale.DialogAction) {
        request.proceed()
    }

    /**
     * Opens an image-only picker. onActivityResult recognizes the result through
     * ImagePicker.shouldHandle.
     */
    fun openImagePicker() {
        ImagePickerUtils.showImagePicker(
            this, 10,
            getString(R.string.pick_image_title), emptyList<String>(), MediaType.IMAGE
        )
    }

    /**
     * For a content URI, it reads the provider's "_display_name" column from the first row and
     * closes the cursor even if the read throws. Otherwise, or when that gives nothing, it falls
     * back to the last path segment: "/storage/docs/report.pdf" gives "report.pdf", and a path
     * with no slash is returned whole. A URI without a path gives null.
     */
    fun getFileName(uri: Uri): String? {
        var result: String? = null
        if ("content" == uri.scheme) {
            val cursor = contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("_display_name"))
                }
            } finally {
                if (cursor != null) cursor.close()
            }
        }
        if (result == null) {
            result = uri.path
            var cut = result?.lastIndexOf('/')
            if (result != null && cut != null && cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }

    override fun onItemSelected(pos: Int) {
        TODO("not implemented")
    }

    /**
     * Returns on any non-OK result. Otherwise it runs two independent checks: image-picker results
     * first, then file-picker results matched by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != RESULT_OK) {
            return
        }
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get a list of picked images
            val imageList = ImagePicker.getImages(data)
            // Replaced on every pick, so a new selection drops the previous images.
            selectedImages = ArrayList()
            for (i in imageList.indices) {
                val imgUri = Uri.parse(imageList[i].path)
                val imgPath = Uri.parse(imageList[i].path)
                val imgFileName = imageList[i].name
                val fileName = imageList[i].name

                // The same parsed path is used for both URI arguments, and the extension comes
                // from the image's name.
                val attachment = Attachment(imgUri, imgPath, "JoinCommunityImage", imgFileName, getFileExtension(fileName), true)
                selectedImages.add(attachment)
            }
            if (selectedImages.size > 0) {
                val attachmeneRecyclerView=findViewById<RecyclerView>(R.id.imageListRecyclerView)
                attachmeneRecyclerView.visibility=View.VISIBLE
                // The adapter shows every picked image, including any that addAttachments then
                // rejects.
                imageListAdapter.updateList(selectedImages)
                val uploadLL = findViewById<LinearLayout>(R.id.upload_ic_ll)
                uploadLL.visibility= View.GONE
                addAttachments(selectedImages)
            } else {
                val uploadLL = findViewById<LinearLayout>(R.id.upload_ic_ll)
                uploadLL.visibility= View.VISIBLE
            }
        }
        // The left side is the callback parameter; this.requestCode is the field set when the file
        // picker is launched.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            if (data != null && data.data != null) {
                try {
                    var selectedImageUri = data.data
                    var selectedScheme = selectedImageUri?.scheme
                    // Content URIs are copied into cacheDir so that uploadAttachments can later
                    // open the file by its path.
                    if (TextUtils.isEmpty(selectedScheme) == false && selectedScheme == ContentResolver.SCHEME_CONTENT) {
                        selectedImageUri = FileUriHelper.copyToCacheDir(this, selectedImageUri, cacheDir!!)
                    }
                    if (selectedImageUri != null) {
                        addSingleImage(selectedImageUri)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "Something went wrong.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Uses the last dot and requires it after the first character. "a.tar.GZ" gives "gz";
     * ".hidden" and "README" give null.
     */
    fun getFileExtension(filePath: String): String? {
        var dot = filePath.lastIndexOf(".")
        return if (dot > 0) (filePath.substring(dot + 1)).lowercase(Locale.getDefault()) else null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the same dispatcher that openCamera goes through, which decides
        // whether to open the picker.
        ShowComunityDetailsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * If both selectedImages and attachmentList are non-empty, it clears both and keeps the list
     * visible with the upload icon hidden. Otherwise it shows the upload icon and hides the list.
     * attachmentsToUpload is not changed here.
     */
    override fun onAttachmentRemoved() {
        if (selectedImages.size > 0) {
            if (attachmentList.size > 0) {
                val attachmeneRecyclerView=findViewById<RecyclerView>(R.id.imageListRecyclerView)
                attachmeneRecyclerView.visibility=View.VISIBLE
                val uploadLL = findViewById<LinearLayout>(R.id.upload_ic_ll)
                uploadLL.visibility= View.GONE
                selectedImages.clear()
                attachmentList.clear()
                return
            }
        }
        val uploadLL = findViewById<LinearLayout>(R.id.upload_ic_ll)
        uploadLL.visibility= View.VISIBLE
        val attachmeneRecyclerView=findViewById<RecyclerView>(R.id.imageListRecyclerView)
        attachmeneRecyclerView.visibility=View.GONE
    }
    /**
     * Starts CommuntiyRegSuccessActivity with a shared-element animation from four views. The
     * strings "hexagon" to "hexagon3" are transition names, and views pair up only when the target
     * screen uses the same names.
     */
    private fun openSuccessScreen(){

        var p1 = Pair.create<View, String>(
            findViewById<HexagonView>(R.id.community_image_ll), "hexagon")

        var p2 = Pair.create<View, String>(
            hexagonImg1, "hexagon1")

        var p4 = Pair.create<View, String>(
            hexagonImg2, "hexagon2")

        var p5 = Pair.create<View, String>(
            hexagonImg3, "hexagon3")


        val fade = Fade()
        // Leaves the status and navigation bar backgrounds out of the fade, so they are not
        // animated with the content.
        fade.excludeTarget(android.R.id.statusBarBackground, true)
        fade.excludeTarget(android.R.id.navigationBarBackground, true)
        window.exitTransition = fade
        window.enterTransition = fade

        val optionsCompat =
            ActivityOptionsCompat.makeSceneTransitionAnimation(this, p1,p2,p4,p5)
        val intent= Intent(this@ShowComunityDetailsActivity, CommuntiyRegSuccessActivity::class.java)
        // Passes on the community details; communityId is the server's value after a successful
        // load.
        intent.putExtra("communityId",communityId)
        intent.putExtra("communityImage",communityImage)
        intent.putExtra("communityName",communityName)
        intent.putExtra("communityAddress",communityAddress)
        startActivity(intent,optionsCompat.toBundle())


    }

    /**
     * Goes through the generated permission dispatcher, which calls openImagePicker once
     * permission is available.
     */
    fun openCamera() {
        ShowComunityDetailsActivityPermissionsDispatcher.openImagePickerWithPermissionCheck(this)
    }

    /**
     * Each text field and its row layout open the same popup. root_view is also registered in
     * showBlockDropdown, but its id matches no branch, so a tap there does nothing.
     */
    override fun onClick(v: View?) {
       when(v?.id){
          R.id.block_edit_text -> {
              blockPopup!!.show()
          }
           R.id.unit_text -> {
               unitPopup!!.show()
           }
           R.id.memeber_type_text -> {
               memberPopup!!.show()
            }
           R.id.residing_status_text -> {
               residingPopup!!.show()
            }
          R.id.llblock -> {
              blockPopup!!.show()
          }
          R.id.unit_ll -> {
              unitPopup!!.show()
          }
          R.id.ll_member_type -> {
              memberPopup!!.show()
          }
          R.id.ll_residing -> {
              residingPopup!!.show()
          }
       }
    }

    /**
     * Not focusable, so no cursor or keyboard appears. Clickable, so taps still reach onClick.
     */
    fun makeNonEditable(view: EditText) {
        view.isFocusable = false
        view.isClickable = true
    }

    /**
     * Builds a new block popup on each call. With more than five blocks, the height is fixed at
     * 250 dp; with five or fewer, the list takes its natural height. Choosing a block shows its
     * block_name, stores its block_id and looks up that block's units. It then rebuilds the unit
     * popup and its listeners from that list.
     */
    private fun showBlockDropdown(zoneList:JsonArray) {
            blockDropdownAdapter = MemberDetailsAdapter(this, "UNIT_DETAILS")
            blockPopup =ListPopupWindow(this)
            blockPopup!!.setAdapter(blockDropdownAdapter)

            if (blockPopup != null) {
                blockPopup!!.setBackgroundDrawable(dropdownBackground)
                blockDropdownAdapter!!.setItems(zoneList)

                if (zoneList.size() > 5) {
                    blockPopup!!.setHeight(ViewUtils.dpToPx(resources, 250))
                }
                blockPopup!!.setAnchorView(findViewById<LinearLayout>(R.id.ll_unit_block))
                blockPopup!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                    val blockZoneSitePopup = blockPopup
                    blockZoneSitePopup!!.dismiss()
                    val item = blockDropdownAdapter!!.getItem(position)
                    val block = findViewById<EditText>(R.id.block_edit_text)
                    block.setText(item.asJsonObject.get("block_name").asString)
                    blockId = item.asJsonObject.get("block_id").asString
                     // The key is the selected block_id string; its array becomes the unit list
                     // shown next.
                     unitList = blockUnitList.getAsJsonArray(item.asJsonObject.get("block_id").asString)
                    updateSubmitButton()
                    showUnitDropdown(unitList)
                })
                findViewById<RelativeLayout>(R.id.root_view).setOnClickListener(this)
                findViewById<EditText>(R.id.block_edit_text).setOnClickListener(this)
                findViewById<LinearLayout>(R.id.llblock).setOnClickListener(this)
        }
    }
    /**
     * Shows rtype_value to the user and keeps rtype_key, which SubmitJoinTask sends as rtype.
     */
    private fun showMemberTypeDropdown(memberTypeList:JsonArray) {
        memberDropdownAdapter = MemberDetailsAdapter(this, "MEMBER_DETAILS")
        memberPopup =ListPopupWindow(this)
        memberPopup!!.setAdapter(memberDropdownAdapter)

        if (memberPopup != null) {
            memberPopup!!.setBackgroundDrawable(dropdownBackground)
            memberDropdownAdapter!!.setItems(memberTypeList)

            memberPopup!!.setAnchorView(findViewById<LinearLayout>(R.id.ll_member_type))
            memberPopup!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                val blockZoneSitePopup = memberPopup
                blockZoneSitePopup!!.dismiss()
                val item = memberDropdownAdapter!!.getItem(position)
                val block = findViewById<EditText>(R.id.memeber_type_text)
                block.setText(item.asJsonObject.get("rtype_value").asString)
                memberTypeId = item.asJsonObject.get("rtype_key").asString
                updateSubmitButton()

            })
            findViewById<EditText>(R.id.memeber_type_text).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.ll_member_type).setOnClickListener(this)
        }
    }

    /**
     * Shows is_residing_value and keeps is_residing_key, which SubmitJoinTask sends as
     * is_residing.
     */
    private fun showResidingDropdown(residingList :JsonArray) {
        residingDropdownAdapter = MemberDetailsAdapter(this, "RESIDING")
        residingPopup =ListPopupWindow(this)
        residingPopup!!.setAdapter(residingDropdownAdapter)

        if (residingPopup != null) {
            residingPopup!!.setBackgroundDrawable(dropdownBackground)
            residingDropdownAdapter!!.setItems(residingList)

            residingPopup!!.setAnchorView(findViewById<RelativeLayout>(R.id.ll_residing))
            residingPopup!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                val blockZoneSitePopup = residingPopup
                blockZoneSitePopup!!.dismiss()
                val item = residingDropdownAdapter!!.getItem(position)
                val block = findViewById<EditText>(R.id.residing_status_text)
                block.setText(item.asJsonObject.get("is_residing_value").asString)
                residingTypeId =item.asJsonObject.get("is_residing_key").asString
               updateSubmitButton()
            })
            findViewById<EditText>(R.id.residing_status_text).setOnClickListener(this)
            findViewById<RelativeLayout>(R.id.ll_residing).setOnClickListener(this)
        }
    }

    /**
     * Each getter below returns null until LoadJoinDataTask has built the dropdowns, and the unit
     * pair stays null until a block is chosen.
     */
    fun getBlockPopup() :ListPopupWindow?{
        return  this.blockPopup
    }
    fun getBlockDropdownAdapter() :MemberDetailsAdapter?{
        return  this.blockDropdownAdapter
    }
    fun getUnitPopup() :ListPopupWindow?{
        return  this.unitPopup
    }
    fun getUnitDropdownAdapter() :MemberDetailsAdapter?{
        return  this.unitDropdownAdapter
    }
     fun getMemberPopup() :ListPopupWindow?{
        return  this.memberPopup
    }
    fun getMemberDropdownAdapter() :MemberDetailsAdapter?{
        return  this.memberDropdownAdapter
    }
    fun getResidingPopup() :ListPopupWindow?{
        return  this.residingPopup
    }
    fun getResidingDropdownAdapter() :MemberDetailsAdapter?{
        return  this.residingDropdownAdapter
    }


    /**
     * Rebuilt on every block selection. It shares the ll_unit_block anchor with the block popup
     * and uses the same 250 dp cap above five items. A selection shows ru_num and stores ru_id as
     * unitId.
     */
    private fun showUnitDropdown(unitList:JsonArray) {
        unitDropdownAdapter = MemberDetailsAdapter(this, "BLOCK_DETAILS")
        unitPopup =ListPopupWindow(this)
        unitPopup!!.setAdapter(unitDropdownAdapter)

        if (unitPopup != null) {
            unitPopup!!.setBackgroundDrawable(dropdownBackground)

            if (unitList.size() > 5) {
                unitPopup!!.setHeight(ViewUtils.dpToPx(resources, 250))
            }
            unitDropdownAdapter!!.setItems(unitList)
            unitPopup!!.setAnchorView(findViewById<LinearLayout>(R.id.ll_unit_block))
            unitPopup!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                val blockZoneSitePopup = unitPopup
                blockZoneSitePopup!!.dismiss()
                val item = unitDropdownAdapter!!.getItem(position)
                val unit = findViewById<EditText>(R.id.unit_text)
                unit.setText(item.asJsonObject.get("ru_num").asString)
                unitId = item.asJsonObject.get("ru_id").asString
                updateSubmitButton()
            })
            findViewById<EditText>(R.id.unit_text).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.unit_ll).setOnClickListener(this)
        }
    }

    /**
     * Adds a left-to-right slide animation when the screen closes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
    }

    /**
     * ButterKnife must bind before initViews, which uses backBtn. A missing extra becomes the text
     * "null", because toString on a null String gives "null". The address is read only when its
     * key exists, so without it the field stays empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_comunity_details)
        ButterKnife.bind(this)
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            communityName =extras.getString("COMMUNITY_NAME").toString()
            communityImage = extras.getString("COMMUNITY_IMAGE").toString()
            communityId = extras.getString("COMMUNITY_ID").toString()
            if(extras.containsKey("COMMUNITY_ADDRESS")){
                communityAddress=extras.getString("COMMUNITY_ADDRESS").toString()
            }
        }
        initViews()
    }

    /**
     * Delegates to ViewUtils to hide the soft keyboard for this activity.
     */
    fun hideSoftKeyboard() {
        ViewUtils.hideSoftKeyboard(this)
    }
}
