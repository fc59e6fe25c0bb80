/*
 * Builds the account screen. It binds the settings rows, hides rows the user's authorization does
 * not allow, shows the stored name, email and phone, and loads a member's units into a list. The
 * BaseFragment hooks fill the view fields, read the LoginScreen preferences, attach this fragment
 * as click listener to every row, then fill the data. initSetData also registers the fragment in
 * RequireCallBackClasses so callBack can reload units, and onDestroy removes it. Units load in a
 * GlobalScope job that onPause cancels, and the load stores a pending request count that the
 * join-community row later reads to pick its next screen.
 */
package com.cymevo.revamp.profileSettings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.ACAndroidApplication
import com.cymevo.LogoutRequest
import com.cymevo.R
import com.cymevo.TermsOfService
import com.cymevo.auth.ACAuthorization
import com.cymevo.auth.ACCredentialDatasource
import com.cymevo.databinding.FragmentProfileBinding
import com.cymevo.loginrevamp.RemindAdminActivity
import com.cymevo.loginrevamp.searchComplex.SearchComplexActivity
import com.cymevo.qrCode.QRCodeScanActivity
import com.cymevo.revamp.dashboard.adminSummary.AdminSummaryActivity
import com.cymevo.revamp.directories.serviceStaff.ui.StaffRolesListActivity
import com.cymevo.revamp.profileSettings.fragment.AddFeedbackFragDialog
import com.cymevo.revamp.profileSettings.fragment.ApplicationFragmentDialog
import com.cymevo.revamp.profileSettings.fragment.ChangePassFragDialog
import com.cymevo.revamp.profileSettings.fragment.NotificationSettingsFragDialog
import com.cymevo.revamp.profileSettings.membeprofile.MemberProfileActivity
import com.cymevo.revamp.profileSettings.unitsManager.adapter.MyUnitsListAdapter
import com.cymevo.revamp.profileSettings.unitsManager.addToUnit.AddNewToUnitBottomSheet
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity
import com.cymevo.revamp.utils.CommunicatorManager
import com.cymevo.revamp.utils.RequireCallBackClasses
import com.cymevo.util.ACHelper
import com.cymevo.util.BaseFragment
import com.cymevo.util.click
import com.cymevo.util.countryphonecode.CountryCodeManager
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.inapp.MoEInAppHelper

import java.util.Calendar
import java.util.ResourceBundle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acting as its own View.OnClickListener lets one onClick serve every row, and as
 * CommunicatorManager it receives callBack while registered in RequireCallBackClasses.
 */
class ProfileSettingsFragment : BaseFragment(R.layout.fragment_profile), View.OnClickListener,
    CommunicatorManager {
    lateinit var binding: FragmentProfileBinding

    /**
     * Log tag, used only by getMyUnitsData.
     */
    val TAG = "ProfileActivity"
    private var userProfileLayout: ConstraintLayout? = null
    private var applicationSettingsMain: ConstraintLayout? = null
    private var logoutMain: ConstraintLayout? = null
    private var helpSupportMain: ConstraintLayout? = null
    private var privacyPolicyMain: ConstraintLayout? = null
    private var termsServicesMain: ConstraintLayout? = null
    private var giveFeedbackMain: ConstraintLayout? = null
    private var changepassMain: ConstraintLayout? = null
    private var notifiationMain: ConstraintLayout? = null
    private var txtName: TextView? = null
    private var txtMail: TextView? = null
    private var txtNumber: TextView? = null
    private var onRateMain: View? = null
    /**
     * Row holding the units list. It is hidden for non-members, or when a failed load leaves no
     * units. Other classes can read it, but only this class assigns it.
     */
    var unitListMain: View? = null
        private set
    private var scanQrMain: ConstraintLayout? = null
    private var serviceStaffMain: ConstraintLayout? = null
    private var applicationFragmentDialogFragment: ApplicationFragmentDialog? = null
    private var changePassFragDialog: ChangePassFragDialog? = null
    private var notificationSettingsFragDialog: NotificationSettingsFragDialog? = null
    private var recyclerUnit: RecyclerView? = null
    /**
     * Made visible only after a successful units load, and its click target depends on
     * pending_request_count.
     */
    var layoutJoinAnotherCommunity: ConstraintLayout? = null
        private set

    private var myUnitsAdapter: MyUnitsListAdapter? = null

    /**
     * Provides getMyUnitsWithCounts, the only SettingsVM call made in this fragment.
     */
    val settingsVM by viewModels<SettingsVM>()

    /**
     * Backing list handed to every MyUnitsListAdapter built by setDataToList. getMyUnitsData
     * clears and refills this same instance rather than replacing it.
     */
    val unitsList: ArrayList<MyUnitsCountsModel> = ArrayList<MyUnitsCountsModel>()
    /**
     * LoginScreen preferences, null until initVariables runs. getMyUnitsData dereferences it with
     * !! when saving the count, so it must be set before a load succeeds.
     */
    var preferences: SharedPreferences? = null
        private set
    /**
     * Stays -1 until initVariables reads it, and reads as 0 when the key is missing. Only 1 makes
     * getUnitsList_2 fetch units, so both -1 and 0 hide the units row.
     */
    private var is_member = -1
    /**
     * The current units fetch. It is replaced on each getMyUnitsData call and cancelled in
     * onPause.
     */
    private var job: Job? = null

    /**
     * Copies binding children into nullable fields so later code can use safe calls. binding
     * itself must be set here before initSetData reads it directly.
     */
    override fun initViews(view: View) {
        binding = FragmentProfileBinding.bind(view)
        userProfileLayout = binding.userProfileLayout
        applicationSettingsMain = binding.applicationSettingsMain
        logoutMain = binding.logoutMain
        helpSupportMain = binding.helpSupportMain
        privacyPolicyMain = binding.privacyPolicyMain
        termsServicesMain = binding.termsServicesMain
        giveFeedbackMain = binding.giveFeedbackMain
        scanQrMain = binding.scanQrMain
        serviceStaffMain = binding.serviceStaffMain
        changepassMain = binding.changePassMain
        notifiationMain = binding.notifiationMain
        txtName = binding.txtName
        txtMail = binding.txtMail
        txtNumber = binding.txtNumber
        onRateMain = binding.frameRate
        unitListMain = binding.unitsList
        recyclerUnit = binding.recyclerUnit
        val copyrighttext = binding.copyrighttext
        layoutJoinAnotherCommunity = binding.layoutJoinAnotherCommunity
    }

    override fun initVariables() {
        preferences = requireContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        // Example: a stored value of 1 takes the member path in getUnitsList_2, while a missing
        // key gives 0 and the units row is hidden.
        is_member = preferences?.getInt("is_member", 0) ?: 0
    }

    /**
     * Hands each row together with this fragment to click, so taps end in onClick.
     */
    override fun initListeners() {
        userProfileLayout?.run {
            click(this, this@ProfileSettingsFragment)
        }
        applicationSettingsMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        logoutMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        helpSupportMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        privacyPolicyMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        termsServicesMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        giveFeedbackMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        changepassMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        notifiationMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        onRateMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        unitListMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        scanQrMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        serviceStaffMain?.run {
            click(this, this@ProfileSettingsFragment)
        }
        layoutJoinAnotherCommunity?.run {
            click(this, this@ProfileSettingsFragment)
        }
    }

    override fun initSetData() {
        // Registration lets callBack reload units, and onDestroy undoes it.
        RequireCallBackClasses.add(this)
        binding.includeToolBar.txtTitle.text = "Account"
        binding.copyrighttext.text = getCopyRightText()
        binding.includeToolBar.imgBack.visibility = View.GONE

        // Visibility rules and profile text are applied before the fetch. The progress bar shown
        // next is hidden later by getMyUnitsData's callback, or by setDataToList when units exist.
        checkAuthenticationForSettings()
        setProfileData()
        progressBar?.visibility = View.VISIBLE



        getUnitsList_2()
    }

    companion object {
        /**
         * Intent extra key under which setDataToList passes the tapped unit model to
         * UnitDetailsActivity.
         */
        val UNIT_OBJECT = "unitobject"
    }


    /**
     * Starts the request on Dispatchers.IO and handles the result in the callback. On success it
     * saves a non-null pendingRequestCount, shows the join-community row, replaces the contents of
     * unitsList and rebuilds the adapter. On failure it hides the units row only when no earlier
     * units are held, so a failed refresh keeps the previous list. Any errorMessage is toasted on
     * Main whether or not the call succeeded.
     */
    private fun getMyUnitsData() {
        job = GlobalScope.launch(Dispatchers.IO) {
            settingsVM.getMyUnitsWithCounts(context) { isSuccess, errorMessage, unitsList, pendingRequestCount ->
                Log.d(TAG, "getMyUnitsData: Pending request count => $pendingRequestCount")
                // Progress is hidden on the UI thread before either branch runs, so it disappears
                // on failure too.
                activity?.runOnUiThread {
                    progressManager(View.GONE)
                }
                if (isSuccess) {
                    // Example: a count of 3 is stored and later routes a join-community tap to
                    // RemindAdminActivity. A null count leaves the stored value as it was.
                    pendingRequestCount?.let { countFromApi ->
                        val editor = preferences!!.edit()
                        editor.putInt("pending_request_count", countFromApi)
                        editor.apply()
                    }
                    layoutJoinAnotherCommunity?.visibility = View.VISIBLE

                    // Clearing before addAll makes this a full replacement, and a null list from
                    // the callback leaves it empty.
                    this@ProfileSettingsFragment.unitsList.clear()
                    unitsList?.let {
                        this@ProfileSettingsFragment.unitsList.addAll(it)
                    }
                    setDataToList()
                } else {
                    // This launch uses the enclosing coroutine's scope with the Main dispatcher,
                    // so the visibility change happens on the UI thread.
                    launch(Dispatchers.Main) {
                        if (this@ProfileSettingsFragment.unitsList.isEmpty()) {
                            unitListMain?.visibility = View.GONE
                        }
                    }

                }
                launch(Dispatchers.Main) {
                    // A null context means the fragment is detached, and then the toast is
                    // skipped.
                    context?.let { ctx ->
                        errorMessage?.let {
                            Toast.makeText(ctx, errorMessage, Toast.LENGTH_SHORT).show()
                        }
                    }

                }


            }
        }
        job?.start()
    }

    /**
     * Builds a fresh adapter over unitsList on each call, including from onResume. The item
     * callback receives a position, a model and an edit flag. With the flag set it opens
     * AddNewToUnitBottomSheet for that model in childFragmentManager. Otherwise it logs an
     * analytics action and opens UnitDetailsActivity with the model under UNIT_OBJECT.
     */
    fun setDataToList() {
        myUnitsAdapter = MyUnitsListAdapter(
            unitsList
        ) { position, model, isEdit ->
            if (isEdit) {
                //show edit popup
                val addNewToUnitBottomSheet = AddNewToUnitBottomSheet.newInstance(model)
                addNewToUnitBottomSheet.show(childFragmentManager, addNewToUnitBottomSheet.tag)
            } else {
                ACHelper.setAnalayticUserActions("AccountProfile_AddressUnit_Click", requireActivity())
                startActivity(
                    Intent(context, UnitDetailsActivity::class.java).apply {
                        putExtra(
                            UNIT_OBJECT, model
                        )
                    }
                )
            }
        }
        recyclerUnit?.adapter = myUnitsAdapter

        // Progress is hidden here only when units exist, and an empty list leaves that to
        // getMyUnitsData's callback.
        if (unitsList.size > 0) {
            progressManager(View.GONE)
        }
    }

    /**
     * ACHelper loads the profile image into both the header and the rating card. The text values
     * come from LoginScreen preferences, read again here through the binding's context rather than
     * from the preferences field.
     */
    private fun setProfileData() {
        ACHelper.SetProfileImage(binding.imgProfilePic, binding.imgProfilePic.context)
        ACHelper.SetProfileImage(binding.imgProfilePicRating, binding.imgProfilePicRating.context)
        val preferences = binding.root.context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        val uname = preferences?.getString("uname", "")
        val u_mobile_phone = preferences?.getString("u_mobile_phone", "")
        val email = preferences?.getString("u_email", "")
        // A missing name yields the default "" and hides the view. Any other value is shown,
        // including the text "null".
        if (uname != "") {
            txtName?.text = uname
        } else {
            txtName?.visibility = View.GONE
        }
        // Email and phone are hidden when empty, null or the literal text "null". For example, a
        // stored u_email of "null" hides txtMail.
        if (email != "" && email != null && !email.equals("null")) {
            txtMail?.text = email
        } else {
            txtMail?.visibility = View.GONE
        }
        if (u_mobile_phone != "" && u_mobile_phone != null && !u_mobile_phone.equals("null")) {
            txtNumber?.text = u_mobile_phone
        } else {
            txtNumber?.visibility = View.GONE
        }
    }

    /**
     * Shows pending in-app messages and rebinds the adapter. It does not refetch, so new unit data
     * arrives only through initSetData or callBack.
     */
    override fun onResume() {
        super.onResume()
        MoEInAppHelper.getInstance().showInApp(requireActivity())
        setDataToList()
    }

    /**
     * Members (is_member == 1) fetch units, and every other value hides the units row without
     * making a request.
     */
    fun getUnitsList_2() {
        if (is_member == 1) {
            getMyUnitsData()
        } else {
            unitListMain?.visibility = View.GONE
        }
    }

    /**
     * Ties each row to a permission name from the com.cymevo.url bundle and checks it with
     * ACAuthorization.isAllowed. The help and QR rows are set both ways. The notification, terms
     * and privacy rows are only ever hidden, so when allowed they keep the visibility they already
     * have.
     */
    private fun checkAuthenticationForSettings() {
        // ResourceBundle.getBundle and getString throw MissingResourceException if the bundle or a
        // key is absent.
        val mURLs = ResourceBundle.getBundle("com.cymevo.url")
        val myAuth: ACAuthorization = ACAuthorization.getAuthorization()

        if (!myAuth.isAllowed(mURLs.getString("m_send_test_push_notification_to_user_url"))) {
            notifiationMain?.visibility = View.GONE
        }
        if (myAuth.isAllowed(mURLs.getString("m_view_help"))) {
            helpSupportMain?.visibility = View.VISIBLE
        } else {
            helpSupportMain?.visibility = View.GONE
        }

        if (!myAuth.isAllowed(mURLs.getString("m_view_terms_of_service"))) {
            termsServicesMain?.visibility = View.GONE
        }

        if (!myAuth.isAllowed(mURLs.getString("m_view_privacy_policy"))) {
            privacyPolicyMain?.visibility = View.GONE
        }

        if (myAuth.isAllowed(mURLs.getString("m_show_qr_code_url"))) {
            scanQrMain?.visibility = View.VISIBLE
        } else {
            scanQrMain?.visibility = View.GONE
        }
    }


    /**
     * Compares the clicked view's tag against each row's tag in order, and the first equal branch
     * runs. Rows therefore need distinct tags, and a tag that matches none does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.tag) {
            onRateMain?.tag -> {
                val intent = Intent(context, AddFeedbackFragDialog::class.java)
                startActivity(intent)
                // Sends the MoEngage event "Account" with an attribute naming the tapped item. The
                // help and QR branches send the same event with other attribute names.
                val moEHelper = MoEAnalyticsHelper
                val attr = Properties()
                attr.addAttribute("Rate Us", "")
                moEHelper.trackEvent(requireActivity(), "Account", attr)
            }

            notifiationMain?.tag -> {
                ACHelper.setAnalayticUserActions("Account_NotificationSetting_Click", context)
                val moEHelper = MoEAnalyticsHelper
                val attr = Properties()
                moEHelper.trackEvent(requireActivity(), "Notification Settings", attr)
                notificationSettingsFragDialog = NotificationSettingsFragDialog.newInstance()
                notificationSettingsFragDialog?.let {
                    it.show(
                        childFragmentManager,
                        notificationSettingsFragDialog?.tag
                    )
                }
            }
            changepassMain?.tag -> {
                ACHelper.setAnalayticUserActions("Account_ChangePassword_Click", context)
                changePassFragDialog = ChangePassFragDialog.newInstance()
                changePassFragDialog?.let {
                    it.show(
                        childFragmentManager,
                        changePassFragDialog?.tag
                    )
                }
            }

            giveFeedbackMain?.tag -> {
                ACHelper.setAnalayticUserActions("Account_Rate_Us_Click", context)
                startActivity(
                    Intent(
                        context,
                        AdminSummaryActivity::class.java
                    )
                )
            }

            // Terms, privacy and help all open TermsOfService, told apart only by the Option
            // extra: 0, 1 and 2 respectively.
            termsServicesMain?.tag -> {
                ACHelper.setAnalayticUserActions("Account_TermsOfService_Click", context)
                val intent = Intent(context, TermsOfService::class.java)
                intent.putExtra("Option", 0)
                requireActivity().startActivity(intent)
            }

            privacyPolicyMain?.tag -> {
                ACHelper.setAnalayticUserActions("Account_PrivacyPolicy_Click", context)
                val intent1 = Intent(context, TermsOfService::class.java)
                intent1.putExtra("Option", 1)
                requireActivity().startActivity(intent1)
            }

            helpSupportMain?.tag -> {
                ACHelper.setAnalayticUserActions("Account_Help_Click", context)
                val moEHelper = MoEAnalyticsHelper
                val attr = Properties()
                attr.addAttribute("Help and Support", "")
                moEHelper.trackEvent(requireActivity(), "Account", attr)
                val tps = Intent(context, TermsOfService::class.java)
                tps.putExtra("Option", 2)
                requireActivity().startActivity(tps)
            }

            scanQrMain?.tag -> {
                ACHelper.setAnalayticUserActions("Account_ScanQR_Click", context)
                val moEHelper = MoEAnalyticsHelper
                val attr = Properties()
                attr.addAttribute("Scan via QR code", "")
                moEHelper.trackEvent(requireActivity(), "Account", attr)
                val i_scanQR = Intent(context, QRCodeScanActivity::class.java)
                requireActivity().startActivity(i_scanQR)
            }

            serviceStaffMain?.tag -> {
                val serviceStaffActivity = Intent(
                    context, StaffRolesListActivity::class.java
                )
                requireActivity().startActivity(serviceStaffActivity)
            }

            // LogoutRequest runs only after the user confirms with Yes.
            logoutMain?.tag -> {
                confirmLoggingOut {
                    val logout = LogoutRequest(requireActivity())
                    logout.execute()
                }
            }

            applicationSettingsMain?.tag -> {
                applicationFragmentDialogFragment = ApplicationFragmentDialog.newInstance()
                applicationFragmentDialogFragment?.let {
                    it.show(
                        childFragmentManager,
                        applicationFragmentDialogFragment?.tag
                    )
                }
            }

            userProfileLayout?.tag -> {
                ACCredentialDatasource(ACAndroidApplication.getContext()).credentials
                context?.startActivity(Intent(context, MemberProfileActivity::class.java))
            }
            layoutJoinAnotherCommunity?.tag -> {
                // Reloads the preferences into the field before reading the count saved by
                // getMyUnitsData.
                with(requireContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)) {
                    preferences = this
                }
                val requestCount = preferences?.getInt(
                    "pending_request_count", 0
                ) ?: 0
                // Example: a stored count of 2 opens RemindAdminActivity. A count of 0, or a
                // missing key, opens SearchComplexActivity with show_back and is_existing_user
                // set.
                if (requestCount > 0) {
                    val iRemind = Intent(
                        requireActivity(), RemindAdminActivity::class.java
                    )
                    iRemind.putExtra("is_existing_user", true)
                    startActivity(iRemind)
                } else {
                    val i4 = Intent(requireActivity(), SearchComplexActivity::class.java)
                    i4.putExtra("show_back", "true")
                    i4.putExtra("is_existing_user", true)
                    i4.putExtra("came_from", "")
                    startActivity(i4)
                }
            }
        }
    }

    /**
     * Wraps the action in a two-button dialog. Yes dismisses the dialog and then runs function,
     * while No only dismisses, so cancelling has no side effects.
     */
    private fun confirmLoggingOut(function: () -> Unit) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Are you logging out?")
        builder.setMessage("Tap Yes to Logout.!")

        builder.setPositiveButton("Yes") { dialogInterface, _ ->
            dialogInterface.dismiss()
            function()
        }

        builder.setNegativeButton("No") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Called through CommunicatorManager while this fragment is registered. The Parcelable is
     * ignored, and units are reloaded with progress shown.
     */
    override fun callBack(o: Parcelable?) {
        progressBar?.visibility = View.VISIBLE
        getUnitsList_2()
    }


    override fun onDestroy() {
        super.onDestroy()
        RequireCallBackClasses.remove(this)
    }

    override fun onPause() {
        super.onPause()
        // Cancelling stops a fetch still in flight when the fragment leaves the foreground.
        job?.cancel()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CountryCodeManager.initCountryCodeManager()
    }

    /**
     * Goes through the notification row's own click handling, so the dialog opens as it would on a
     * user tap. Nothing happens if the row was never bound.
     */
    fun openNotificationSettings() {
        notifiationMain?.performClick()
    }

    private fun getCopyRightText(): String {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        return ("© " + year + "  -  " + resources.getString(R.string.copyright_text)
                + "\n\nv3.0.3040")
    }
}
