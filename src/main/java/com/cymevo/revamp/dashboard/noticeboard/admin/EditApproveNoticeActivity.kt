/*
 * Screen for setting a notice's visibility, expiry date and three on/off flags, and then either
 * approving or updating that notice through AdminNoticeVM. onCreate registers the activity as both
 * listeners on the view model, applies any intent extras and then requests the access-level
 * options. onSuccess(String) fills noticeVisibilty from that response and shows the form. Submit
 * sends approveNotice or updateNotice depending on isUpdate, and onSuccess() finishes with
 * RESULT_OK. Both kinds of failure share one retry layout, and isActionApiCalled decides whether
 * retry reloads the options or resubmits.
 */
package com.cymevo.revamp.dashboard.noticeboard.admin

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.cymevo.R
import com.cymevo.databinding.ActivityEditApproveNoticeBinding
import com.cymevo.loginrevamp.RecyclerViewClickListner
import com.cymevo.revamp.dashboard.adapter.VisibleToAdapter
import com.cymevo.revamp.dashboard.noticeboard.model.AdminNoticeVM
import com.cymevo.revamp.utils.ExceptionHandeler
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnSuccess
import com.cymevo.util.BottomSheet
import com.google.android.material.button.MaterialButton
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

class EditApproveNoticeActivity : AppCompatActivity(), ExceptionHandeler, OnSuccess {
    lateinit var binding: ActivityEditApproveNoticeBinding
    private lateinit var retryBtn: Button
    private lateinit var viewDisableLayout: View
    private lateinit var progress: ProgressBar
    private lateinit var errorMsg: TextView
    private lateinit var retryLayout: RelativeLayout
    private lateinit var viewModel: AdminNoticeVM
    /**
     * Set to true only in onFailure and reset at the start of each submit. The retry button reads
     * it to choose which request to repeat.
     */
    private var isActionApiCalled = false

    lateinit var expiryDate: TextView
    lateinit var visibleTo: TextView
    /**
     * Maps each visibility key sent to the server to the label shown to the user. Keys and values
     * are later turned into lists by separate calls, so list positions line up because the map is
     * not changed between those calls.
     */
    val noticeVisibilty = HashMap<String, String>()
    /**
     * Holds -1 while nothing is chosen, and also when selected_visibility is not a key once the
     * options arrive. The adapter receives it to mark the current row.
     */
    private var selectedPosition = -1
    private var selected_visibility:String = "community"
    private var noticeId:String = ""
    private var isUpdate = false

    lateinit var specialNoticeSwitch: Switch
    lateinit var flashNoticeSwitch: Switch
    lateinit var copyMaintenanceSwitch: Switch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperClass.transParentStatusBar(this)
        binding = ActivityEditApproveNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[AdminNoticeVM::class.java]
        viewModel.setListener(this)
        viewModel.setActionListener(this)

        initViews()
        // The !! throws when the intent carries no extras bundle at all. An empty bundle skips
        // setIntentData and keeps the defaults.
        if (!intent.extras!!.isEmpty) {
            setIntentData(intent.extras!!)
        }
        // Requested after the extras are read, so that onSuccess can look up the label for the
        // incoming visibility key.
        getAccessLevelOptions()
        initClicks()
    }

    private fun setIntentData(intent: Bundle) {
        isUpdate = intent.getBoolean("is_update")
        // In Kotlin, calling toString on a missing (null) extra yields the text "null".
        noticeId = intent.getString("notice_id").toString()
        selected_visibility = intent.getString("visible_to").toString()
        // The server value in yyyy-MM-dd hh:mm:ssa form is shown as dd MMM yyyy. approveNotice
        // converts that displayed text again when sending it.
        expiryDate.text = HelperClass.getFormatDate(intent.getString("expire_date"), "dd MMM yyyy", "yyyy-MM-dd hh:mm:ssa")
        // Flags arrive as the string "1". Only switches that are set to on are touched, so the
        // others keep their layout state.
        if (intent.getString("is_special_notice") == "1")
            handleSwitch(specialNoticeSwitch, true)

        if (intent.getString("shall_flash_notice")  == "1")
            handleSwitch(flashNoticeSwitch, true)

        if (intent.getString("shall_copy_maintenance_staff")  == "1")
            handleSwitch(copyMaintenanceSwitch, true)
    }

    private fun initClicks() {
        binding.submit.setOnClickListener { approveNotice() }

        retryBtn.setOnClickListener {
            retryLayout.visibility = View.GONE
            if(!isActionApiCalled)
                getAccessLevelOptions()
            else approveNotice()
        }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // handleSwitch sets isChecked to the value it already has, which does not fire the
        // listener again. Its effect here is to swap the track and thumb drawables.
        flashNoticeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            handleSwitch(flashNoticeSwitch, isChecked)
        }

        specialNoticeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            handleSwitch(specialNoticeSwitch, isChecked)
        }

        copyMaintenanceSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            handleSwitch(copyMaintenanceSwitch, isChecked)
        }

        visibleTo.setOnClickListener { view: View -> showPopup(view) }
        expiryDate.setOnClickListener {showDatePicker(expiryDate, this)}
    }

    private fun approveNotice() {
        // Cleared before the request so that only a failure of this submit makes retry resubmit.
        isActionApiCalled = false
        viewDisableLayout.visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        val flash_notice = if(flashNoticeSwitch.isChecked) 1 else 0
        val special_notice = if(specialNoticeSwitch.isChecked) 1 else 0
        // The copy flag goes out as the string "1"/"0", while the other two flags go out as the
        // integers 1/0.
        val copyNotice = if(copyMaintenanceSwitch.isChecked) "1" else "0"

        // Both branches send the same arguments. Only the view model call differs.
        if(isUpdate)
            viewModel.updateNotice(
                this,
                noticeId,
                selected_visibility,
                HelperClass.getFormatDate(expiryDate.text.toString(), "dd/MM/yyyy", "dd MMM yyyy"),
                "$copyNotice",
                special_notice,
                flash_notice
            )
        else
        viewModel.approveNotice(
            this,
            noticeId,
            selected_visibility,
            HelperClass.getFormatDate(expiryDate.text.toString(), "dd/MM/yyyy", "dd MMM yyyy"),
            "$copyNotice",
            special_notice,
            flash_notice
        )
    }

    private fun handleSwitch(toggle: Switch, isChecked: Boolean) {
        if (isChecked) {
            toggle.isChecked = true
            toggle.trackDrawable = getDrawable(R.drawable.r_switch_track_on)
            toggle.thumbDrawable = getDrawable(R.drawable.r_switch_thumb_on)
        } else {
            toggle.isChecked = false
            toggle.trackDrawable = getDrawable(R.drawable.r_switch_track_off)
            toggle.thumbDrawable = getDrawable(R.drawable.r_switch_thumb_off)
        }
    }

    fun setExpiryLayout(layout: RelativeLayout){}
    private fun initViews() {
        retryLayout = binding.retryLayout.exceptionLayout
        retryBtn = binding.retryLayout.retryButton
        errorMsg = binding.retryLayout.errorMsg
        viewDisableLayout = binding.viewDisableLayout
        progress = binding.progress
        // The three note strings are joined with blank lines and rendered as HTML.
        binding.notesText.text = Html.fromHtml(getString(R.string.flash_notice_notes) + "<br><br>"+
                getString(R.string.special_notice_notes) + "<br><br>"+
                getString(R.string.copy_maintence_notes), Html.FROM_HTML_MODE_LEGACY)
        visibleTo = binding.selectedAccess
        setExpiryLayout(binding.expiryLayout)
        expiryDate = binding.expiryDate
        flashNoticeSwitch = binding.flashNoticeSwitch
        specialNoticeSwitch = binding.specialNoticeSwitch
        copyMaintenanceSwitch = binding.copyMaintenanceStaffSwitch
    }

    private fun getAccessLevelOptions() {
        progress.visibility = View.VISIBLE
        viewModel.getAccessLabel(this)
    }

    private fun showRetry(message: String) {
        progress.visibility = View.GONE
        retryLayout.visibility = View.VISIBLE
        errorMsg.text = message
        // Hiding the bottom layout removes the submit button, so the retry button is the only way
        // forward.
        binding.bottomLayout.visibility = View.GONE
        viewDisableLayout.visibility = View.GONE
    }

    private fun showPopup(view: View) {
        // The map stays empty until the options load, and also when every value was skipped. In
        // that case only a toast is shown.
        if (noticeVisibilty.isNotEmpty()) {
            val sheet = BottomSheet(this)
            val bottomSheetDialog = sheet.bottomSheetDialog
            val listView = bottomSheetDialog.findViewById<ListView>(R.id.list)
            sheet.setHeadingText("Visible to")
            val closeButton: MaterialButton = bottomSheetDialog.findViewById<MaterialButton>(R.id.close_btn)!!
            closeButton.visibility = View.GONE
            val list = noticeVisibilty.values.toList()
            val listner = RecyclerViewClickListner { view, position ->
                selectedPosition = position
                // The tapped position indexes the key list in the same order as the value list
                // given to the adapter. For example, tapping row 1 selects the second key and
                // shows its label.
                val selectedKey = noticeVisibilty.keys.toList()[position]
                selected_visibility = selectedKey
                visibleTo.text = noticeVisibilty[selected_visibility]
                bottomSheetDialog.dismiss()
            }

            val adapter = VisibleToAdapter(this, list, listner, selectedPosition)

            listView?.adapter = adapter
            bottomSheetDialog.show()
        } else Toast.makeText(this, "No access found", Toast.LENGTH_SHORT).show()
    }


    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.stay, R.anim.popup_hide)
    }

    /**
     * The options arrive as a string-valued field that holds JSON, so it is parsed a second time.
     * Entries are added to the map or overwrite existing ones, and the map is never cleared.
     */
    override fun onSuccess(response: String) {
        progress.visibility = View.GONE
        val json = JSONObject(response)
        val resObj: JSONObject = JSONObject(json.getString("notice_access_options"))
        for (key: String in resObj.keys()) {
            val valueObj: Any = resObj[key]
            // Entries whose value equals the string "null" are left out.
            if (valueObj != "null" && valueObj.toString() != null)
                noticeVisibilty[key] = valueObj.toString()
        }

        if (noticeVisibilty.isNotEmpty()) {
            // When the key is absent, indexOf gives -1 and the label lookup gives null, so the
            // field shows empty.
            selectedPosition = noticeVisibilty.keys.toList().indexOf(selected_visibility)
            visibleTo.text = noticeVisibilty[selected_visibility]
        }

        binding.inputLayout.visibility = View.VISIBLE
        binding.bottomLayout.visibility = View.VISIBLE
    }

    override fun onError(msg: String) {
        showRetry(msg)
    }

    override fun onSuccess() {
        progress.visibility = View.GONE
        HelperClass.showCustomToast(this, if (isUpdate) "Notice has been updated successfully" else "Notice has been approved successfully")
        // Tells the calling screen that the notice changed before closing.
        setResult(RESULT_OK, Intent())
        onBackPressed()
    }

    override fun onFailure(message: String?) {
        // The !! throws if the message is null. HTML in the message is reduced to plain text. The
        // flag is set so that retry resubmits instead of reloading the options.
        showRetry(Html.fromHtml(message!!, Html.FROM_HTML_MODE_LEGACY).toString())
        isActionApiCalled = true
    }

    /**
     * Opens on today's date. The chosen date is written into the given TextView in dd MMM yyyy
     * form.
     */
    private fun showDatePicker(textView: TextView, context: Context) {

        var newDay = ""
        var newMonth = ""

        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val dpd = DatePickerDialog(context, DatePickerDialog.OnDateSetListener
        { view, mYear, mMonth, mDay ->
            if (mDay <= 9) newDay = "0$mDay"
            else newDay = "$mDay"
            // mMonth is zero-based, so values below 9 become a padded month: mMonth 2 gives "03",
            // while mMonth 9 gives "10". Days 9 and below are padded the same way, so 5 gives
            // "05".
            if (mMonth < 9) newMonth = "0${mMonth + 1}"
            else newMonth = "${mMonth + 1}"

            try {
                // The padded parts are parsed as dd/MM/yyyy and reformatted. For example, day 5
                // with mMonth 2 builds "05/03/<year>" and shows "05 Mar <year>" in the default
                // locale.
                val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                val formatter = SimpleDateFormat("dd/MM/yyyy");
                val date = formatter.parse("$newDay/$newMonth/$mYear")
                textView.text = sdf.format(date).toString()
            } catch (p: ParseException) {
                p.printStackTrace()
                // If parsing fails, the unformatted dd/MM/yyyy text is shown instead.
                textView.text = "$newDay/$newMonth/$mYear"
            }
        }, year, month, day)
        dpd.show()

    }
}
