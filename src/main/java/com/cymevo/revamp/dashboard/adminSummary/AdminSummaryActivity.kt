/*
 * Builds an admin dashboard of tool cards. Each card is shown or hidden by permission checks and
 * then filled with counts from AdminSummaryVM. initVariables loads the authorization object, the
 * resource bundle and the disabled color and text. initViews registers the activity in
 * RequireCallBackClasses and posts adminViews to set card visibility. When the intent asks for it,
 * initViews also opens the member requests sheet at once. initSetData observes
 * viewmodel.adminSummaryModel, and onResume and swipe-refresh call viewmodel.getSummary. Every
 * emission reaches updateUI, which passes each count to dataManager to format it and pick an
 * enable or disable callback. adminViews dereferences authObj and rb with !!, so initVariables
 * must have run before it executes.
 */
package com.cymevo.revamp.dashboard.adminSummary

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.databinding.ActivityAdminSummaryBinding
import com.cymevo.management.maintenancelogs.MaintenanceLogsList
import com.cymevo.orders.OrderListScreen
import com.cymevo.revamp.adminComplaint.ui.AdminComplaintListActivity
import com.cymevo.revamp.adminComplaint.ui.AdminNewComplaintActivity
import com.cymevo.revamp.adminGatePass.ui.AdminGatePassListActivity
import com.cymevo.revamp.adminPolls.AdminPollsActivity
import com.cymevo.revamp.broadcast.ui.BroadcastListActivity
import com.cymevo.revamp.dashboard.HomeScreenActivity
import com.cymevo.revamp.dashboard.adminFacility.AdminFacilityActivity
import com.cymevo.revamp.dashboard.adminSummary.fragment.MemberRequestsBottomSheetDialog
import com.cymevo.revamp.dashboard.adminSummary.models.AdminSummaryModel
import com.cymevo.revamp.dashboard.noticeboard.admin.AdminNoticeListActivity
import com.cymevo.revamp.memberFinancials.FinancialsActivity
import com.cymevo.revamp.movein.admin.ui.MoveInOutRequestsActivity
import com.cymevo.revamp.utils.CommunicatorManager
import com.cymevo.revamp.utils.RequireCallBackClasses
import com.cymevo.revamp.utils.Response
import com.cymevo.util.ACHelper
import com.cymevo.util.BaseActivity
import com.cymevo.utilities.MeteredUtilityHome

import java.util.ResourceBundle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements CommunicatorManager so it can sit in RequireCallBackClasses from initViews until
 * onDestroy.
 */
class AdminSummaryActivity : BaseActivity(), CommunicatorManager {

    private val TAG: String = "AdminSummaryActivity"

    /**
     * Created on first access by ViewModelProvider scoped to this activity, which happens in
     * initSetData or the first getSummary call.
     */
    val viewmodel: AdminSummaryVM by lazy {
        ViewModelProvider(this).get(AdminSummaryVM::class.java)
    }

    /**
     * Both stay null until initVariables runs. adminViews uses them with !!, so any earlier call
     * throws a NullPointerException.
     */
    private var authObj: ACAuthorization?=null
    private var rb: ResourceBundle?=null
    /**
     * Becomes true only when the intent's "launched_by_notif" extra is true. Both back paths then
     * start HomeScreenActivity before finishing.
     */
    var launched_by_notif=false
        private set

    /**
     * Holds the no_data_available string, which every disable method writes into its label. It is
     * null before initVariables, and then labels keep their current text.
     */
    var disableText:String?=null
        private set

    /**
     * Assigned in getInflationView. Touching it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityAdminSummaryBinding

    override fun initViews() {
        RequireCallBackClasses.add(this)
        // Dispatchers.Main posts the block instead of running it inline, so card visibility is set
        // after initViews returns.
        GlobalScope.launch(Dispatchers.Main) { adminViews() }
        // The outer check needs the extra to exist. The inner one needs it to be true, and
        // getBooleanExtra falls back to false.
        if(intent!= null && intent.hasExtra("launched_by_notif"))
        {
            if(intent!=null && intent.getBooleanExtra("launched_by_notif",false))
            {
                launched_by_notif=true
                // Opens the same member requests sheet as tapping the members card, without
                // waiting for a user action.
                val memberfrg = MemberRequestsBottomSheetDialog.newInstance(this)
                memberfrg.show(supportFragmentManager, memberfrg.tag)
            }

        }
    }


    /**
     * Creates the binding that every other method reads, so it has to run before initViews,
     * initListeners and updateUI.
     */
    override fun getInflationView(): View {
        binding = ActivityAdminSummaryBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun initVariables() {
        authObj=ACAuthorization.getAuthorization()
        rb = ResourceBundle.getBundle("com.cymevo.url")
        // Stored as a plain color int. All disable methods pass it to setTextColor, and while it
        // is null they change nothing.
        disableColor=resources.getColor(R.color.cbcbcb)
        disableText=resources.getString(R.string.no_data_available)

    }

    /**
     * Coming from a notification, HomeScreenActivity is started first so the user lands on it
     * rather than leaving the app. The activity finishes in both cases.
     */
    override fun onBackPressed() {
        if(launched_by_notif)
    {
        startActivity(Intent(this, HomeScreenActivity::class.java))

    }
        finish()
    }

    override fun initListeners() {

        // Setting a listener makes the progress view clickable, so taps on it are consumed instead
        // of reaching the cards beneath.
        binding.progress.setOnClickListener{

        }

        // Mirrors onBackPressed so the toolbar arrow and the system back button behave the same
        // after a notification launch.
        binding.includeToolBar.imgBack.setOnClickListener {
            if(launched_by_notif)
            {
                startActivity(Intent(this, HomeScreenActivity::class.java))

            }
            finish()
        }

        binding.includeToolBar.txtTitle.text = "Admin tools"

        // The pull spinner is cleared at once and cardSyncing is shown as the indicator instead.
        // updateUI hides it again on success and on failure.
        binding.swipeRefreshLayout.setOnRefreshListener{
            binding.swipeRefreshLayout.isRefreshing = false
            binding.cardSyncing.visibility = View.VISIBLE
            getAdminData()
        }

        // Always opens the sheet from here; the card is only visible when adminViews' membership
        // check passed.
        binding.membersMain.setOnClickListener {
            val memberfrg = MemberRequestsBottomSheetDialog.newInstance(this)
            memberfrg.show(supportFragmentManager, memberfrg.tag)

        }

        // Request code 1 is shared by every startActivityForResult call here. The counts reload
        // when this screen resumes, not from the result.
        binding.noticeMain.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminTools_Notices_Click", this)
            startActivityForResult(Intent(this, AdminNoticeListActivity::class.java), 1)
            overridePendingTransition(R.anim.popup_show, R.anim.stay)
        }
        binding.gateMain.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminTools_GatePass_View", this)
            startActivityForResult(Intent(this, AdminGatePassListActivity::class.java), 1)
            overridePendingTransition(R.anim.popup_show, R.anim.stay)
        }
        binding.memberFinMain.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminTools_MemberFinancial_Click", this)
            startActivity(Intent(this, FinancialsActivity::class.java))
            overridePendingTransition(R.anim.popup_show, R.anim.stay)
        }

        binding.complaintsMain.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminTools_ComplaintsBox_Click", this)
            // Logs both a click and a view event for a single tap.
            ACHelper.setAnalayticUserActions("AdminTools_ComplaintsBox_View", this)
            startActivityForResult(Intent(this, AdminComplaintListActivity::class.java), 1)
        }
        binding.txtNewCompaint.setOnClickListener {
            startActivity(Intent(this, AdminNewComplaintActivity::class.java))
        }

        binding.facilitiesMain.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminTools_FacilitiesCards_Click",this)
            ACHelper.setAnalayticUserActions("AdminTools_FacilitiesCards_View", this)
            startActivity(Intent(this, AdminFacilityActivity::class.java))
        }
        binding.moveInMain.setOnClickListener{
            startActivityForResult(Intent(this, MoveInOutRequestsActivity::class.java),1)
        }
        binding.maintainceMain.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminTools_MaintenanceLogsIcon_Click",this)
            // Passes whatever text txtMLogs currently shows as the "title" extra of the next
            // screen.
            startActivity(Intent(this, MaintenanceLogsList::class.java)
                .putExtra("title",binding.txtMLogs.text))
        }

        binding.meterUtilities.setOnClickListener {
            startActivity(Intent(this, MeteredUtilityHome::class.java))
            overridePendingTransition(R.anim.popup_show, R.anim.stay)
        }



        binding.pollingBoothMain.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminTools_PollingBooth_View", this)
            startActivity(Intent(this, AdminPollsActivity::class.java))
        }
        binding.brodcastMain.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminTools_BroadcastsIcon_Click",this)
            startActivityForResult(Intent(this, BroadcastListActivity::class.java),1)
        }
        binding.txtCreateNewBrod.setOnClickListener {
            // The same BroadcastListActivity as the card, with a NEW_BROADCAST extra whose value
            // equals its key. Intent(intent) passes a copy that carries the extra along.
            var intent = Intent(this,BroadcastListActivity::class.java)
            intent.putExtra("NEW_BROADCAST","NEW_BROADCAST")
            startActivityForResult(Intent(intent),1)



        }
    }


    override fun initSetData() {
        // The observer is tied to this activity's lifecycle, so emissions arrive only while it is
        // at least started.
        viewmodel.adminSummaryModel.observe(this) { response ->

            when (response) {
                is Response.onSuccess<*> -> {
                    val resMsg = response.message
                    val resStatus = response.status
                    // The success payload is cast to AdminSummaryModel before the status is
                    // checked, so the cast also applies when the status is false.
                    val res = response.data as AdminSummaryModel

                    // The toast goes through OrderListScreen.context rather than this activity. It
                    // appears only when that context is non-null and the message is non-empty.
                    GlobalScope.launch(Dispatchers.Main) {
                        if (OrderListScreen.context != null) {
                            if (resMsg.isNotEmpty()) {
                                Toast.makeText(OrderListScreen.context, resMsg, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }

                    // A true status renders the fresh model. If rendering throws, it falls back to
                    // viewmodel.adminSummaryData, and if that is null, to null, which shows every
                    // count as " 00" in disabled colors.
                    if (resStatus) {
                        try {
                            updateUI(res)
                        } catch (e: Exception) {
                            e.fillInStackTrace()
                            if(viewmodel.adminSummaryData!=null)
                                updateUI(viewmodel.adminSummaryData)
                            else
                                updateUI(null)
                        }
                    } else {
                        // A false status never renders the new payload; it shows the view model's
                        // stored summary or the all-zero state.
                        if(viewmodel.adminSummaryData!=null)
                            updateUI(viewmodel.adminSummaryData)
                        else
                            updateUI(null)
                    }
                }

                is Response.onError -> {

                    // Same toast rule as the success path, using the error's exception text, which
                    // is skipped when null or empty.
                    GlobalScope.launch(Dispatchers.Main) {
                        if (OrderListScreen.context != null) {
                            if (!response.exception.isNullOrEmpty()) {
                                Toast.makeText(
                                    OrderListScreen.context,
                                    response.exception,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                    // Errors keep the last data the view model holds, so the cards do not blank
                    // out when one refresh fails.
                    if(viewmodel.adminSummaryData!=null)
                        updateUI(viewmodel.adminSummaryData)
                    else
                        updateUI(null)

                }

            }
        }


    }

    private fun getAdminData()
    {
        getAdminSummaryData()
    }

    /**
     * Runs on first start and on every return from a child screen, which is how counts refresh
     * after the request-code-1 screens close.
     */
    override fun onResume() {
        super.onResume()
        binding.cardSyncing.visibility = View.VISIBLE
        // Logs the numeric visibility constant just set, which is View.VISIBLE.
        Log.d(TAG, "onResume: ${binding.cardSyncing.visibility}")
        getAdminData()
    }

    private fun getAdminSummaryData()
    {
        // Passes this activity to the view model. Results arrive only through the
        // adminSummaryModel observer in initSetData.
        viewmodel.getSummary(this)
    }

    /**
     * Decides card visibility from permission checks only and never reads the summary data, so it
     * runs once per initViews, not per refresh.
     */
    private fun adminViews()
    {

        progressManager(View.VISIBLE)

        // Notices is the only card that needs both keys at once; the other cards accept any one of
        // their keys. rb.getString throws MissingResourceException if a key is absent from the
        // bundle.
        var noticeCheck = (authObj!!.checkAllowed(rb!!.getString("m_notices_check_url")) && authObj!!.checkAllowed(rb!!.getString("m_admin_search")))
        binding.noticeMain.visibility=if(noticeCheck)View.VISIBLE else View.GONE

        // The facilities card appears with either key, but its count and label appear only with
        // the pending-approval key.
        var facilitiesCheck = (authObj!!.checkAllowed(rb!!.getString("m_pending_for_approval_bookings_url")) || authObj!!.checkAllowed(rb!!.getString("m__view_facility_bookings")))
        var pelBooking = (authObj!!.checkAllowed(rb!!.getString("m_pending_for_approval_bookings_url")))
        binding.facilitiesMain.visibility=if(facilitiesCheck)View.VISIBLE else View.GONE
        if(pelBooking) {
            binding.txtFacilitiesCount.visibility = View.VISIBLE
            binding.txtFacilitiesLbl.visibility = View.VISIBLE
        }else{
            // INVISIBLE keeps the space of the count and label, so the card's layout does not
            // shift. updateUI never changes this visibility, so it stays put across refreshes.
            binding.txtFacilitiesCount.visibility = View.INVISIBLE
            binding.txtFacilitiesLbl.visibility = View.INVISIBLE
        }

        val memberFinCheck =(authObj!!.checkAllowed(rb!!.getString("m_get_member_income_url")))
        binding.memberFinMain.visibility=if(memberFinCheck)View.VISIBLE else View.GONE


        val pollListCheck =(authObj!!.checkAllowed(rb!!.getString("m_get_admin_poll_list")))
        binding.pollingBoothMain.visibility=if(pollListCheck)View.VISIBLE else View.GONE


        val broadcastListCheck =(authObj!!.checkAllowed(rb!!.getString("m_sms_send_url")) || authObj!!.checkAllowed(rb!!.getString("m_send_app_broadcast_message")))
        binding.brodcastMain.visibility=if(broadcastListCheck)View.VISIBLE else View.GONE

        val materialCheck =(authObj!!.checkAllowed(rb!!.getString("m_admin_issue_material_pass_url"))   )
       binding.gateMain.visibility=if(materialCheck)View.VISIBLE else View.GONE

        val formClicked =(authObj!!.checkAllowed(rb!!.getString("m_get_asset_groups_with_form_details_url")))
        binding.maintainceMain.visibility=if(formClicked)View.VISIBLE else View.GONE

        // Any one of the three member keys is enough to show the members card.
        val memberCheck =(authObj!!.checkAllowed(rb!!.getString("m_get_pending_approval_members_url"))
                || authObj!!.checkAllowed(rb!!.getString("m_reject_user_url"))
                || authObj!!.checkAllowed(rb!!.getString("m_approve_user_url"))
                )
        binding.membersMain.visibility=if(memberCheck)View.VISIBLE else View.GONE


        ////////meter_reading_check///////////////

        var meterReadingcheck = authObj!!.checkAllowed(rb!!.getString("m_upload_meter_readings"))
        binding.meterUtilities.visibility = if(meterReadingcheck)View.VISIBLE else View.GONE


        //////////move_in_move_out_check////////////////
        var moveInOutcheck = authObj!!.checkAllowed(rb!!.getString("m_move_in_move_out"))
        binding.moveInMain.visibility = if(moveInOutcheck)View.VISIBLE else View.GONE


        //////////complaints////////////////////
        var complaintcheck = authObj!!.checkAllowed(rb!!.getString("m_admin_complaint_box_check_admin_url"))
                || authObj!!.checkAllowed(rb!!.getString("m_admin_complaint_box_check_category_admin_url"))
                || authObj!!.checkAllowed(rb!!.getString("m_get_serviced_by_complaint_list"))

        binding.complaintsMain.visibility = if(complaintcheck)View.VISIBLE else View.GONE



        // The closed-complaints row follows the complaints check, so it cannot show without the
        // complaints card.
        binding.linearClosedComplaints.visibility=if(complaintcheck)View.VISIBLE else View.GONE
        progressManager(View.GONE)

    }

    /**
     * Accepts null, which every dataManager call treats as a zero count. Each call needs its own
     * binding views to exist, and any exception skips the remaining cards but still hides the
     * progress and syncing indicators.
     */
    private fun updateUI(response: AdminSummaryModel?) {
       try{

           // The amount is a Double, so this call resolves to the second dataManager overload,
           // with the currency symbol as prefix. For an amount of -1500.0 and a symbol S, the
           // count reads "S 1500.0"; for 0, a positive value or null it is blank, and the label
           // keeps its current color and text.
           dataManager(
               binding.txtMFinCount,
               binding.txtMFinLbl,
               binding.memberFinMain,
               response?.member_financial_due_amount,
               ACHelper.getSymbol(OrderListScreen.context),
               { enableMFinCount() },
               { disableMFinCount() },
           )

           // Named arguments leave prefix at its empty default, so the count shows without a
           // symbol.
           dataManager(
               countView =  binding.txtNoticeCount,
               labelView =  binding.txtNoticeLbl,
               mainView = binding.noticeMain,
               count =  response?.getNoticesPendingApprovalCount(),
               onEnabled ={enableNotices() },
               onDisabled ={ disableNotices() }
           )


           dataManager(
               binding.txtGatePassCount,
               binding.txtGatePassLbl,
               binding.gateMain,
               response?.getActiveMaterialPassCount(),
               onEnabled ={enableGatesPass() },
               onDisabled ={ disableGatesPass() }
           )

           dataManager(
               binding.txtComplaintsCount,
               binding.txtComplaintsLbl,
               binding.complaintsMain,
               response?.getOpenCompCount(),
               onEnabled= {enableComplaints() },
               onDisabled ={ disableComplaints() }
           )

           // The complaint level rows pass only a count view, so labelView and mainView stay null
           // and only the count's text and color change.
           dataManager(
               countView = binding.txtLvl1Count,
               count = response?.getL1CompCount(),
               onEnabled = {enableLvl1() },
               onDisabled = { disableLvl1() }
           )
           dataManager(
               countView = binding.txtLvl2Count,
               count = response?.getL2CompCount(),
               onEnabled = {enableLvl2() },
               onDisabled = { disableLvl2() }
           )
           dataManager(
               countView = binding.txtLvl3Count,
               count = response?.getL3CompCount(),
               onEnabled = {enableLvl3() },
               onDisabled = { disableLvl3() }
           )


           dataManager(
               binding.txtFacilitiesCount,
               binding.txtFacilitiesLbl,
               binding.facilitiesMain,
               response?.getPendingFacilityBookingCount(),
               onEnabled = {enableFacilities() },
               onDisabled = { disableFacilities() }
           )


           dataManager(
               binding.txtPBoothCount,
               binding.txtPBoothLbl,
               binding.pollingBoothMain,
               response?.getPollingBoothActivePollsCount(),
               onEnabled = {enablePBoothCount() },
               onDisabled = {disablePBoothCount()}
           )



           dataManager(
               binding.txtMembersCount,
               binding.txtMembersLbl,
               binding.membersMain,
               response?.getPendingApprovalMemberCount(),
               onEnabled= {enableMemberCount() },
               onDisabled= {disableMemberCount() }
           )


           dataManager(
               binding.txtMoveInCount,
               binding.txtMoveInLbl,
               binding.moveInMain,
               response?.getPendingMoveInRequestsCount(),
               onEnabled= {enableMoveInCount() },
               onDisabled= {disableMoveInCount() }
           )

           dataManager(
               binding.txtMLogsCount,
               binding.txtMLogsLbl,
               binding.maintainceMain,
               response?.formAdminTabData?.formCountValue,
               onEnabled = {enableMLogCount() },
               onDisabled = {disableMLogCount()}
           )

           // Logs the raw scheduled-broadcast count before formatting, including null when the
           // response is null.
           Log.d(TAG, "updateUI: response?.sheduled_broadcast_count ${response?.getSheduled_broadcast_count()}")
           dataManager(
               binding.txtBrodCount,
               binding.txtBrodScheduleLbl,
               binding.brodcastMain,
               response?.getSheduled_broadcast_count(),
               onEnabled = {enableBroadcast() },
               onDisabled = {disableBroadcast() }
           )



           // Both the normal path and the catch block hide the progress and syncing indicators, so
           // a failed render cannot leave the syncing card on screen.
           progressManager(View.GONE)
           binding.cardSyncing.visibility = View.GONE
       }catch (e:Exception)
       {

           Log.d(TAG, "updateUI: ${e.localizedMessage}")
           progressManager(View.GONE)
           binding.cardSyncing.visibility = View.GONE
       }
    }

    /**
     * Formats one card count and chooses between its two callbacks. With an empty prefix, 7
     * becomes " 07", 12 becomes "12" and null becomes " 00". The zero padding brings a leading
     * space with it, so one-digit values start with a space and two-digit values do not.
     */
    private fun dataManager(
        countView: TextView?,
        labelView: TextView? = null,
        mainView: View? = null,
        count: Int? = 0,
        prefix:String = "",
        onEnabled:()->Unit,
        onDisabled:()->Unit

        ){
        // The length counts a minus sign, so -3 has length 2 and shows as "-3" without padding.
        var length=count?.toString()?.length ?: 0
        countView?.text = if(length<2)prefix+" 0"+(count ?: 0) else prefix+count
        Log.d(TAG, "dataManager:count $count")
        // Null, zero and negative counts all take the disabled path. For example 0 shows " 00" and
        // calls onDisabled, while 1 shows " 01" and calls onEnabled.
        if ((count ?: 0) < 1) {
            Log.d(TAG, "dataManager: disabled")
            onDisabled()
        } else {

            onEnabled()
        }

    }


    // Shows the absolute amount only when it is negative (a due); the callbacks are not used
    private fun dataManager(
        countView: TextView?,
        labelView: TextView? = null,
        mainView: View? = null,
        amount: Double?,
        prefix:String = "",
        onEnabled:()->Unit,
        onDisabled:()->Unit
    ){

        // The elvis operator binds tighter than the comparison, so null counts as 0.0 and yields
        // empty text. For -250.5 with prefix "S" the text is "S 250.5", and for 100.0 it is "".
        countView?.text = if(amount ?: 0.0 < 0) "$prefix ${Math.abs(amount ?: 0.0)}" else ""

    }


    /**
     * The extra key that onActivityResult looks for in a returned intent.
     */
    companion object{
        val RELOAD="relaod"
    }

    /**
     * Required by CommunicatorManager. The body is empty, so a callback delivered here changes
     * nothing on screen.
     */
    override fun callBack(res: Parcelable?) {
    }

    /**
     * Only request code 1 with a true RELOAD extra matches, and even then it only logs. The actual
     * reload comes from onResume when this activity becomes visible again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==1 && (data!=null && data.hasExtra(RELOAD) &&data.getBooleanExtra(RELOAD, false)))
        {
            Log.d(TAG, "onActivityResult: Admin Refreshing")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the registration added in initViews, so the list stops holding this activity
        // once it is destroyed.
        RequireCallBackClasses.remove(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * Each disable method follows one pattern: the count and label take disableColor and the label
     * takes disableText. While disableColor is null, even the text stays unchanged.
     */
    @SuppressLint("WrongConstant")
    fun disableMLogCount() {

        disableColor?.apply {
            binding.txtMLogsCount.setTextColor(this)
            binding.txtMLogsLbl.setTextColor(this)
            disableText?.apply {
                binding.txtMLogsLbl.text = disableText
            }
        }
    }

    /**
     * Each enable method restores both colors and the label text that the matching disable method
     * overwrote. It must set all three, or a card going from zero to non-zero would keep the "no
     * data" label.
     */
    fun enableMLogCount() {
        try {
            val normalColor = resources.getColor(R.color.color_FF3B30)
            val secondaryColor = resources.getColor(R.color.color_5454)
            val txt = resources.getString(R.string.active)

            binding.txtMLogsCount.setTextColor(ColorStateList.valueOf(normalColor))
            binding.txtMLogsLbl.setTextColor(ColorStateList.valueOf(secondaryColor))
            binding.txtMLogsLbl.text = txt
        } catch (e: java.lang.Exception) {
            // Any resource lookup failure is logged and the card keeps its previous look; the rest
            // of updateUI still runs.
            Log.d(TAG, "setInitialData:   binding.txtMLogsLbl ${e.localizedMessage}")
        }

    }

    /**
     * Broadcast, gate pass, complaints and the level rows use R.color.color_141416 for the count.
     * The approval-style cards use R.color.color_FF3B30.
     */
    fun enableBroadcast() {
        try {
            val normalColor = resources.getColor(R.color.color_141416)
            val secondaryColor = resources.getColor(R.color.color_5454)
            val txt =resources.getString(R.string.scheduled)
            binding.txtBrodCount.setTextColor(ColorStateList.valueOf(normalColor))
            binding.txtBrodScheduleLbl.setTextColor(ColorStateList.valueOf(secondaryColor))
            binding.txtBrodScheduleLbl.text = txt
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtBrodScheduleLbl ${e.localizedMessage}")
        }

    }

    @SuppressLint("WrongConstant")
    fun disableBroadcast() {

        disableColor?.apply {
            binding.txtBrodCount.setTextColor(this)
            binding.txtBrodScheduleLbl.setTextColor(this)
            disableText?.apply {
                binding.txtBrodScheduleLbl.text = disableText
            }
        }
    }

    /**
     * Runs when the pending-member count is below 1.
     */
    @SuppressLint("WrongConstant")
    fun disableMemberCount() {

        disableColor?.apply {
            binding.txtMembersCount.setTextColor(this)
            binding.txtMembersLbl.setTextColor(this)
            disableText?.apply {
                binding.txtMembersLbl.text = disableText
            }
        }
    }

    /**
     * Sets the count and label colors and the approval_pending label for a member count of 1 or
     * more.
     */
    fun enableMemberCount() {
        try {
            val normalColor = resources.getColor(R.color.color_FF3B30)
            val secondaryColor = resources.getColor(R.color.color_5454)
            val txt=resources.getString(R.string.approval_pending)
            binding.txtMembersLbl.setTextColor(ColorStateList.valueOf(secondaryColor))
            binding.txtMembersCount.setTextColor(ColorStateList.valueOf(normalColor))
            binding.txtMembersLbl.text = txt
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtMembersLbl ${e.localizedMessage}")
        }

    }

    /**
     * Move-in uses the same colors and approval_pending label as members, so both cards look alike
     * when they have pending requests.
     */
    fun enableMoveInCount() {
        try {
            val normalColor = resources.getColor(R.color.color_FF3B30)
            val secondaryColor = resources.getColor(R.color.color_5454)
            val txt=resources.getString(R.string.approval_pending)
            binding.txtMoveInLbl.setTextColor(ColorStateList.valueOf(secondaryColor))
            binding.txtMoveInCount.setTextColor(ColorStateList.valueOf(normalColor))
            binding.txtMoveInLbl.text = txt

        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtMembersLbl ${e.localizedMessage}")
        }

    }

    @SuppressLint("WrongConstant")
    internal fun disableMoveInCount() {

        disableColor?.apply {
            binding.txtMoveInCount.setTextColor(this)
            binding.txtMoveInLbl.setTextColor(this)
            disableText?.apply {
                binding.txtMoveInLbl.text = disableText
            }
        }
    }


    /**
     * Runs when the active-poll count is below 1.
     */
    @SuppressLint("WrongConstant")
    internal fun disablePBoothCount() {

        disableColor?.apply {
            binding.txtPBoothCount.setTextColor(this)
            binding.txtPBoothLbl.setTextColor(this)
            disableText?.apply {
                binding.txtPBoothLbl.text = disableText
            }
        }
    }

    /**
     * Labels a non-zero poll count with approval_required.
     */
    internal fun enablePBoothCount() {
        try {
            val normalColor = resources.getColor(R.color.color_FF3B30)
            val secondaryColor = resources.getColor(R.color.color_5454)
            val txt=resources.getString(R.string.approval_required)
            binding.txtPBoothLbl.setTextColor(ColorStateList.valueOf(secondaryColor))
            binding.txtPBoothCount.setTextColor(ColorStateList.valueOf(normalColor))
            binding.txtPBoothLbl.text = txt
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtPBoothLbl ${e.localizedMessage}")
        }

    }

    /**
     * Facilities count and label may be INVISIBLE from adminViews; recoloring them here does not
     * change that.
     */
    @SuppressLint("WrongConstant")
    fun disableFacilities() {

        disableColor?.apply {
            binding.txtFacilitiesCount.setTextColor(this)
            binding.txtFacilitiesLbl.setTextColor(this)
            disableText?.apply {
                binding.txtFacilitiesLbl.text = disableText
            }
        }
    }

    /**
     * Labels a non-zero pending facility count with requests_pending. The label's visibility still
     * depends on the adminViews permission check.
     */
    fun enableFacilities() {
        try {
            val normalColor = resources.getColor(R.color.color_FF3B30)
            val secondaryColor = resources.getColor(R.color.color_5454)
            val txt=resources.getString(R.string.requests_pending)
            binding.txtFacilitiesLbl.setTextColor(ColorStateList.valueOf(secondaryColor))
            binding.txtFacilitiesCount.setTextColor(ColorStateList.valueOf(normalColor))
            binding.txtFacilitiesLbl.text = txt
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtGatePassLbl ${e.localizedMessage}")
        }

    }

    /**
     * Nothing in updateUI calls this for member financials, so the label is not grayed out for a
     * zero due.
     */
    @SuppressLint("WrongConstant")
    internal fun disableMFinCount() {

        disableColor?.apply {
            binding.txtMFinCount.setTextColor(this)
            binding.txtMFinLbl.setTextColor(this)
            disableText?.apply {
                binding.txtMFinLbl.text = disableText
            }
        }
    }

    /**
     * Nothing in updateUI calls this either, so a refresh never applies the due_payment label.
     */
    internal fun enableMFinCount() {
        try {
            val normalColor = resources.getColor(R.color.color_FF3B30)
            val secondaryColor = resources.getColor(R.color.color_5454)
            val txt=resources.getString(R.string.due_payment)
            binding.txtMFinLbl.setTextColor(ColorStateList.valueOf(secondaryColor))
            binding.txtMFinCount.setTextColor(ColorStateList.valueOf(normalColor))
            binding.txtMFinLbl.text = txt
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtMFinLbl ${e.localizedMessage}")
        }

    }


    /**
     * Runs when the pending notice count is below 1.
     */
    @SuppressLint("WrongConstant")
    internal fun disableNotices() {

        disableColor?.apply {
           binding.txtNoticeCount.setTextColor(this)
           binding.txtNoticeLbl.setTextColor(this)
            disableText?.apply {
                binding.txtNoticeLbl.text = disableText
            }
        }
    }

    /**
     * Labels a non-zero pending notice count with approval_pending.
     */
    internal fun enableNotices() {
        try {
            val normalColor = resources.getColor(R.color.color_FF3B30)
            val secondaryColor = resources.getColor(R.color.color_5454)
            val txt=resources.getString(R.string.approval_pending)
            binding.txtNoticeLbl.setTextColor(ColorStateList.valueOf(secondaryColor))
            binding.txtNoticeCount.setTextColor(ColorStateList.valueOf(normalColor))
            binding.txtNoticeLbl.text = txt
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtNoticeLbl ${e.localizedMessage}")
        }

    }

   /**
    * Runs when the active material pass count is below 1.
    */
   @SuppressLint("WrongConstant")
   fun disableGatesPass() {

        disableColor?.apply {
            binding.txtGatePassCount.setTextColor(this)
            binding.txtGatePassLbl.setTextColor(this)
            disableText?.apply {
                binding.txtGatePassLbl.text = disableText
            }
        }
    }

    /**
     * Labels a non-zero gate pass count with the active string, the same text the maintenance logs
     * card uses.
     */
    fun enableGatesPass() {
        try {
            val normalColor = resources.getColor(R.color.color_141416)
            val secondaryColor = resources.getColor(R.color.color_5454)
            val txt = resources.getString(R.string.active)
                binding.txtGatePassLbl.setTextColor(ColorStateList.valueOf(secondaryColor))
            binding.txtGatePassCount.setTextColor(ColorStateList.valueOf(normalColor))
                binding.txtGatePassLbl.text = txt

        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtGatePassLbl ${e.localizedMessage}")
        }
    }

    /**
     * Runs when the open complaint count is below 1; the level rows are enabled or disabled
     * separately.
     */
    @SuppressLint("WrongConstant")
    fun disableComplaints() {

        disableColor?.apply {
            binding.txtComplaintsCount.setTextColor(this)
            binding.txtComplaintsLbl.setTextColor(this)
            disableText?.apply {
                binding.txtComplaintsLbl.text = disableText
            }
        }
    }

    /**
     * Sets the open_complaints label for a non-zero count of open complaints.
     */
    fun enableComplaints() {
        try {
            val normalColor = resources.getColor(R.color.color_141416)
            val secondaryColor = resources.getColor(R.color.color_5454)
            val txt=resources.getString(R.string.open_complaints)
            binding.txtComplaintsLbl.setTextColor(ColorStateList.valueOf(secondaryColor))
            binding.txtComplaintsCount.setTextColor(ColorStateList.valueOf(normalColor))
            binding.txtComplaintsLbl.text = txt
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtGatePassLbl ${e.localizedMessage}")
        }

    }

    /**
     * The level rows have no label, so only the count color changes. While disableColor is null,
     * the previous color stays.
     */
    fun disableLvl1() {

        disableColor?.apply {
            binding.txtLvl1Count.setTextColor(this)
        }
    }

    /**
     * Restores the count color for level-one complaints. A lookup failure is only logged.
     */
    fun enableLvl1() {
        try {
            val normalColor = resources.getColor(R.color.color_141416)
            binding.txtLvl1Count.setTextColor(ColorStateList.valueOf(normalColor))
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtLvl1Count ${e.localizedMessage}")
        }

    }

    /**
     * Same count-only pattern for level two.
     */
    fun disableLvl2() {

        disableColor?.apply {
            binding.txtLvl2Count.setTextColor(this)
        }
    }

    /**
     * Restores the count color for level two.
     */
    fun enableLvl2() {
        try {
            val normalColor = resources.getColor(R.color.color_141416)
            binding.txtLvl2Count.setTextColor(ColorStateList.valueOf(normalColor))
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtLvl2Count ${e.localizedMessage}")
        }
    }

    /**
     * Same count-only pattern for level three.
     */
    fun disableLvl3() {

        disableColor?.apply {
            binding.txtLvl3Count.setTextColor(this)
        }
    }

    /**
     * Restores the count color for level three.
     */
    fun enableLvl3() {
        try {
            val normalColor = resources.getColor(R.color.color_141416)
            binding.txtLvl3Count.setTextColor(ColorStateList.valueOf(normalColor))
        } catch (e: java.lang.Exception) {
            Log.d(TAG, "setInitialData:   binding.txtLvl3Count ${e.localizedMessage}")
        }
    }

    /**
     * Declared last but set in initVariables, so its position among the members has no effect.
     * Until then it stays null and every disable method is skipped.
     */
    private var disableColor:Int?=null


}
