/*
 * Shows a form for registering a new residential complex, loads the relationship choices from the
 * server when it opens, and submits the filled form when the next button is tapped.
 * LoadRelationsTask fetches the choices in the background and, on the main thread, fills a
 * RelationAdapter. Clicking one of its rows stores the chosen relation id and writes its title
 * into the role field. Text watchers on the form fields recompute whether the next button is
 * enabled, so a submission can only start once the seven required fields hold text.
 * RegisterComplexTask copies the form in onPreExecute and posts it. It then maps each server
 * status code or exception to a progress id, and that id picks a bottom sheet, a retry dialog, or
 * a hand-off to VerifySms.
 */
package com.cymevo.acr.features.searchcomplex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.cymevo.LogoutTask
import com.cymevo.R
import com.cymevo.TermsOfService
import com.cymevo.ViewIds
import com.cymevo.acr.common.activity.ActivityCallback
import com.cymevo.acr.common.activity.BaseActivity
import com.cymevo.analytics.event.Analytics
import com.cymevo.exception.NoNetworkConnException
import com.cymevo.exception.NotAuthorizedException
import com.cymevo.exception.ServerSystemException
import com.cymevo.network.ApiRequest
import com.cymevo.network.ApiResponse
import com.cymevo.registration.VerifySms
import com.cymevo.searchcomplex.DialogButtonListener
import com.cymevo.util.AppUtils
import com.cymevo.util.DialogHelper
import com.cymevo.util.ViewUtils

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import flow.gate.action.ActionGate
import flow.gate.action.ActionGate.GateCallback as ActionGateCallback

import org.json.JSONException
import org.json.JSONObject

class AddNewComplexActivity : BaseActivity(), ActivityCallback {
    /**
     * The view fields are bound by ButterKnife.bind in onCreate, so none of them can be read
     * before that call.
     */
    @BindView(ViewIds.complex_name_text)
    lateinit var complexName: EditText
    @BindView(ViewIds.address_text)
    lateinit var complexAddress: EditText
    @BindView(ViewIds.city_text)
    lateinit var city: EditText
    @BindView(ViewIds.pincode_text)
    lateinit var pinCode: EditText
    @BindView(ViewIds.no_of_flats_text)
    lateinit var noOfFlats: EditText
    @BindView(ViewIds.phone_number_label_text)
    lateinit var phoneNumber: EditText
    @BindView(ViewIds.relation_type_selected)
    lateinit var roleType: EditText
    @BindView(ViewIds.additional_info_text)
    lateinit var addInfo: EditText

    /**
     * userName and userEmail come from the launching intent's extras and are sent with the
     * registration request.
     */
    private lateinit var userName: String
    private lateinit var userEmail: String
    /**
     * Set only by a relation row click. The role field can't be typed into, and its text is
     * written just after this id is stored. The next button needs that text, so a submission
     * always finds this set.
     */
    private lateinit var selectedRelationId: String
    /**
     * Holds the "relationship_result" array from the last successful relations load.
     */
    private lateinit var relationList: JsonArray
    /**
     * Written from LoadRelationsTask's background thread; RegisterComplexTask keeps its own
     * response property instead.
     */
    private lateinit var response: ApiResponse
    /**
     * Character budget for the additional info field, used only to compute the remaining count
     * shown beside it.
     */
    private val addInfoLimit = 300

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_complex)
        ButterKnife.bind(this)
        // The !! throws if the activity is started without any extras.
        userName = intent.extras!!.getString("user_name", null)
        userEmail = intent.extras!!.getString("user_email", null)
        (findViewById(ViewIds.logout_btn) as LinearLayout).visibility = View.VISIBLE
        (findViewById(ViewIds.logout_btn) as LinearLayout).setOnClickListener {
            val logoutTask = LogoutTask(this@AddNewComplexActivity)
            logoutTask.execute()
        }
        (findViewById(ViewIds.next_btn) as RelativeLayout).isEnabled = false
        // Not focusable, so tapping the role field brings up no keyboard for typing. It stays
        // clickable so the listener set in setupRelationDropdown can toggle the list.
        roleType.isFocusable = false
        roleType.isClickable = true

        (findViewById(ViewIds.back_btn) as LinearLayout).setOnClickListener {
            onBackPressed()
        }

        (findViewById(ViewIds.next_btn) as RelativeLayout).setOnClickListener {
            // A new task is created on each tap because an AsyncTask instance can run only once.
            // The analytics event is logged whatever the request's outcome.
            val updateComplexTask = RegisterComplexTask()
            updateComplexTask.execute()
            val createEvent = Analytics.newEvent()
            createEvent.setName("Next_RegisterComplex")
            createEvent.log()
        }

        (findViewById(ViewIds.terms_and_condition) as TextView).text = Html.fromHtml(getString(R.string.new_reg_complex_terms))
        (findViewById(ViewIds.terms_and_condition) as TextView).setOnClickListener {
            // Opening the terms page goes through ActionGate, and the activity is started only if
            // the gate calls onProceed.
            ActionGate.getInstance().execute(this, object : ActionGateCallback {
                override fun onProceed() {
                    startActivity(Intent(this@AddNewComplexActivity, TermsOfService::class.java))
                    // Zero enter and exit animations, so the terms screen appears without a
                    // transition.
                    overridePendingTransition(
                        0,
                        0
                    )
                }
            })

        }

        (findViewById(ViewIds.association_switch) as Switch).setOnCheckedChangeListener { _, isChecked ->
            updateAssociationLabel(isChecked) // Call update function
        }

        // Watchers go on before any field can change, so every later edit re-evaluates the next
        // button.
        attachTextWatchers()
        // The relations load starts last, after the views and watchers are set up that its result
        // will touch.
        val loadRelations = LoadRelationsTask()
        loadRelations.execute()
    }

    /**
     * Fetches the relationship options. doInBackground reports only through publishProgress, whose
     * first value is a numeric id that onProgressUpdate switches on.
     */
    private inner class LoadRelationsTask : AsyncTask<String, String, String>() {
        override fun doInBackground(vararg params: String): String? {
            try {
                val apiRequest = ApiRequest("m_get_relationships")
                response = apiRequest.getResponse(applicationContext)
                // Status 200 publishes "1" with the data, 211 publishes "5", and 500 or 401
                // publishes "0" with the message. Any other status publishes nothing, so no dialog
                // appears. The three exceptions map to "4", "2" and "3" below.
                if (response.getStatusCode() == 200) {
                    publishProgress("1", response.getData())
                } else if (response.getStatusCode() == 211) {
                    publishProgress("5")
                } else if (response.getStatusCode() == 500 || response.getStatusCode() == 401) {
                    publishProgress("0", response.getMessage())
                }
            } catch (e: ServerSystemException) {
                publishProgress("4")
            } catch (e: NotAuthorizedException) {
                publishProgress("2")
            } catch (e: NoNetworkConnException) {
                publishProgress("3")
            }
            // The result is always null; all UI work happens in onProgressUpdate.
            return null
        }

        override fun onProgressUpdate(vararg params: String) {
            super.onProgressUpdate(*params)
            val publishId = Integer.parseInt(params[0])
            when (publishId) {
                0 -> {
                    DialogHelper().showDialog(
                        this@AddNewComplexActivity, 0, Html.fromHtml(
                            params[1]
                        ), "OK", null, false,
                        false, null, null, false
                    )
                }
                // Example: data
                // {"relationship_result":[{"relationship_id":"3","relationship_val":"Owner"}]}
                // gives a one-row list whose click stores "3" and shows "Owner".
                1 -> {
                    val parser = JsonParser()
                    val `object` = parser.parse(params[1]).asJsonObject
                    relationList = `object`.getAsJsonArray("relationship_result")
                    setupRelationDropdown(relationList)
                }
                2 -> {
                    DialogHelper().showDialog(
                        this@AddNewComplexActivity, R.string.notAuthorizedError, null,
                        "OK", null, false, false, null, null, false
                    )
                }
                // Ids 3 and 4 share one dialog that differs only in its message. When the dialog
                // reports button 2, a fresh LoadRelationsTask runs, since a finished task can't be
                // executed again.
                3, 4 -> {
                    DialogHelper().showDialog(this@AddNewComplexActivity, if (publishId == 3) R.string.noNetworkConnection else R.string.systemErrorMessage,
                        null, "Try Again", "CLOSE", true, false, DialogButtonListener { whichButton ->
                            if (whichButton == 2) {
                                val loadRelations = LoadRelationsTask()
                                loadRelations.execute()
                            }
                        }, null, true)
                }
            }
        }
    }
    /**
     * Posts the registration form. onPreExecute runs first on the main thread and copies every
     * field into the task's own properties, so the background thread never reads views.
     */
    private inner class RegisterComplexTask : AsyncTask<Void, String, String>() {
        lateinit var response: ApiResponse
        /**
         * These String properties share names with the activity's EditText fields and shadow them
         * inside the task, so complexName here means the captured text, not the view.
         */
        lateinit var complexName: String
        lateinit var address: String
        lateinit var city: String
        lateinit var pinCode: String
        lateinit var relationship: String
        lateinit var roomCount: String
        lateinit var contact: String
        lateinit var additionalInfo: String
        /**
         * Sent as 1 when the association switch is on, 0 otherwise.
         */
        private var isAssociationFormed = 0
        override fun doInBackground(vararg params: Void): String? {
            try {
                val apiRequest = ApiRequest("m_new_register_complex_url")
                apiRequest.addParam("email", userEmail)
                apiRequest.addParam("commname", complexName)
                apiRequest.addParam("address", address)
                apiRequest.addParam("city", city)
                apiRequest.addParam("pincode", pinCode)
                apiRequest.addParam("ru_count", roomCount)
                apiRequest.addParam("name", userName)
                apiRequest.addParam("contact", contact)
                apiRequest.addParam("relationship", relationship)
                apiRequest.addParam("is_association_formed", isAssociationFormed)
                apiRequest.addParam("addl_info", additionalInfo)

                response = apiRequest.getResponse(applicationContext)
                // Status 270 publishes "1" for success, 271 publishes "5" with the message, and
                // 272 publishes "6" with the message and data. 500 or 401 publishes "0"; any other
                // status publishes nothing.
                if (response.getStatusCode() == 270) {
                    publishProgress("1", response.getMessage())
                } else if (response.getStatusCode() == 271) {
                    publishProgress("5", response.getMessage())
                } else if (response.getStatusCode() == 272) {
                    publishProgress("6", response.getMessage(), response.getData())
                } else if (response.getStatusCode() == 500 || response.getStatusCode() == 401) {
                    publishProgress("0", response.getMessage())
                }
            } catch (e: ServerSystemException) {
                publishProgress("4")
            } catch (e: NotAuthorizedException) {
                publishProgress("2")
            } catch (e: NoNetworkConnException) {
                publishProgress("3")
            }
            return null
        }

        override fun onProgressUpdate(vararg params: String) {
            super.onProgressUpdate(*params)
            val publishId = Integer.parseInt(params[0])

            // Progress can arrive after the user has left the screen, and dialogs need a live
            // activity window, so updates are dropped once the activity is destroyed or finishing.
            if (!this@AddNewComplexActivity.isDestroyed && !this@AddNewComplexActivity.isFinishing) {
                when (publishId) {
                    0 -> {
                        showStatusDialog(this@AddNewComplexActivity, publishId, params[1])
                    }

                    // Success logs the event, then shows the status sheet with status 1. Its empty
                    // message goes unused because the success layout shows fixed strings.
                    1 -> {
                        AppUtils.logEvent(
                            "Register_Complex",
                            this@AddNewComplexActivity
                        )
                        showStatusDialog(this@AddNewComplexActivity, publishId, "")
                    }

                    2 -> {
                        run {
                            val message = getString(R.string.notAuthorizedError)
                            showStatusDialog(this@AddNewComplexActivity, publishId, message)
                        }
                    }

                    // Same retry pattern as the relations load. The new task reads the form again
                    // in its own onPreExecute, so edits made in the meantime are sent.
                    3, 4 -> {
                        DialogHelper().showDialog(
                            this@AddNewComplexActivity, if (publishId == 3) R.string.noNetworkConnection else R.string.systemErrorMessage,
                            null, "Try Again", "OK", true, false, DialogButtonListener { whichButton ->
                                if (whichButton == 2) {
                                    val registerComplexTask = RegisterComplexTask()
                                    registerComplexTask.execute()
                                }
                            }, null, true
                        )
                    }

                    // Status 271 still logs the registration event. It passes status 5 to
                    // showStatusDialog, which shows the failure layout with the server's message
                    // and keeps the activity open.
                    5 -> {
                        AppUtils.logEvent(
                            "Register_Complex",
                            this@AddNewComplexActivity
                        )
                        showStatusDialog(this@AddNewComplexActivity, publishId, params[1])
                    }

                    // Status 272 shows the server message in a plain dialog. It then opens
                    // VerifySms with three values from "registration_data" and "register_complex"
                    // under "come_from".
                    6 -> {
                        AppUtils.logEvent(
                            "Register_Complex",
                            this@AddNewComplexActivity
                        )
                        DialogHelper().showDialog(
                            this@AddNewComplexActivity, 0, Html.fromHtml(
                                params[1]
                            ), "OK", null, false,
                            false, DialogDismissListener, null, false
                        )
                        // If the data lacks the object or any of the three keys, the JSONException
                        // is printed and VerifySms isn't started; the dialog has already been
                        // shown.
                        try {
                            val jsonObj = JSONObject(params[2])
                            val `object` = jsonObj.getJSONObject("registration_data")
                            val intent =
                                Intent(this@AddNewComplexActivity, VerifySms::class.java)
                            intent.putExtra("complex_row", `object`.getString("complex_row"))
                            intent.putExtra("mobile_number", `object`.getString("mobile_number"))
                            intent.putExtra("enc_email_id", `object`.getString("enc_email_id"))
                            intent.putExtra("come_from", "register_complex")
                            startActivity(intent)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        }

        /**
         * Runs on the main thread before doInBackground. It looks the views up by id, and they are
         * the same views bound to the activity's fields.
         */
        override fun onPreExecute() {
            complexName = (findViewById(ViewIds.complex_name_text) as EditText).text.toString()
            address = (findViewById(ViewIds.address_text) as EditText).text.toString()
            city = (findViewById(ViewIds.city_text) as EditText).text.toString()
            pinCode = (findViewById(ViewIds.pincode_text) as EditText).text.toString()
            roomCount = (findViewById(ViewIds.no_of_flats_text) as EditText).text.toString()
            relationship = selectedRelationId
            contact = (findViewById(ViewIds.phone_number_label_text) as EditText).text.toString()
            // Read from the switch itself, not from the YES/NO label that updateAssociationLabel
            // maintains.
            isAssociationFormed =
                if ((findViewById(ViewIds.association_switch) as Switch).isChecked) 1 else 0
            additionalInfo = (findViewById(ViewIds.additional_info_text) as EditText).text.toString()
        }
    }

    /**
     * Each watcher only re-runs updateNextButtonState, except the additional info one, which also
     * refreshes the counter.
     */
    private fun attachTextWatchers() {
        complexName.addTextChangedListener(object : ViewUtils.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                updateNextButtonState()
            }
        })
        complexAddress.addTextChangedListener(object : ViewUtils.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                updateNextButtonState()
            }
        })
        city.addTextChangedListener(object : ViewUtils.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                updateNextButtonState()
            }
        })
        pinCode.addTextChangedListener(object : ViewUtils.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                updateNextButtonState()
            }
        })
        noOfFlats.addTextChangedListener(object : ViewUtils.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                updateNextButtonState()
            }
        })
        phoneNumber.addTextChangedListener(object : ViewUtils.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                updateNextButtonState()
            }
        })
        roleType.addTextChangedListener(object : ViewUtils.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                updateNextButtonState()
            }
        })

        // Additional info is not a required field, but its watcher still re-evaluates the button.
        addInfo.addTextChangedListener(object : ViewUtils.SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                updateAddInfoCounter(s)
                updateNextButtonState()
            }
        })
    }

    private fun updateNextButtonState() {
        // TextUtils.isEmpty is true only for null or zero length, so a field holding only spaces
        // counts as filled.
        val enable = !TextUtils.isEmpty(complexName.text) &&
                !TextUtils.isEmpty(complexAddress.text) &&
                !TextUtils.isEmpty(city.text) &&
                !TextUtils.isEmpty(pinCode.text) &&
                !TextUtils.isEmpty(noOfFlats.text) &&
                !TextUtils.isEmpty(phoneNumber.text) &&
                !TextUtils.isEmpty(roleType.text)

        val nextBg = findViewById<ImageView>(ViewIds.next_btn_bg)
        val nextBtn = findViewById<RelativeLayout>(ViewIds.next_btn)

        // The button's look comes from its background image: orange while enabled, grey while
        // disabled.
        if (enable) {
            nextBg.setImageResource(R.drawable.acr_icon_orange_polygon)
            nextBtn.isEnabled = true
        } else {
            nextBg.setImageResource(R.drawable.acr_icon_grey_polygon)
            nextBtn.isEnabled = false
        }
    }

    /**
     * Called once the relations are parsed. It wires the adapter to the list and makes the role
     * field toggle that list.
     */
    private fun setupRelationDropdown(relationList: JsonArray) {
        val adapter = RelationAdapter(this, relationList)
        // The callback receives the relation id, not the title. On a first choice the role field
        // is still empty here, so this call leaves the button disabled. The title written by the
        // view holder right after this callback returns fires the watcher that can enable it.
        adapter.setOnItemClickListener{movieTitle ->
            selectedRelationId = movieTitle
            val clickedView = findViewById<ViewGroup>(ViewIds.relation_listt)
            clickedView.isSelected = true
            findViewById<RecyclerView>(ViewIds.relation_listt).visibility = View.GONE
            updateNextButtonState()
        }
        findViewById<RecyclerView>(ViewIds.relation_listt).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.relation_listt).adapter = adapter
        roleType.setOnClickListener {
            hideKeyboard()
            // With an empty list a tap only ever hides the list; otherwise each tap flips it
            // between shown and hidden. isShown is also false while an ancestor view is hidden.
            if(relationList.size() > 0 && !findViewById<ViewGroup>(ViewIds.relation_listt).isShown){
                findViewById<RecyclerView>(ViewIds.relation_listt).visibility = View.VISIBLE
            }else{
                findViewById<RecyclerView>(ViewIds.relation_listt).visibility = View.GONE
            }
        }

    }

    /**
     * Shows one row per relation object in the array, bound as the RecyclerView needs rows.
     */
    inner class RelationAdapter(
        private val activity: AddNewComplexActivity,
        private val relations: JsonArray
    ) : RecyclerView.Adapter<RelationAdapter.RelationViewHolder>() {

        /**
         * Null until setOnItemClickListener is called; clicks before then do nothing.
         */
        private var listener: ((String) -> Unit)? = null

        // Called by Activity to set your click logic
        fun setOnItemClickListener(callback: (String) -> Unit) {
            this.listener = callback
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelationViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ac_block_list_item, parent, false)
            // The lambda reads listener at click time, so a listener set after the holders exist
            // still receives clicks.
            return RelationViewHolder(view) { title -> listener?.invoke(title) }
        }

        override fun onBindViewHolder(holder: RelationViewHolder, position: Int) {
            val item = relations.get(position).asJsonObject
            holder.bind(item, position == relations.size() -1)
        }

        override fun getItemCount() = relations.size()

        // The ViewHolder handles the click
        inner class RelationViewHolder(itemView: View, private val listener: ((String) -> Unit?)?) : RecyclerView.ViewHolder(itemView) {

            // The row layout must contain a TextView with id text.
            private val titleView: TextView = itemView.findViewById(R.id.text)

            // Both keys are read as strings. If a row lacks either key, getAsJsonPrimitive gives
            // null and the asString call throws when that row is bound.
            fun bind(item: JsonObject, isLast: Boolean) {
                val title = item.getAsJsonPrimitive("relationship_val").asString
                val relationId = item.getAsJsonPrimitive("relationship_id").asString
                titleView.text = title

                itemView.setOnClickListener {
                    // Report the selected relation id, then show its title in the field
                    listener?.invoke(relationId)
                    (activity.findViewById(ViewIds.relation_type_selected) as EditText).setText(title)
                }
            }
        }
    }

    /**
     * Bottom sheet with a success layout for status 1 and a failure layout with an HTML message
     * for any other status. It closes on its own after three seconds and, on success, also closes
     * the activity.
     */
    private fun showStatusDialog(
        context: Context,
        status: Int,
        message: String,
    ) {
        val inflater = (context as Activity).layoutInflater
        val dialogView: View = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, null)
        val bottomSheetDialog = BottomSheetDialog(context,
            com.cymevo.R.style.BottomSheetDialog)
        bottomSheetDialog.setContentView(dialogView)
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        val cancelBtn = bottomSheetDialog.findViewById<View?>(com.cymevo.R.id.cancel_btn)
        val statusIcon = bottomSheetDialog.findViewById<ImageView?>(com.cymevo.R.id.status_icon)
        val statusMsg = bottomSheetDialog.findViewById<TextView?>(com.cymevo.R.id.status_msg)
        val statusDesc = bottomSheetDialog.findViewById<TextView?>(com.cymevo.R.id.status_description)
        // Example: status 5 with message "Complex exists" shows the failed icon, the failure title
        // and that message, while status 1 ignores the message.
        if(status == 1){
            statusIcon!!.setImageResource(R.drawable.success_payment)
            statusMsg!!.setText(context.getString(R.string.success))
            statusDesc!!.setText(context.getString(R.string.reg_complex_succes_msg))
        }else{
            statusIcon!!.setImageResource(R.drawable.failed_payment)
            statusMsg!!.setText(context.getString(R.string.failure))
            statusDesc!!.setText(Html.fromHtml(message))
        }
        // A manual close finishes the activity only on success, so after a failure the form stays
        // open for edits.
        cancelBtn!!.setOnClickListener(View.OnClickListener { v: View? ->
            bottomSheetDialog.dismiss()
            if(status == 1){
                finish()
            }
        })
        // Handler() binds to the calling thread's looper, which is the main thread since the calls
        // come from onProgressUpdate. After 3000 ms it dismisses the sheet if it is still showing
        // and finishes on success. If the user already closed a success sheet, the finishing check
        // skips a second finish.
        val handler = Handler()
        handler.postDelayed({
            run{
                if(!this@AddNewComplexActivity.isFinishing()){
                    if(bottomSheetDialog.isShowing()){
                        bottomSheetDialog.dismiss()
                    }
                    if(status == 1){
                        finish()
                    }
                }
            }
        }, 3000)
        bottomSheetDialog.show()
    }

    /**
     * Button listener for the status 6 dialog that does nothing, so pressing its button starts no
     * further action here.
     */
    private object DialogDismissListener : DialogButtonListener {
        override fun onButtonClick(whichButton: Int) {
            // Do Nothing
        }
    }

    /**
     * Keeps the YES/NO label and the switch track drawable in step with the switch state.
     */
    private fun updateAssociationLabel(isChecked: Boolean) {
        val yesNoTxt = findViewById<TextView>(ViewIds.yes_no)
        yesNoTxt.text = if (isChecked) "YES" else "NO"
        if(isChecked){
            (findViewById(ViewIds.association_switch) as Switch).setTrackDrawable(
                resources.getDrawable(R.drawable.acr_bg_switch_track_custom)
            )
        }else{
            (findViewById(ViewIds.association_switch) as Switch).setTrackDrawable(
                resources.getDrawable(R.drawable.acr_bg_switch_track_off_state)
            )
        }
    }

    private fun updateAddInfoCounter(s: Editable) {
        // Example: 120 characters typed shows 180. The value is the plain difference and isn't
        // clamped.
        val remainingCount = addInfoLimit - s.length
        (findViewById(ViewIds.add_info_count_limit) as TextView).text = remainingCount.toString()
    }
}
