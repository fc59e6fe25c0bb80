/*
 * Lets a member issue a gate pass to a staff member or visitor, or edit an existing pass when the
 * launching intent carries a GatePassModel. onCreate builds the views, loads the member's units
 * from local databases and starts a paged search for people the pass can be issued to. Typing in
 * the issue-to field restarts that search after a one-second pause. Picked images are kept in
 * images and shown through imageListAdapter. On submit, SubmitGatePassTask or UpdateGatePassTask
 * fetches temporary storage credentials, uploads each file to S3 through the transfer manager,
 * then posts the form with an upload manifest. Every background task reports back through numeric
 * progress codes, which its onProgressUpdate handles on the main thread.
 */
package com.cymevo.acr.features.gatepass

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import flow.gate.action.ActionGate.GateCallback as ActionCallback
import flow.gate.action.ActionGate
import butterknife.BindView
import butterknife.ButterKnife
import com.amazonaws.AmazonClientException
import com.amazonaws.AmazonServiceException
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager
import com.amazonaws.services.s3.model.PutObjectRequest
import com.cymevo.R
import com.cymevo.ViewIds
import com.cymevo.acr.common.activity.ActivityCallback
import com.cymevo.acr.common.activity.NotAuthorizationActivity
import com.cymevo.acr.common.activity.SheetAwareActivity
import com.cymevo.acr.features.VisitorManagment.adapter.ActivityResultListener
import com.cymevo.acr.features.VisitorManagment.adapter.OptionListAdapter
import com.cymevo.acr.features.VisitorManagment.model.SelectableItem
import com.cymevo.acr.features.noticeboard.Attachment
import com.cymevo.acr.features.noticeboard.AttachmentAdapter
import com.cymevo.acr.features.searchcomplex.SearchListener
import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.complaints.UnitDatabase
import com.cymevo.core.ui.scroll.EndlessScrollListener
import com.cymevo.core.ui.tracking.ScreenTracker
import com.cymevo.customviews.widgets.HexLoader
import com.cymevo.customviews.widgets.theme.ThemeTextView
import com.cymevo.exception.NoNetworkConnException
import com.cymevo.exception.NotAuthorizedException
import com.cymevo.exception.ServerSystemException
import com.cymevo.gatepass.GatePassModel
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
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.FileNotFoundException
import java.io.File
import java.security.NoSuchAlgorithmException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap

/**
 * Receives image-removal and unit-click callbacks through the overrides below. The instance itself
 * is handed to AttachmentAdapter and OptionListAdapter as their listener.
 */
class IssueGatepassActivity : SheetAwareActivity(), ActivityCallback, ActivityResultListener,
    SearchListener {

    lateinit var dbHelper: ACSeaMemDataSource
    /**
     * Maps each unit's display name (cursor column 2) to its id (column 1). loadUnits fills it,
     * and selectUnit reads it to turn a clicked name into ruId. Because it is keyed by name, two
     * units with the same name keep only the id of the last one read.
     */
    lateinit var blockUnitDetails: TreeMap<String, String>
    lateinit var imageListAdapter: AttachmentAdapter
    /**
     * Holds the last response seen by MaterialPassDetailsTask and UpdateGatePassTask; both write
     * it from their background threads.
     */
    private lateinit var response: ApiResponse

    /**
     * Unit choices shown in the horizontal unit list. Positions here match adapter positions,
     * which selectUnit relies on when it indexes by the clicked position.
     */
    private var unitList: ArrayList<SelectableItem>? = null
    /**
     * Index into unitList of the chosen unit; it stays 0 until the user taps another unit.
     */
    private var selectedUnitPosition = 0
    private var unitAdapter: OptionListAdapter? = null
    /**
     * Holds attachments picked in this screen only. In edit mode the pass's stored attachments go
     * straight to imageListAdapter and this list is reset to empty, so onImageRemoved must offset
     * adapter positions by the stored count.
     */
    private var images: ArrayList<Attachment>? = null
    /**
     * Created fresh before each upload batch from session credentials. Any previous instance is
     * shut down first, and onDestroy shuts down the last one.
     */
    var s3Transfer: TransferManager? = null

    private var scrollListener: EndlessScrollListener? = null
    /**
     * Stays false until the first successful suggestion page arrives after a reset. While it is
     * false, the next page replaces the list instead of extending it, and onLoadMore requests
     * nothing.
     */
    var usersLoaded = false
    /**
     * Per-category paging cursors returned by the server in offset_details. onLoadMore treats -1
     * as that category being exhausted and keeps requesting pages while any of the three is not
     * -1.
     */
    private var staffOffset = 0
    private var maintenanceOffset = 0
    private var visitorOffset = 0
    /**
     * Trimmed text of the issue-to field; an empty value means an unfiltered listing.
     */
    private var searchName = ""
    /**
     * True while the issue-to field holds non-blank text; it forces every reply to replace the
     * suggestion list.
     */
    private var searchActive = false
    lateinit var userAdapter: UserSuggestionAdapter
    private var userLayoutManager: LinearLayoutManager? = null
    /**
     * Main-thread list of all suggestions loaded so far. The adapter is given a fresh copy of it
     * on every update.
     */
    lateinit var issueToUserList: ArrayList<GatePassUserModel>
    /**
     * Main-looper handler used only to debounce searches; all its pending callbacks are dropped on
     * each keystroke.
     */
    val handler = Handler()
    @BindView(R.id.description_text)
    lateinit var descText: TextView
    @BindView(R.id.issue_text)
    lateinit var issueText: TextView
    @BindView(R.id.listview_auto_suggest)
    lateinit var listviewAutoSuggest: RecyclerView

    /**
     * Temporary credentials and bucket read from the token endpoint. All four are needed together
     * to build BasicSessionCredentials and the PutObjectRequest.
     */
    var sessionToken: String? = null
    var secretAccessKey: String? = null
    var accessKeyId: String? = null
    var bucket: String? = null
    /**
     * Manifest of the files uploaded by the current task, one object per file, sent as details
     * inside uploadedObjData.
     */
    var uploadedDetails: JSONArray? = null
    var communityDir = ""
    /**
     * Id of the selected unit, sent as ru_id when searching and as enc_ru_id when issuing.
     * loadUnits and selectUnit set it, both from blockUnitDetails.
     */
    var ruId: String? = null
        private set
    var uploadFileName: String? = null
    /**
     * Category of the person the pass goes to. It is compared with the literals Service Staff,
     * Maintenance Staff and Visitor to choose which id parameter is sent. It starts empty and in
     * edit mode is set from material_pass_type.
     */
    lateinit var issuedToType: String
    /**
     * Holds a unit id rather than a display name. It comes from blockUnitDetails in loadUnits and
     * selectUnit, or from enc_ru_id in MaterialPassDetailsTask, which later turns it into a name
     * with getUnitNameById.
     */
    var unitName: String? = null
    lateinit var encServiceStaffId: String
    private var gatepassObj: GatePassModel? = null
    /**
     * Id of the pass being edited, used as the request id for the details and update calls; it
     * stays empty for a new pass.
     */
    private var materialPassId = ""
    /**
     * Number of further images the picker may return; pickImages recomputes it from 10 on every
     * call.
     */
    private var imageLimit = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_issue_gate_pass)
        ButterKnife.bind(this)
        ScreenTracker.trackScreen(this)
        // dbHelper must exist before loadUnits checks for units through it.
        dbHelper = ACSeaMemDataSource.getInstanceDataSource(this)
        // initViews must run first because it creates unitList, blockUnitDetails and
        // userLayoutManager, which loadUnits and the scroll listener in setupListeners use.
        initViews()
        loadUnits()

        // Loads the first unfiltered page of suggestions for the unit that loadUnits selected into
        // ruId.
        startUserSearch()
        setupListeners()
        setupTextWatchers()
        // initViews filled the fields in edit mode before any text watcher was registered, so this
        // call sets the post button's starting state directly.
        updateSubmitButton()
    }

    /**
     * Wires the upload, post and close buttons, the issue-to focus behaviour and endless scrolling
     * of the suggestion list.
     */
    private fun setupListeners() {
        findViewById<ImageView>(ViewIds.uploadImageBtn).setOnClickListener { requestPermissions() }
        findViewById<LinearLayout>(ViewIds.ll_post_btn).setOnClickListener {
            val btnLabel = findViewById<ThemeTextView>(ViewIds.text_view_post_title)
            // Edit mode is detected from the post label's text. initViews sets that text from
            // R.string.update_label, so this branch depends on that string reading exactly Update.
            if (btnLabel.text == "Update")
                UpdateGatePassTask().execute()
            else
                submitGatePass()
        }

        findViewById<LinearLayout>(ViewIds.ll_close).setOnClickListener { onBackPressed() }

        // While the issue-to field has focus, the suggestion list takes the space of the unit row
        // and the title. When focus leaves, both return, except that the unit row stays hidden
        // when there is exactly one unit. In edit mode the field cannot take focus, so none of
        // this runs.
        findViewById<EditText>(ViewIds.issue_text).onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                val issueText = findViewById<EditText>(ViewIds.issue_text)
                if (issueText.isFocused) {
                    listviewAutoSuggest.visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.unit_ll).visibility = View.GONE
                    findViewById<TextView>(ViewIds.gatepass_title).visibility = View.GONE
                } else {
                    listviewAutoSuggest.visibility = View.GONE
                    // unitList is created in initViews before this listener can fire, so the
                    // non-null assertion holds here.
                    if (unitList!!.size == 1) {
                        findViewById<LinearLayout>(ViewIds.unit_ll).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(ViewIds.unit_ll).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(ViewIds.gatepass_title).visibility = View.VISIBLE

                }
            }

        // The listener is built with userLayoutManager, so initViews must have created that
        // manager before setupListeners runs.
        scrollListener =
            object : EndlessScrollListener(userLayoutManager) {
                override fun onLoadMore(page: Int, totalItems: Int) {
                    // Skips loading before the first page arrives and when every category offset
                    // is -1. For example, offsets 20, -1, -1 still request more, while -1, -1, -1
                    // stop.
                    if (usersLoaded) {
                        if (staffOffset != -1 || maintenanceOffset != -1 || visitorOffset != -1) {
                            startUserSearch()
                        }
                    }
                }
            }
        listviewAutoSuggest.addOnScrollListener(scrollListener!!)
    }


    /**
     * Both fields recheck the post button after each edit; the issue-to field also restarts the
     * suggestion search.
     */
    private fun setupTextWatchers() {
        findViewById<EditText>(ViewIds.description_text).addTextChangedListener(object : ViewUtils.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                updateSubmitButton()
            }
        })

        findViewById<EditText>(ViewIds.issue_text).addTextChangedListener(object : ViewUtils.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                updateSubmitButton()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Any change, with or without text, resets paging and the list, so the next search
                // starts from the first page. Blank text switches back to the unfiltered listing.
                if (s.toString().trim().isNotEmpty()) {
                    searchActive = true
                    usersLoaded = false
                    staffOffset = 0
                    maintenanceOffset = 0
                    visitorOffset = 0
                    searchName = s.toString().trim()
                } else {
                    searchActive = false
                    usersLoaded = false
                    searchName = ""
                    staffOffset = 0
                    maintenanceOffset = 0
                    visitorOffset = 0
                }
                // Clears the activity's list and the adapter together, so stale rows are not shown
                // during the one-second wait.
                issueToUserList.clear()
                userAdapter.clearItems()
                userAdapter.notifyDataSetChanged()

                // Debounces the search: each keystroke cancels the pending search and schedules a
                // new one 1000 ms later. Typing ab quickly therefore sends one request, for ab.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        startUserSearch()
                    }
                }, 1000)
            }
        })
    }

    private fun startUserSearch() {
        // Runs on the thread pool, so a search can overlap other tasks instead of queuing behind
        // them on the serial executor.
        UserSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun submitGatePass() {
        // Uses the thread pool executor, as the Retry popups in SubmitGatePassTask do.
        SubmitGatePassTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Sets up the attachment strip, the unit list and the suggestion list, and switches to edit
     * mode when the intent has extras.
     */
    private fun initViews() {
        imageListAdapter = AttachmentAdapter(this, ArrayList(0), this)
        findViewById<RecyclerView>(ViewIds.imageListRecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.imageListRecyclerView).adapter = imageListAdapter

        val extras = intent.extras
        // Any extras switch the screen to edit mode. The cast requires KEY_GATE_PASS_OBJECT to
        // hold a GatePassModel.
        if (extras != null) {
            gatepassObj = extras.getSerializable("KEY_GATE_PASS_OBJECT") as GatePassModel

            findViewById<TextView>(ViewIds.gatepass_title).text = getString(R.string.edit_gatepass)
            findViewById<ThemeTextView>(ViewIds.text_view_post_title).text =
                getString(R.string.update_label)

            findViewById<TextView>(ViewIds.unit_header_txt).text = "Unit"
            // The issued-to person cannot be changed while editing: the field loses its underline
            // and cannot take focus, so the suggestion list never opens.
            findViewById<View>(ViewIds.issue_to_under_line).visibility = View.GONE
            findViewById<EditText>(ViewIds.issue_text).setText(gatepassObj!!.issued_to_name)
            findViewById<EditText>(ViewIds.issue_text).isFocusable = false
            findViewById<EditText>(ViewIds.issue_text).isFocusableInTouchMode = false
            findViewById<EditText>(ViewIds.description_text).setText(gatepassObj!!.description)
            // The pass's stored attachments are added to the adapter only; images is replaced with
            // an empty list further down.
            images = gatepassObj!!.attachments as ArrayList<Attachment>?
            imageListAdapter.notifyDataSetChanged()
            if (images != null && images!!.size > 0) {
                findViewById<RecyclerView>(ViewIds.imageListRecyclerView).visibility =
                    View.VISIBLE
                imageListAdapter.addItems(images!!)
            }
            materialPassId = gatepassObj!!.material_pass_id
            // Loads the issue type, unit and storage credentials for the pass in the background.
            // Its results arrive after the rest of initViews has run.
            MaterialPassDetailsTask().execute()
        }
        // These lists are created after the edit branch. In edit mode the images list assigned
        // above is dropped here, so images ends up holding only newly picked files.
        unitList = ArrayList<SelectableItem>()
        issuedToType = ""
        images = ArrayList<Attachment>()
        blockUnitDetails = TreeMap<String, String>()

        images = ArrayList<Attachment>()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(ViewIds.unitListView)?.layoutManager = linearLayoutManager

        userLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        listviewAutoSuggest.layoutManager = userLayoutManager

        issueToUserList = ArrayList()
        // The adapter keeps its own items; UserSearchTask.onProgressUpdate copies issueToUserList
        // into it.
        userAdapter = UserSuggestionAdapter(this, issueToUserList)

        listviewAutoSuggest.adapter = userAdapter


    }

    /**
     * Fetches one page of issue-to suggestions for ruId, filtered by searchName when it is set,
     * and stores the paging offsets from the reply. Progress codes: 0 shows a server message, 1
     * applies the page, 2 reports lost authorization, and 3 opens a retry dialog whose second
     * value is 1 for a system error and 2 for no network.
     */
    private inner class UserSearchTask :
        AsyncTask<String?, String?, String?>() {
        private var gson: Gson? = null
        /**
         * Rows parsed in the background for this run only; the code 1 branch moves them into
         * issueToUserList.
         */
        private val pageUsers = ArrayList<GatePassUserModel>()
        /**
         * Decided in the background on a 200 reply. It is true for the first page after a reset
         * and whenever a search is active.
         */
        private var replaceList = false
        override fun doInBackground(vararg params: String?): String? {
            try {
                val conn = ApiRequest("m_get_member_gate_pass_issue_to_users")
                // With a search term the offsets are reset to 0 before sending, so a filtered
                // search always asks for the first page.
                if (!TextUtils.isEmpty(searchName)) {
                    conn.addParam("search_name", searchName)
                    staffOffset = 0
                    maintenanceOffset = 0
                    visitorOffset = 0
                }
                conn.addParam("staff_offset", staffOffset)
                conn.addParam("maintenance_offset", maintenanceOffset)
                conn.addParam("ru_id", ruId)
                conn.addParam("visitor_offset", visitorOffset)
                val response = conn.getResponse(applicationContext)
                val json: String = response.getAppData()

                if (response.getResponseCode() == 200) {
                    // Evaluated before usersLoaded is set. The first page after a reset therefore
                    // replaces the list and later scroll pages append, unless a search term is
                    // active, in which case every reply replaces it.
                    replaceList = !usersLoaded || searchActive
                    usersLoaded = true
                    val parser = JsonParser()
                    val tradeElement: JsonElement = parser.parse(json)
                    val tradeObject = tradeElement.asJsonObject
                    val userDetails =
                        tradeObject.getAsJsonObject("user_details")
                    val offsetDetails =
                        userDetails.getAsJsonObject("offset_details")
                    // Stores the server's next offsets for the next onLoadMore call to send.
                    staffOffset = offsetDetails.get("staff_offset").asInt
                    maintenanceOffset = offsetDetails.get("maintenance_offset").asInt
                    visitorOffset = offsetDetails.get("visitor_offset").asInt
                    val userList = userDetails.getAsJsonArray("user_list")
                    for (i in 0 until userList.size()) {
                        gson = Gson()
                        var singleUserElement = userList.get(i)
                        var userModel =
                            gson!!.fromJson(singleUserElement, GatePassUserModel::class.java)
                        // Rows are collected off the main thread and moved into the list in
                        // onProgressUpdate. The adapter only ever receives the copy made there.
                        pageUsers.add(userModel)
                    }

                    publishProgress("1")
                } else if (response.getResponseCode() == 500) {
                    // A 500 reply shows its message and then publishes code 1 with no new rows.
                    // replaceList keeps its false default on this path, so the current list is
                    // redrawn unchanged, or hidden with No records found when it is empty.
                    publishProgress("0", response.getMessage())
                    publishProgress("1")
                }
            } catch (e: JSONException) {
                // Parse and server failures share status 1 and no network uses status 2; the code
                // 3 branch reads the status back.
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3", "1")
            } catch (e: ServerSystemException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3", "1")
            } catch (e: NotAuthorizedException) {
                publishProgress("2")
            } catch (e: NoNetworkConnException) {
                setErrorMessage(getString(R.string.noNetworkConnection))
                publishProgress("3", "2")
            }
            return null
        }

        override fun onPreExecute() {}
        override fun onProgressUpdate(vararg values: String?) {
            super.onProgressUpdate(*values)
            // Every value published above starts with a numeric code, so toInt succeeds here.
            when (values[0]?.toInt()) {
                0 -> {
                    // Html.fromHtml renders any markup in the server's message before it is
                    // toasted.
                    Toast.makeText(this@IssueGatepassActivity,
                        Html.fromHtml(values[1]),
                        Toast.LENGTH_SHORT)
                        .show()
                }

                1 -> {
                    // replaceList was set in the background before publishProgress, so it already
                    // has its final value when this runs.
                    if (replaceList) {
                        issueToUserList.clear()
                        userAdapter.clearItems()
                    }
                    issueToUserList.addAll(pageUsers)
                    pageUsers.clear()
                    var items = ArrayList<GatePassUserModel>()
                    items.addAll(issueToUserList)
                    userAdapter.setItems(items)
                    userAdapter.notifyDataSetChanged()
                    // The list reappears only if the user is still in the field; empty results
                    // hide it again just below.
                    if (issueText.isFocused) {
                        listviewAutoSuggest.visibility = View.VISIBLE
                    }
                    if (issueToUserList.size == 0) {
                        listviewAutoSuggest.visibility = View.GONE
                        ToastUtils.showToast(this@IssueGatepassActivity, "No records found")

                    }
                }

                2 -> {
                    Toast.makeText(this@IssueGatepassActivity,
                        getString(R.string.notAuthorizedError),
                        Toast.LENGTH_SHORT).show()
                }

                3 -> {
                    var errorStatus = values[1]?.toInt()
                    var errorMsg = R.string.noNetworkConnection
                    // Status 1 picks the system-error text; any other status keeps the no-network
                    // text.
                    if (errorStatus?.equals(1) == true) {
                        errorMsg = R.string.systemErrorMessage
                    }

                    DialogHelper().showDialog(this@IssueGatepassActivity,
                        errorMsg,
                        null,
                        "TRY AGAIN",
                        "CLOSE",
                        true,
                        false,
                        object : DialogButtonListener {
                            override fun onButtonClick(buttonNumber: Int) {
                                // Button 2 starts a fresh task because an AsyncTask instance can
                                // run only once. This retry uses the serial executor.
                                if (buttonNumber == 2) {
                                    val UserSearchTask = UserSearchTask()
                                    UserSearchTask.execute()
                                }
                            }
                        }, null, true)
                }
            }
        }
    }

    fun setExpiration(s: String?) {

    }

    fun setUserId(s: String?) {


    }

    /**
     * Uploads the picked images, then issues the pass. Progress codes: 1 shows a server message
     * popup, 2 reports success and finishes with RESULT_OK, 3 offers a retry for a system error, 4
     * handles lost authorization, and 5 offers a retry for a network error.
     */
    private inner class SubmitGatePassTask :
        AsyncTask<Void?, String?, String?>() {
        override fun doInBackground(vararg params: Void?): String? {
            try {
                // The token and upload steps run only when images were picked; otherwise the pass
                // is sent without uploadedObjData.
                if (images != null && images!!.size > 0) {
                    val tokenReq = ApiRequest("m_get_token_url")
                    val responce = tokenReq.getResponse(applicationContext)
                    val res = responce.getAppData()
                    // Any key missing from the token reply throws JSONException, which ends as
                    // code 3.
                    val jsonObj = JSONObject(res)
                    sessionToken = jsonObj.getString("SessionToken")
                    secretAccessKey = jsonObj.getString("SecretAccessKey")
                    setExpiration(jsonObj.getString("Expiration"))
                    accessKeyId = jsonObj.getString("AccessKeyId")
                    bucket = jsonObj.getString("Bucket")
                    setUserId(jsonObj.getString("UserId"))

                    // now we need to create the transfer manager which will
                    // do the actual upload
                    var credentials = BasicSessionCredentials(accessKeyId, secretAccessKey, sessionToken)
                    // Shuts down any earlier manager before replacing it, so its threads do not
                    // linger.
                    s3Transfer?.shutdownNow()
                    s3Transfer = TransferManager(credentials)
                    var preferences = getSharedPreferences("LoginScreen",
                        Context.MODE_PRIVATE)
                    // Falls back to the server when the preference is missing or empty;
                    // fetchCommunityDir makes that request on this background thread.
                    communityDir = preferences.getString("community_dir", "").toString()
                    if (communityDir.length == 0) {
                        communityDir = fetchCommunityDir().toString()
                    }
                    // Started fresh on every run, so a retry does not resend entries from a failed
                    // attempt.
                    uploadedDetails = JSONArray()
                    val imageCount = images!!.size
                    for (count in 0 until imageCount) {
                        // The attachment's base URI string is used directly as a file path.
                        val imageName = images!![count].baseUri
                            .toString()
                        val file = File(imageName)
                        val size = file.length()
                        val isImage = AppUtils.isImageFile(file)

                        // File.length returns 0 for a missing file, so a zero size is treated as
                        // missing and aborts the whole submit with code 3.
                        if (size == 0L) {
                            throw FileNotFoundException("File not found")
                        }
                        // Whole kilobytes by integer division: 2500 bytes gives 2, which is sent
                        // as 2.0.
                        val fileSize: Long = size / 1024
                        // Takes the last path segment as the original name, after dropping
                        // trailing empty segments. For example, /storage/pics/IMG_1.jpg gives
                        // IMG_1.jpg.
                        val values =
                            imageName.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
                        val filename = values[values.size - 1]
                        val dateFormat = SimpleDateFormat(
                            "yyyyMMdd_HHmmss",
                            Locale.US)
                        val date = java.util.Date()
                        val currDate = dateFormat.format(date)
                        // The stored name is the hash of a timestamp with one-second resolution,
                        // then three underscores, then the original name. It becomes the object
                        // key under user_content/temp/.
                        uploadFileName = AppUtils.hashString(currDate) + "___" + filename

                        // create a request to upload a file to Amazon's S3 Servers
                        val request: PutObjectRequest =
                            PutObjectRequest(bucket, "user_content/temp/$uploadFileName",
                                File(imageName))
                        val uploadedObj = JSONObject()
                        uploadedObj.put("orig_name", filename)
                        uploadedObj.put("file_name", uploadFileName)
                        uploadedObj.put("file_size", fileSize.toDouble().toString())
                        uploadedObj.put("is_image", isImage.toString())
                        // The manifest entry is added before the upload; a failed upload aborts
                        // the task, and the next run starts a new manifest anyway.
                        uploadedDetails!!.put(uploadedObj)
                        // Blocks this background thread until the file is stored, so uploads run
                        // one after another in list order.
                        s3Transfer!!.upload(request).waitForUploadResult()
                    }
                }
                val apiRequest = ApiRequest("m_member_issue_material_pass_url")
                apiRequest.addParam("description",
                    findViewById<EditText>(ViewIds.description_text).text.toString())

                // ruId is null when no unit was loaded, and the parameter is then left out.
                if (ruId != null) {
                    apiRequest.addParam("enc_ru_id", ruId!!)
                }
                // Only one of these three id parameters matches a given issuedToType, and none is
                // sent when issuedToType matches none of them.
                if (issuedToType == "Service Staff" && encServiceStaffId != null) {
                    apiRequest.addParam("enc_issued_to_service_staff_id", encServiceStaffId)
                }

                if (issuedToType == "Maintenance Staff" && encServiceStaffId != null) {
                    apiRequest.addParam("enc_issued_to_staff_id", encServiceStaffId)
                }

                if (issuedToType == "Visitor" && encServiceStaffId != null) {
                    apiRequest.addParam("enc_gate_pass_id", encServiceStaffId)
                }
                // Dates the pass today, formatted dd/MM/yyyy in the device's time zone.
                apiRequest.addParam("issued_for_date",
                    SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date()))
                if (images != null) {
                    if (images!!.size > 0) {
                        val finalDetailsObj = JSONObject()
                        finalDetailsObj.put("details", uploadedDetails)
                        apiRequest.addParam("uploadedObjData", finalDetailsObj)
                    }
                }

                val response = apiRequest.getResponse(applicationContext)

                // A response code other than 200 or 500 publishes nothing, so only the loader is
                // reset in onPostExecute.
                if (response.getResponseCode() == 500) {
                    publishProgress("1", response.getMessage())
                }

                if (response.getResponseCode() == 200) {
                    publishProgress("2")
                }
            } catch (e: ServerSystemException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3")
            } catch (e: AmazonServiceException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3")
            } catch (e: AmazonClientException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3")
            } catch (e: IllegalStateException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3")
            } catch (e: NoNetworkConnException) {
                setErrorMessage(getString(R.string.noNetworkConnection))
                publishProgress("5")
            } catch (e: NotAuthorizedException) {
                setErrorMessage(getString(R.string.Authorizationrequired))
                publishProgress("4")
            } catch (e: FileNotFoundException) {
                setErrorMessage("File Not Found.")
                publishProgress("3")
                return null
            } catch (e: NoSuchAlgorithmException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3")
            } catch (e: JSONException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3")

            }
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Swaps the post label for the loader while the task runs; onPostExecute restores
            // them.
            findViewById<ThemeTextView>(ViewIds.text_view_post_title).visibility = View.GONE
            findViewById<HexLoader>(ViewIds.progress).visibility = View.VISIBLE
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            findViewById<ThemeTextView>(ViewIds.text_view_post_title).visibility = View.VISIBLE
            findViewById<HexLoader>(ViewIds.progress).visibility = View.GONE
        }

        override fun onProgressUpdate(vararg values: String?) {
            super.onProgressUpdate(*values)
            when (values[0]?.toInt()) {
                // A 500 reply shows the server's message in a one-button popup; the form stays
                // open for the user to adjust.
                1 -> {
                    val alert: AlertPopup =
                        object : AlertPopup(this@IssueGatepassActivity) {
                            override fun onPositiveClick() {
                                dismiss()
                            }

                            override fun onNegativeClick() {
                            }
                        }
                    alert.setAlertTitle(R.string.alert_label)
                    alert.setMessageText(Html.fromHtml(values[1]).toString())
                    alert.setPositiveText("Ok")
                    alert.setOneButtonMode()
                    alert.show()
                }

                // The caller learns about the new pass through RESULT_OK before this screen
                // finishes.
                2 -> {
                    Toast.makeText(applicationContext,
                        "Gate Pass Issued Successfully.",
                        Toast.LENGTH_LONG).show()
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }

                // Every failure mapped to code 3, including a missing file, shows the generic
                // system-error text. Retry starts a new task that repeats all uploads from the
                // first image.
                3 -> {
                    val alert: AlertPopup =
                        object : AlertPopup(this@IssueGatepassActivity) {
                            override fun onPositiveClick() {
                                dismiss()
                                SubmitGatePassTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                            }

                            override fun onNegativeClick() {
                                dismiss()
                            }
                        }
                    alert.setTwoButtonMode()
                    alert.setAlertTitle(R.string.alert_label)
                    alert.setMessageRes(R.string.systemErrorMessage)
                    alert.setPositiveText("Retry")
                    alert.setNegativeText("Close")
                    alert.show()
                }

                // Hands the authorization flow to ActionGate. When it proceeds,
                // NotAuthorizationActivity opens and this screen finishes.
                4 -> {
                    val actionGate = ActionGate.getInstance()
                    actionGate.perform(
                        this@IssueGatepassActivity,
                        object : ActionCallback {
                            override fun onProceed() {
                                startActivity(Intent(
                                    this@IssueGatepassActivity,
                                    NotAuthorizationActivity::class.java))
                                finish()
                            }
                        }
                    )
                }

                // No network offers the same Retry and Close choice as code 3, but with the
                // network message.
                5 -> {
                    val alert: AlertPopup =
                        object : AlertPopup(this@IssueGatepassActivity) {
                            override fun onPositiveClick() {
                                dismiss()
                                val submitGatePassTask = SubmitGatePassTask()
                                submitGatePassTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                            }

                            override fun onNegativeClick() {
                                dismiss()
                            }
                        }
                    alert.setTwoButtonMode()
                    alert.setAlertTitle(R.string.alert_label)
                    alert.setMessageRes(R.string.noNetworkConnection)
                    alert.setPositiveText("Retry")
                    alert.setNegativeText("Close")
                    alert.show()
                }
            }
        }
    }

    /**
     * Reads the token reply into the credential fields that MaterialPassDetailsTask uses. Any
     * missing key throws JSONException to the caller.
     */
    private fun parseCredentials(res: String?) {
        val obj = JSONObject(res)
        sessionToken = obj.getString("SessionToken")
        secretAccessKey = obj.getString("SecretAccessKey")
        val expiration = obj.getString("Expiration")
        accessKeyId = obj.getString("AccessKeyId")

        // And this is the bucket that we're going to upload to
        bucket = obj.getString("Bucket")

        val userName = obj.getString("UserId")
    }

    override fun hideKeyboard() {
        ViewUtils.hideKeyboard(this)
    }

    override fun onDestroy() {
        // Shuts down any transfer manager before the activity goes away, so its transfers do not
        // keep running afterwards.
        s3Transfer?.shutdownNow()
        super.onDestroy()
    }

    override fun onImageRemoved(position: Int) {
        // The adapter, which has already dropped the row, lists the pass's stored attachments
        // before the picked images that images holds.
        val storedCount = imageListAdapter.itemCount + 1 - images!!.size
        // Removing a stored attachment changes only the adapter, since those rows are not in
        // images.
        if (position >= storedCount) images?.removeAt(position - storedCount)
        // The upload button shows again once fewer than 10 picked images remain.
        if (images!!.size < 10) {
            findViewById<ImageView>(ViewIds.uploadImageBtn).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.uploadImageBtn).visibility = View.GONE
        }

    }

    fun setErrorMessage(err: String) {

    }


    fun updateSubmitButton() {
        // The post button is enabled only when both the issue-to and description fields hold text.
        // Spaces count as text, because TextUtils.isEmpty checks only length.
        if (!TextUtils.isEmpty(findViewById<EditText>(ViewIds.issue_text).text) && !TextUtils.isEmpty(
                findViewById<EditText>(ViewIds.description_text).text)) {
            findViewById<LinearLayout>(ViewIds.ll_post_btn).setBackgroundResource(R.drawable.acr_bg_create_gatepass_enabled_bg)
            findViewById<LinearLayout>(ViewIds.ll_post_btn).isEnabled = true

        } else {
            findViewById<LinearLayout>(ViewIds.ll_post_btn).setBackgroundResource(R.drawable.acr_bg_create_gatepass_bg)
            findViewById<LinearLayout>(ViewIds.ll_post_btn).isEnabled = false

        }
    }

    override fun onItemClick(integer: Int?, s: String?) {
        // OptionListAdapter calls this with the tapped position and the tag it was created with.
        selectUnit(integer!!, s)
    }

    fun selectUnit(position: Int, tag: String?) {
        // Only the addCab tag given to OptionListAdapter in loadUnits is handled; other tags are
        // ignored.
        if (tag == "addCab") {
            selectedUnitPosition = position
            // ruId and unitName both receive the unit's id from blockUnitDetails.
            ruId = blockUnitDetails[unitList!![position].getName()]
            unitName = blockUnitDetails[unitList!![selectedUnitPosition].getName()]

            // Changing the unit resets search and paging, then reloads suggestions for the new
            // ruId.
            searchActive = false
            usersLoaded = false
            searchName = ""
            staffOffset = 0
            maintenanceOffset = 0
            visitorOffset = 0
            startUserSearch()
        }
    }

    /**
     * Builds the unit chooser from the local unit tables and selects the first unit.
     */
    fun loadUnits() {
        val cursor: Cursor? = dbHelper.getUnits()
        // dbHelper.getUnits serves only as a check that any units exist. With none, unitList stays
        // empty and the unit row keeps its layout visibility.
        if (cursor == null || cursor.count <= 0) {
            cursor?.close()
            return
        }
        cursor.close()
        blockUnitDetails.clear()
        unitList?.clear()
        // Column 2 holds the unit name shown to the user, and column 1 holds its id.
        val unitCursor: Cursor = UnitDatabase.getInstance(this).getUnitsCursor()
        // Reads rows until isAfterLast, then sets up the adapter once and breaks out of the loop.
        while (unitCursor != null) {
            if (!unitCursor.isAfterLast) {
                val unit =
                    SelectableItem()
                unit.setName(unitCursor.getString(2))
                unitList?.add(unit)
                blockUnitDetails[unitCursor.getString(2)] =
                    unitCursor.getString(1)
                unitCursor.moveToNext()
            } else {
                if (unitList!!.size > 0) {
                    unitAdapter =
                        OptionListAdapter(this, unitList,
                            "addCab", this)
                    findViewById<RecyclerView>(ViewIds.unitListView)?.adapter = unitAdapter
                    // The first unit starts selected and supplies ruId, which the search that
                    // onCreate starts next uses.
                    unitList!![0].setSelected(true)
                    unitList!![0].getName()
                    unitAdapter!!.notifyDataSetChanged()
                    val btnLabel = findViewById<ThemeTextView>(ViewIds.text_view_post_title)
                    // In edit mode the unit cannot be changed, so the list is hidden and
                    // MaterialPassDetailsTask shows the pass's unit instead.
                    if (btnLabel.text != "Update") {
                        findViewById<RecyclerView>(ViewIds.unitListView).visibility = View.VISIBLE
                    } else {
                        findViewById<RecyclerView>(ViewIds.unitListView).visibility = View.GONE
                    }
                    ruId = blockUnitDetails[unitList!![0].getName()]
                    unitName = blockUnitDetails[unitList!![selectedUnitPosition].getName()]
                }
                break
            }
        }
        unitCursor.close()
        // With exactly one unit there is nothing to choose, so the whole unit row is hidden; the
        // focus listener applies the same rule.
        if (unitList!!.size == 1) {
            findViewById<LinearLayout>(ViewIds.unit_ll).visibility = View.GONE

        } else {
            findViewById<LinearLayout>(ViewIds.unit_ll).visibility = View.VISIBLE

        }
    }

    @Throws(NotAuthorizedException::class, ServerSystemException::class, NoNetworkConnException::class,
        JSONException::class)
    /**
     * Makes a blocking network request on the calling thread, so it must be called from a
     * background task, as both upload tasks do.
     */
    fun fetchCommunityDir(): String {
        val communityDir: String
        val apiRequest: ApiRequest =
            ApiRequest("m_get_community_dir_url")
        val response: ApiResponse =
            apiRequest.getResponse(this)
        communityDir = JSONObject(response.getAppData()).getString("community_dir")
        return communityDir
    }

    /**
     * Returns everything after the first dot, lowercased: photo.v2.JPG gives v2.jpg and IMG.PNG
     * gives png. A name with no dot, or one that starts with a dot such as .png, gives null.
     */
    fun getFileExtension(filePath: String): String? {
        var fileName: String?
        val dotIndex = filePath.indexOf(".")
        fileName = if (dotIndex > 0) {
            filePath.substring(dotIndex + 1).lowercase()
        } else {
            null
        }
        return fileName
    }

    /**
     * Counts attachments marked isUploaded. UpdateGatePassTask uploads only when this count is
     * above zero, and then only those attachments.
     */
    fun countUploadedImages(): Int {
        var counter = 0
        for (attach in images!!) {
            if (attach.isUploaded) {
                counter++
            }
        }
        return counter
    }

    /**
     * Adds newly picked images, skipping any already in images, and hides the upload button once
     * 10 are held.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            val imageList = ImagePicker.getImages(data)
            val temAttachments: ArrayList<Attachment> = ArrayList()
            for (i in imageList.indices) {
                // A probe built only for the duplicate check; a separate, equal Attachment is
                // added when the check passes.
                val duplicateAttachment = Attachment(
                    Uri.parse(imageList[i].path),
                    Uri.parse(imageList[i].path),
                    "Image",
                    imageList[i].name,
                    getFileExtension(imageList[i].name),
                    true)
                // Duplicates are checked only against images already accepted, not within the same
                // batch, and each rejected image shows a toast.
                if (!AppUtils.containsAttachment(images, duplicateAttachment)) {
                    temAttachments.add(
                        Attachment(
                            Uri.parse(imageList[i].path),
                            Uri.parse(imageList[i].path),
                            "Image",
                            imageList[i].name,
                            getFileExtension(imageList[i].name),
                            true))
                } else {
                    ToastUtils.showToast(this, "This Image is already added")
                }
            }
            if (temAttachments.size > 0) {
                images?.addAll(temAttachments)
                findViewById<RecyclerView>(ViewIds.imageListRecyclerView).visibility = View.VISIBLE
                if (images!!.size < 10) {
                    findViewById<ImageView>(ViewIds.uploadImageBtn).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(ViewIds.uploadImageBtn).visibility = View.GONE
                }
                // Appends only the new batch, so images and the adapter's picked rows grow in the
                // same order.
                imageListAdapter.addItems(temAttachments)

            }
        }
    }

    override fun onNotImplemented() {
        TODO("not implemented")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant results to PermissionHelper along with this activity.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    fun onPermissionRequest(request: permissions.rationale.DialogAction) {
        // Continues the pending permission request straight away, without a rationale dialog.
        request.proceed()
    }

    override fun onBackPressed() {
        // The first back press closes an open suggestion list by clearing focus and hiding the
        // keyboard. The screen is left only when the list is already hidden.
        if (listviewAutoSuggest.visibility == View.VISIBLE) {
            findViewById<EditText>(ViewIds.issue_text).clearFocus()
            dismissKeyboard()
        } else {
            super.onBackPressed()
        }
        listviewAutoSuggest.visibility = View.GONE
    }


    fun pickImages() {
        // The remaining picker capacity is 10 minus the images already picked. With 3 picked the
        // picker allows 7; with 10 it shows the maximum toast instead.
        imageLimit = 10
        if (images != null) {
            if (images!!.size > 0) {
                if (images!!.size <= imageLimit) imageLimit -= images!!.size
            }
        }

        if (imageLimit != 0) {
            ImagePickerUtils.openImagePicker(this,
                imageLimit,
                getString(R.string.pick_image_title),
                emptyList<Any>(),
                MediaType.IMAGE)
        } else {
            ToastUtils.showToast(this, "Maximum attachement reached")
        }
    }

    fun requestPermissions() {
        // Asks PermissionHelper to run its permission check; the results return through
        // onRequestPermissionsResult.
        PermissionHelper.requestWithPermissionCheck(this)
    }

    /**
     * Loads the edited pass's details: the issue type, the unit id and, when the pass has stored
     * documents, fresh storage credentials and a transfer manager. Progress codes: 0 shows a
     * server message, 1 shows the pass's unit, 2 handles lost authorization, and 3 offers a retry
     * with status 1 for a system error or 2 for no network.
     */
    private inner class MaterialPassDetailsTask :
        AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            try {
                val conn = ApiRequest("m_get_material_pass_details_url")
                conn.setRequestId(materialPassId)
                response = conn.getResponse(applicationContext)
                val resStr: String = response.getAppData()
                if (response.getResponseCode() == 200) {
                    val resObj = JSONObject(resStr)
                    val material_pass_data: JSONObject = resObj.getJSONObject("material_pass_data")
                    // issuedToType and unitName are set here in the background; the code 1 branch
                    // reads them on the main thread.
                    issuedToType = material_pass_data.getString("material_pass_type")
                    unitName = material_pass_data.getString("enc_ru_id")
                    val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    val dateFormat12 =
                        SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US)

                    // Credentials are fetched only when the pass has stored documents; a non-200
                    // token reply leaves the previous manager in place.
                    if (resObj.getJSONArray("material_pass_documents").length() > 0) {
                        val connection = ApiRequest("m_get_token_url")
                        response = connection.getResponse(applicationContext)
                        if (response.getResponseCode() == 200) {
                            val tokeStr: String = response.getAppData()
                            parseCredentials(tokeStr)
                            // now we need to create the transfer manager which will
                            // do the actual upload
                            val credentials = BasicSessionCredentials(accessKeyId, secretAccessKey, sessionToken)
                            s3Transfer?.shutdownNow()
                            s3Transfer = TransferManager(credentials)
                        }
                    }

                    // Published after the credential step, so the unit row appears only once that
                    // step has finished.
                    publishProgress("1")
                } else if (response.getResponseCode() == 500) {
                    publishProgress("0", response.getMessage())
                }
            } catch (e: JSONException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3", "1")
            } catch (e: ServerSystemException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3", "1")
            } catch (e: ParseException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3", "1")
            } catch (e: NotAuthorizedException) {
                publishProgress("2")
            } catch (e: NoNetworkConnException) {
                setErrorMessage(getString(R.string.noNetworkConnection))
                publishProgress("3", "2")
            }
            return null
        }

        override fun onPreExecute() {
            findViewById<HexLoader>(ViewIds.progress_indicator).visibility = View.VISIBLE
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            findViewById<HexLoader>(ViewIds.progress_indicator).visibility = View.GONE
        }

        override fun onProgressUpdate(vararg values: String?) {
            super.onProgressUpdate(*values)
            when (values[0]?.toInt()) {
                0 -> {
                    val alert: AlertPopup =
                        object : AlertPopup(this@IssueGatepassActivity) {
                            override fun onPositiveClick() {
                                dismiss()
                            }

                            override fun onNegativeClick() {
                                dismiss()
                            }
                        }
                    alert.setTwoButtonMode()
                    alert.setAlertTitle(R.string.alert_label)
                    alert.setMessageText(Html.fromHtml(values[1]).toString())
                    alert.setPositiveText("Ok")
                    alert.hideNegativeButton(true)
                    alert.show()
                }

                1 -> {
                    findViewById<LinearLayout>(ViewIds.unit_layout_for_update_gatepass).visibility = View.VISIBLE
                    // Each of the three known types shows the unit name looked up from the unit
                    // id; any other type leaves the text as laid out.
                    when (issuedToType) {
                        "Maintenance Staff" -> {
                            findViewById<TextView>(ViewIds.non_editable_unit).text = ACSeaMemDataSource.getInstanceDataSource(this@IssueGatepassActivity).getUnitNameById(unitName, true)
                        }
                        "Service Staff" -> {
                            findViewById<TextView>(ViewIds.non_editable_unit).text = ACSeaMemDataSource.getInstanceDataSource(this@IssueGatepassActivity).getUnitNameById(unitName, true)
                        }

                        "Visitor" -> {
                            findViewById<TextView>(ViewIds.non_editable_unit).text = ACSeaMemDataSource.getInstanceDataSource(this@IssueGatepassActivity).getUnitNameById(unitName, true)
                        }
                    }
                    findViewById<HexLoader>(ViewIds.progress_indicator).visibility = View.GONE
                }

                2 -> {
                    val actionGate = ActionGate.getInstance()
                    actionGate.perform(
                        this@IssueGatepassActivity,
                        object : ActionCallback {
                            override fun onProceed() {

                                startActivity(Intent(
                                    this@IssueGatepassActivity,
                                    NotAuthorizationActivity::class.java))
                                finish()
                            }
                        }
                    )
                }

                3 -> {
                    var errorStatus = values[1]?.toInt()
                    val errorAlert: AlertPopup =
                        object : AlertPopup(this@IssueGatepassActivity) {
                            override fun onPositiveClick() {
                                dismiss()
                                MaterialPassDetailsTask().execute()
                            }

                            override fun onNegativeClick() {
                                dismiss()
                            }
                        }
                    errorAlert.setTwoButtonMode()
                    errorAlert.setAlertTitle(R.string.alert_label)
                    errorAlert.setMessageRes(if (errorStatus?.equals(1) == true) R.string.systemErrorMessage else R.string.noNetworkConnection)
                    errorAlert.setPositiveText("Retry")
                    errorAlert.setNegativeText("Close")
                    errorAlert.show()
                }


            }
        }
    }

    /**
     * Sends edits to an existing pass. It uploads the attachments marked isUploaded, then posts
     * the description, today's date and any new manifest under materialPassId. Progress codes: 0
     * shows a server message, 1 reports success and finishes with RESULT_OK, 2 handles lost
     * authorization, and 3 offers a retry with status 1 for a system error or 2 for no network.
     */
    private inner class UpdateGatePassTask :
        AsyncTask<String?, String?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            try {
                if (images != null) {
                    // Skips the token fetch entirely when no attachment is marked isUploaded.
                    if (images!!.size > 0 && countUploadedImages() > 0) {
                        val tokenReq = ApiRequest("m_get_token_url")
                        val responce = tokenReq.getResponse(applicationContext)
                        val res = responce.getAppData()
                        val jsonObj = JSONObject(res)
                        sessionToken = jsonObj.getString("SessionToken")
                        secretAccessKey = jsonObj.getString("SecretAccessKey")
                        setExpiration(jsonObj.getString("Expiration"))
                        accessKeyId = jsonObj.getString("AccessKeyId")
                        bucket = jsonObj.getString("Bucket")
                        setUserId(jsonObj.getString("UserId"))

                        var credentials = BasicSessionCredentials(accessKeyId, secretAccessKey, sessionToken)
                        s3Transfer?.shutdownNow()
                        s3Transfer = TransferManager(credentials)
                        var preferences = getSharedPreferences("LoginScreen",
                            Context.MODE_PRIVATE)
                        communityDir = preferences.getString("community_dir", "").toString()
                        if (communityDir.length == 0) {
                            communityDir = fetchCommunityDir().toString()
                        }
                        uploadedDetails = JSONArray()
                        val imageCount = images!!.size
                        for (count in 0 until imageCount) {
                            val attachment = images!![count]
                            // Attachments not marked isUploaded are skipped and add nothing to the
                            // manifest.
                            if (attachment.isUploaded) {
                                val imageName = images!![count].baseUri
                                    .toString()
                                val file = File(imageName)
                                val size = file.length()
                                val isImage = AppUtils.isImageFile(file)

                                if (size == 0L) {
                                    throw FileNotFoundException("File not found")
                                }
                                // Whole kilobytes by integer division, as in SubmitGatePassTask:
                                // 1500 bytes gives 1, sent as 1.0.
                                val fileSize: Long = size / 1024
                                val values =
                                    imageName.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
                                val filename = values[values.size - 1]
                                val dateFormat = SimpleDateFormat(
                                    "yyyyMMdd_HHmmss",
                                    Locale.US)
                                val date = java.util.Date()
                                val currDate = dateFormat.format(date)
                                uploadFileName = AppUtils.hashString(currDate) + "___" + filename
                                val request: PutObjectRequest =
                                    PutObjectRequest(bucket, "user_content/temp/$uploadFileName",
                                        File(imageName))
                                val uploadedObj = JSONObject()
                                uploadedObj.put("orig_name", filename)
                                uploadedObj.put("file_name", uploadFileName)
                                uploadedObj.put("file_size", fileSize.toDouble().toString())
                                uploadedObj.put("is_image", isImage.toString())
                                uploadedDetails!!.put(uploadedObj)
                                s3Transfer!!.upload(request).waitForUploadResult()
                            }
                        }
                    }
                }
                var unitArray = JSONArray()
                if (unitName != null) {
                    unitArray.put(unitName)
                }
                val conn = ApiRequest("m_update_material_pass_details_url")
                conn.setRequestId(materialPassId)
                conn.addParam("description",
                    findViewById<EditText>(ViewIds.description_text).text.toString())
                conn.addParam("issued_for_date",
                    SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date()))
                // uploadedDetails stays null unless an upload step ran, so the manifest is
                // attached only when it has at least one entry.
                if (uploadedDetails != null) {
                    if (uploadedDetails!!.length() > 0) {
                        val finalDetailsObj = JSONObject()
                        finalDetailsObj.put("details", uploadedDetails)
                        conn.addParam("uploadedObjData", finalDetailsObj)
                    }
                }
                // The update sends no unit or issued-to parameters, in line with the locked
                // issue-to field in edit mode.
                response = conn.getResponse(applicationContext)
                val resStr: String = response.getAppData()
                if (response.getResponseCode() == 200) {
                    publishProgress("1")
                } else if (response.getResponseCode() == 500) {
                    publishProgress("0", response.getMessage())
                }
            } catch (e: ServerSystemException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3", "1")
            } catch (e: JSONException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3", "1")
            } catch (e: AmazonServiceException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3", "1")
            } catch (e: AmazonClientException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3", "1")
            } catch (e: IllegalStateException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3", "1")
            } catch (e: NotAuthorizedException) {
                publishProgress("2")
            } catch (e: NoNetworkConnException) {
                setErrorMessage(getString(R.string.noNetworkConnection))
                publishProgress("3", "2")
            } catch (e: FileNotFoundException) {
                setErrorMessage("File Not Found.")
                publishProgress("3", "1")
                return null
            } catch (e: NoSuchAlgorithmException) {
                setErrorMessage(getString(R.string.systemErrorMessage))
                publishProgress("3", "1")
            }
            return null
        }

        override fun onPreExecute() {

            // Swaps the post label for the loader while the update runs; onPostExecute restores
            // both.
            findViewById<ThemeTextView>(ViewIds.text_view_post_title).visibility = View.GONE
            findViewById<HexLoader>(ViewIds.progress).visibility = View.VISIBLE
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            findViewById<ThemeTextView>(ViewIds.text_view_post_title).visibility =View.VISIBLE
            findViewById<HexLoader>(ViewIds.progress).visibility =View.GONE
        }

        override fun onProgressUpdate(vararg values: String?) {
            super.onProgressUpdate(*values)
            when (values[0]?.toInt()) {
                0 -> {
                    val errorAlert: AlertPopup =
                        object : AlertPopup(this@IssueGatepassActivity) {
                            override fun onPositiveClick() {
                                dismiss()
                            }

                            override fun onNegativeClick() {
                                dismiss()
                            }
                        }
                    errorAlert.setTwoButtonMode()
                    errorAlert.setAlertTitle(R.string.alert_label)
                    errorAlert.setMessageText(Html.fromHtml(values[1]).toString())
                    errorAlert.setPositiveText("Ok")
                    errorAlert.hideNegativeButton(true)
                    errorAlert.show()
                }

                // The caller learns about the change through RESULT_OK before this screen
                // finishes.
                1 -> {
                    Toast.makeText(this@IssueGatepassActivity,
                        "Gate Pass Updated Successfully.",
                        Toast.LENGTH_LONG).show()
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }

                2 -> {
                    val actionGate = ActionGate.getInstance()
                    actionGate.perform(
                        this@IssueGatepassActivity,
                        object : ActionCallback {
                            override fun onProceed() {

                                startActivity(Intent(
                                    this@IssueGatepassActivity,
                                    NotAuthorizationActivity::class.java))
                                finish()
                            }
                        }
                    )
                }

                // Retry runs a new UpdateGatePassTask on the serial executor, which repeats all
                // marked uploads before resending the update.
                3 -> {
                    var errorStatus = values[1]?.toInt()
                    val errorAlert: AlertPopup =
                        object : AlertPopup(this@IssueGatepassActivity) {
                            override fun onPositiveClick() {
                                dismiss()
                                UpdateGatePassTask().execute()
                            }

                            override fun onNegativeClick() {
                                dismiss()
                            }
                        }
                    errorAlert.setTwoButtonMode()
                    errorAlert.setAlertTitle(R.string.alert_label)
                    errorAlert.setMessageRes(if (errorStatus?.equals(1) == true) R.string.systemErrorMessage else R.string.noNetworkConnection)
                    errorAlert.setPositiveText("Retry")
                    errorAlert.setNegativeText("Close")
                    errorAlert.show()
                }
            }
        }
    }
}
