/*
 * Runs a step-by-step check of whether push notifications can reach this device, shown in a bottom
 * sheet. It checks network, system notification permission, battery optimization exemption and a
 * server-side in-app preference, then sends a test notification. onResume starts the chain with
 * updateConnectivityUI, and each stage posts a delayed step that starts the next one only on
 * success. The sequence is network, notification permission, battery, preference fetch, the
 * apiState observer, getInAppStatus and setUpInAppUI, which clicks the send button automatically.
 * The delivery result combines the send API outcome (sendNotificationApiStatus) with whether an
 * "UPDATE_NOTIFICATION_BADGE" broadcast has arrived (notificationReceived).
 */
package com.cymevo.revamp.dashboard.fragments

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Switch
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.viewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentNotificationTestBinding
import com.cymevo.jobs.ConnectivityReceiver
import com.cymevo.notifications.NotificationPrefModel
import com.cymevo.revamp.call.utils.NetworkStateReceiver
import com.cymevo.revamp.dashboard.fragments.models.NotificationTestVM
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.Resource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

/**
 * Bottom sheet that also takes network callbacks from NetworkStateReceiver; both networkAvailable
 * and networkUnavailable restart the check chain from the first stage.
 */
class NotificationTestFragment() : BottomSheetDialogFragment(),
    NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Set in onCreateView and cleared only in onDestroy; the getter stays nullable, so every UI
     * access goes through ?. or let and quietly does nothing when there is no binding.
     */
    private var _binding: FragmentNotificationTestBinding? = null
    private val binding get() = _binding
    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Set true by the badge broadcast receiver registered in onResume and reset to false whenever
     * updateConnectivityUI restarts the chain, so an arrival from an earlier run never counts for
     * a new test.
     */
    private var notificationReceived: Boolean = false
    private lateinit var networkStateReceiver: NetworkStateReceiver
    /**
     * True after a sendNotificationState Success and false after an Error or a chain restart. The
     * badge receiver passes it to showReportIssueButton, so a broadcast arriving after the API
     * success turns the verdict into success.
     */
    var sendNotificationApiStatus : Boolean = false
    fun setNotificationReceived(received: Boolean) {
        notificationReceived = received
    }

    /**
     * Preference groups parsed from the latest apiState Success; getInAppStatus reads them, and
     * the in-app switch sends them back with nulls dropped.
     */
    private val userPrefList = ArrayList<NotificationPrefModel.UserPref?>()
    /**
     * Shared by every delayed stage and by the automatic send; the back button clears all of its
     * pending callbacks at once.
     */
    private val handler = Handler()

    /**
     * Increments count before clicking, so the count == 0 check in setUpInAppUI posts this at most
     * once per fragment instance. performClick runs the send listener even while the button is
     * hidden, and the !! needs the fragment view to exist when this runs.
     */
    private val runnable = Runnable {
        count++
        view?.findViewById<Button>(R.id.sendTestNotificationButton)!!.performClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style set here is what the inherited theme property returns in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    /**
     * Assigned in onCreateDialog; the back button dismisses it directly.
     */
    lateinit var dialog: BottomSheetDialog

    /**
     * Builds the sheet and, when it is shown, expands it fully by using the whole display height
     * as peek height. Outside touches are ignored, but the dialog stays cancelable by back or
     * swipe.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener { dialog: DialogInterface ->

            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)

            val displayHeight = context?.resources?.displayMetrics?.heightPixels

            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // With no context the display height is null, so the default peek height stays,
                // but the sheet is still expanded.
                displayHeight?.let { height ->
                    behavior.peekHeight = height
                }
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)

        return dialog
    }

    /**
     * Counts automatic sends and is never reset, so network changes that rerun the chain do not
     * send again on their own.
     */
    private var count = 0

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops pending delayed UI updates once the view is gone
        isAlive = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment places the returned root view into the
        // dialog itself.
        _binding = FragmentNotificationTestBinding.inflate(inflater, container, false)
        return binding?.root
    }


    /**
     * Scoped to this fragment; its four LiveData streams are observed in setupObserver.
     */
    val viewModelPref: NotificationTestVM by viewModels()


    /**
     * Click listeners are wired before the observers, so a cached LiveData value delivered on
     * observe finds the buttons ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpUi()

        setupObserver()


    }

    /**
     * Read first by every delayed step, because those lambdas hold the binding captured when they
     * were posted and could otherwise touch views after onDestroyView.
     */
    private var isAlive: Boolean = true
    /**
     * Binds the four view-model streams to the view lifecycle: preference loading (apiState),
     * saving the in-app switch (setPrefapiState), the test send (sendNotificationState), and the
     * stream whose Success shows a report-submitted toast (sendTestNotificationState).
     */
    private fun setupObserver() {

        viewModelPref.apiState.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            when (it){
                is Resource.Error -> {

                    binding?.progress?.visibility = View.GONE
                    Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
                }
                is Resource.Loading -> {

                    binding?.progress?.visibility = View.VISIBLE
                    binding?.inAppStatusIcon?.visibility = View.GONE
                    binding?.reportIssueButton?.visibility = View.GONE
                    binding?.sendNotificationProgress?.visibility = View.GONE
                    binding?.inAppStatusMsg?.visibility = View.GONE
                    // While preferences reload, the send, report and sending views are hidden so
                    // no old action stays clickable.
                    hideActionButton()
                }
                is Resource.Success -> {


                    binding?.progress?.visibility = View.GONE

                    // Expects data to be a JSON string for NotificationPrefModel; a non-string or
                    // malformed payload throws here.
                    val modelPref: NotificationPrefModel = Gson().fromJson(it.data as String, NotificationPrefModel::class.java)


                    // Replaced rather than appended, so repeated fetches after chain restarts
                    // leave only the latest groups.
                    userPrefList.clear()
                    userPrefList.addAll(modelPref.userPref)

                    // Re-checks network and permission when the response arrives, so the in-app
                    // stage runs only if the earlier stages still pass; otherwise the in-app row
                    // stays dimmed.
                    if (ConnectivityReceiver.isConnected(requireContext())){
                        if (isNotificationEnabled()){
                            getInAppStatus()
                        }
                    }
                }
            }

        })

        // Results of saving the in-app switch; a success redraws the in-app stage from the switch
        // state, not from the server.
        viewModelPref.setPrefapiState.observe(viewLifecycleOwner, {
            binding?.let { binding ->
                when(it){
                    is Resource.Error -> {

                        binding.progress.visibility = View.GONE
                        Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
                    }
                    is Resource.Loading -> {

                        binding.inAppStatusMsg.visibility = View.GONE
                        binding.inAppStatusIcon.visibility = View.GONE
                        binding.progress.visibility = View.VISIBLE
                    }
                    is Resource.Success -> {


                        binding.progress.visibility = View.GONE

                        // A successful save shows the switch's state. Enabled also starts the
                        // automatic send if it has not run yet.
                        setUpInAppUI(if (binding.enableInAppSetting.isChecked) "1" else "0")
                    }
                }
            }




        })

        // Error marks the send as failed and shows the Retry state. Success marks it sent, and the
        // result then depends on whether the badge broadcast has already come.
        viewModelPref.sendNotificationState.observe(viewLifecycleOwner, {
            binding?.let { binding ->
                when(it){
                    is Resource.Error -> {
                        sendNotificationApiStatus = false
                        showReportIssueButton(false)
                    }
                    is Resource.Loading -> {

                        // Loading replaces the send button with the progress row, so the user
                        // cannot start a second send while one is pending.
                        binding.sendingTestLabel.text = "Sending Notification"

                        binding.sendingTestLayout.visibility = View.VISIBLE
                        binding.sendNotificationProgress.visibility = View.VISIBLE

                        binding.sendTestNotificationButton.visibility = View.GONE
                        binding.testNotificationSuccessIcon.visibility = View.GONE
                    }
                    is Resource.Success -> {


                        // Kept in the field so that a broadcast arriving after this point can
                        // still switch the view to success through the receiver.
                        sendNotificationApiStatus = true

                        showReportIssueButton(true)
                    }
                }
            }




        })


        // After Loading hides the send button it stays hidden on Error; Success removes the report
        // button and the sending row.
        viewModelPref.sendTestNotificationState.observe(viewLifecycleOwner, {
            binding?.let { binding ->
                when(it){
                    is Resource.Error -> {

                        HelperClass.showCustomErrorToast(requireActivity(),"System Error")
                    }
                    is Resource.Loading -> {

                        binding.sendTestNotificationButton.visibility = View.GONE

                    }
                    is Resource.Success -> {

                        HelperClass.showCustomToast(
                            requireActivity(), "Report successfully submitted"
                        )

                        binding.reportIssueButton.visibility = View.GONE
                        binding.sendingTestLayout.visibility = View.GONE


                    }
                }
            }




        })
    }

    /**
     * Reads the in-app setting from the loaded groups, defaulting to "0" (disabled) when the list
     * is empty or nothing matches. Example: groups [a,
     * my_gate_preferences{enable_app_gk_notification="1"}] give "1", while a my_gate_preferences
     * group without that element leaves "0". Null entries are skipped by the safe-call name check.
     */
    private fun getInAppStatus() {
        var res : String = "0"
        if (userPrefList.size > 0) {

            outerLoop@ for (userPref in userPrefList) {

                    if (userPref?.name == "my_gate_preferences") {

                        for (element in userPref.elements) {
                            if (element.id == "enable_app_gk_notification") {

                                // Passed through unchanged; setUpInAppUI treats only "1" as
                                // enabled, so any other selection shows Disabled.
                                res = element.userSelection
                                break@outerLoop
                            }
                        }
                        // Only the first matching preference group is checked
                        break@outerLoop
                    }
            }

        }

        setUpInAppUI(res)
    }


    /**
     * Wires every control; called once per view, from onViewCreated.
     */
    private fun setUpUi() {
        binding?.let { binding ->
            binding.backButton.setOnClickListener {
                // Removing all callbacks cancels pending stage steps and a queued automatic send
                // before the sheet closes.
                handler.removeCallbacksAndMessages(null)
                dialog.dismiss()
            }

            binding.fixNotificationSetting.setOnClickListener {
                openNotificationSetting()
            }

            binding.fixBatteryOptimizationSetting.setOnClickListener {
                openBatterySetting()
            }

            // Each toggle saves the preference, and a save success then runs setUpInAppUI. That
            // can start the automatic send if it has not run yet.
            binding.enableInAppSetting.setOnCheckedChangeListener { _, isChecked ->


                switchItem(binding.enableInAppSetting, isChecked)

                viewModelPref.saveInAppSetting(userPrefList.filterNotNull(), if (isChecked) "1" else "0")

            }

            binding.sendTestNotificationButton.setOnClickListener {

                // The device token comes from the "LoginScreen" preferences under
                // "registration_id"; a missing key falls back to the default given here.
                val sharedPreferences = requireContext().getSharedPreferences(
                    "LoginScreen",
                    Context.MODE_PRIVATE
                )
                val mpParams = HashMap<String,String>()
                mpParams["device_token_id"] = sharedPreferences.getString("registration_id","").toString()

                    viewModelPref.sendTestNotification(mpParams)


            }

            // The report needs the id held by the view model; without one the click does nothing.
            binding.reportIssueButton.setOnClickListener {
                val notificationId = viewModelPref.notificationId

                if (notificationId != null){
                    viewModelPref.sendEmailToSupport(notificationId)

                }

            }



        }

    }

    /**
     * Sets the checked state and swaps the on and off drawables. The value passed equals the
     * switch's new state, and CompoundButton notifies listeners only on a change, so calling this
     * from the listener does not loop.
     */
    private fun switchItem(
        switchWidget: Switch,
        isChecked: Boolean
    ) {

        if (isChecked) {
            switchWidget.isChecked = true

            switchWidget.trackDrawable =
                resources.getDrawable(R.drawable.r_switch_track_on)
            switchWidget.thumbDrawable =
                resources.getDrawable(R.drawable.r_switch_thumb_on)

        }else{
            switchWidget.isChecked = false

            switchWidget.trackDrawable =
                resources.getDrawable(R.drawable.r_switch_track_off)
            switchWidget.thumbDrawable =
                resources.getDrawable(R.drawable.r_switch_thumb_off)


        }


    }

    /**
     * Re-registers both receivers and restarts the whole check on every resume, for example after
     * coming back from the settings screens opened by the fix buttons.
     */
    override fun onResume() {
        super.onResume()

        val filter = IntentFilter()
        filter.addAction("UPDATE_NOTIFICATION_BADGE")
        // The previous badge receiver is unregistered before being replaced, so this field never
        // leaves two registered; the current one lives until onDestroy.
        broadcastReceiver?.let { context!!.unregisterReceiver(it) }
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                // Arrival of the badge broadcast is taken as proof that the test notification
                // reached the device. If no send has succeeded yet, the false status routes it to
                // the Retry state.
                setNotificationReceived(true)
                showReportIssueButton(sendNotificationApiStatus)
            }
        }
        context!!.registerReceiver(broadcastReceiver, filter)


        // A new network receiver is made on each resume and paired with the unregister in onStop.
        networkStateReceiver = NetworkStateReceiver()
        networkStateReceiver.addListener(this)
        requireContext().registerReceiver(networkStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        updateConnectivityUI()
    }

    /**
     * Only network updates stop here; the badge receiver stays registered until onDestroy.
     */
    override fun onStop() {
        super.onStop()
        networkStateReceiver.removeListener(this)
        requireContext().unregisterReceiver(networkStateReceiver)
    }

    /**
     * First stage. It resets every row to pending (dimmed to 0.5, statuses hidden) and clears both
     * delivery flags, then after 3 s shows connectivity and, if connected, starts the notification
     * stage. With three 3 s stages, a fetch and a 2 s in-app step, the automatic send comes no
     * sooner than about 11 s after resume.
     */
    private fun updateConnectivityUI() {
        binding?.let { binding ->

            binding.progressConnectivity.visibility = View.VISIBLE
            setNotificationReceived(false)
            sendNotificationApiStatus = false

            binding.wifiStatusIcon.visibility = View.GONE
            binding.wifiConnectMsg.visibility = View.GONE
            binding.wifeConnected.visibility = View.GONE

            binding.notifSettingStatusDesign.alpha = 0.5f
            binding.batteryStatusDesign.alpha = 0.5f
            binding.inAppSettingStatusDesign.alpha = 0.5f

            binding.notifEnabled.visibility = View.GONE
            binding.batteryStatusEnabled.visibility = View.GONE
            binding.inAppStatusValue.visibility = View.GONE

            binding.fixNotificationSettingLayout.visibility = View.GONE
            binding.batteryOptimizationFixLayout.visibility = View.GONE
            binding.inAppStatusMsg.visibility = View.GONE

            binding.notifStatusIcon.visibility = View.GONE
            binding.batteryStatusIcon.visibility = View.GONE
            binding.inAppStatusIcon.visibility = View.GONE


            handler.postDelayed({
                if (!isAlive) return@postDelayed // Check if the fragment is still alive
                _binding?.progressConnectivity?.visibility = View.GONE

                binding.wifeConnected.visibility = View.VISIBLE
                binding.wifiStatusIcon.visibility = View.VISIBLE


                // Connectivity is read when the delayed step runs, not when it was posted, so a
                // change during the 3 s wait is reflected.
                if (ConnectivityReceiver.isConnected(requireContext())){
                    binding.wifiStatusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_success_unfilled))
                    binding.wifeConnected.text = "Connected"
                    binding.wifiConnectMsg.visibility = View.GONE
                    updateNotificationUI()
                }else{
                    binding.wifiStatusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_cancel_circle))
                    binding.wifeConnected.text = "Disconnected"

                    binding.wifiConnectMsg.visibility = View.VISIBLE

                    binding.notifSettingStatusDesign.alpha = 0.5f
                    binding.batteryStatusDesign.alpha = 0.5f
                    binding.inAppSettingStatusDesign.alpha = 0.5f

                    binding.notifEnabled.visibility = View.GONE
                    binding.batteryStatusEnabled.visibility = View.GONE
                    binding.inAppStatusValue.visibility = View.GONE

                    binding.fixNotificationSettingLayout.visibility = View.GONE
                    binding.batteryOptimizationFixLayout.visibility = View.GONE
                    binding.inAppStatusMsg.visibility = View.GONE

                    binding.notifStatusIcon.visibility = View.GONE
                    binding.batteryStatusIcon.visibility = View.GONE
                    binding.inAppStatusIcon.visibility = View.GONE
                }
            }, 3000)

        }
    }

    /**
     * Second stage: it highlights the notification row and keeps the later rows dimmed and hidden
     * until this check passes.
     */
    private fun updateNotificationUI() {
        binding?.let { binding ->

            binding.progressNotif.visibility = View.VISIBLE
            binding.notifStatusIcon.visibility = View.GONE
            binding.notifSettingStatusDesign.alpha = 1f
            binding.batteryStatusDesign.alpha = 0.5f
            binding.inAppSettingStatusDesign.alpha = 0.5f

            binding.batteryStatusEnabled.visibility = View.GONE
            binding.inAppStatusValue.visibility = View.GONE

            binding.batteryOptimizationFixLayout.visibility = View.GONE

            binding.inAppStatusMsg.visibility = View.GONE
            binding.batteryStatusIcon.visibility = View.GONE
            binding.inAppStatusIcon.visibility = View.GONE


            handler.postDelayed({
                if (!isAlive) return@postDelayed // Check if the fragment is still alive

                _binding?.progressNotif?.visibility = View.GONE
                binding.notifStatusIcon.visibility = View.VISIBLE
                binding.notifEnabled.visibility = View.VISIBLE
                binding.notifSettingStatusDesign.alpha = 1f


                // Enabled moves on to the battery stage; disabled shows the fix link and ends the
                // chain here.
                if (isNotificationEnabled()){
                    binding.notifStatusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_success_unfilled))
                    binding.notifEnabled.text = "Enabled"

                    binding.fixNotificationSettingLayout.visibility = View.GONE
                    checkBatteryOptimization()
                }else{
                    binding.notifStatusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_cancel_circle))
                    binding.notifEnabled.text = "Disabled"
                    binding.fixNotificationSettingLayout.visibility = View.VISIBLE

                    binding.batteryStatusDesign.alpha = 0.5f
                    binding.inAppSettingStatusDesign.alpha = 0.5f

                    binding.batteryStatusEnabled.visibility = View.GONE
                    binding.inAppStatusValue.visibility = View.GONE

                    binding.batteryOptimizationFixLayout.visibility = View.GONE
                    binding.inAppStatusMsg.visibility = View.GONE

                    binding.batteryStatusIcon.visibility = View.GONE
                    binding.inAppStatusIcon.visibility = View.GONE
                }
            }, 3000)

        }
    }

    /**
     * Third stage, also rerun from onActivityResult after the exemption dialog closes.
     */
    private fun checkBatteryOptimization() {
        binding?.let { binding ->

            binding.progressBattery.visibility = View.VISIBLE

            binding.batteryStatusIcon.visibility = View.GONE
            binding.batteryStatusDesign.alpha = 1f
            binding.inAppSettingStatusDesign.alpha = 0.5f

            binding.inAppStatusValue.visibility = View.GONE

            binding.inAppStatusMsg.visibility = View.GONE
            binding.inAppStatusIcon.visibility = View.GONE


            handler.postDelayed({
                if (!isAlive) return@postDelayed // Check if the fragment is still alive

                _binding?.progressBattery?.visibility = View.GONE

                binding.batteryStatusIcon.visibility = View.VISIBLE
                binding.batteryStatusEnabled.visibility = View.VISIBLE
                binding.batteryStatusDesign.alpha = 1f


                // The labels describe optimization itself, so being exempt shows "Disabled". An
                // exempt app fetches preferences, whose result arrives on apiState and drives the
                // in-app stage.
                if (isIgnoringBatteryOptimizations()){
                    binding.batteryStatusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_success_unfilled))
                    binding.batteryStatusEnabled.text = "Disabled"

                    binding.batteryOptimizationFixLayout.visibility = View.GONE
                    binding.inAppStatusValue.visibility = View.GONE
                    viewModelPref.getNotificationPref()
                }else{
                    binding.batteryStatusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_cancel_circle))
                    binding.batteryStatusEnabled.text = "Enabled"
                    binding.batteryOptimizationFixLayout.visibility = View.VISIBLE

                    binding.inAppSettingStatusDesign.alpha = 0.5f

                    binding.inAppStatusValue.visibility = View.GONE
                    binding.inAppStatusMsg.visibility = View.GONE
                    binding.inAppStatusIcon.visibility = View.GONE
                }
            }, 3000)


        }
    }

    /**
     * Fourth stage, reached from getInAppStatus and from a successful switch save; value "1" means
     * enabled.
     */
    private fun setUpInAppUI(value: String) {

        // Runs before the 2 s delay, so the button hiding takes effect at once.
        showHideSendNotificationButton(value)

        binding?.let { binding ->
            binding.inAppSettingStatusDesign.alpha = 1f

            binding.progress.visibility = View.VISIBLE
            handler.postDelayed({
                if (!isAlive) return@postDelayed // Check if the fragment is still alive

                _binding?.progress?.visibility = View.GONE
                _binding?.inAppStatusIcon?.visibility = View.VISIBLE
                binding.inAppStatusValue.visibility = View.VISIBLE
                if (value == "1") {
                    binding.inAppSettingStatusDesign.alpha = 1f

                    binding.inAppStatusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_success_unfilled))
                    binding.inAppStatusValue.text = "Enabled"
                    binding.inAppStatusMsg.visibility = View.GONE

                    // Send the first test notification automatically
                    if (count == 0){
                        // Posted instead of clicking inline; the runnable raises count, so only
                        // the first enabled result sends automatically.
                        handler.post(runnable)

                    }
                } else {
                    binding.inAppStatusIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_cancel_circle))
                    binding.inAppStatusValue.text = "Disabled"

                    binding.inAppStatusMsg.visibility = View.VISIBLE
                    binding.inAppStatusValueMsg.text = resources.getString(R.string.please_enable_visitor_notifications_setting)

                }
            }, 2000)

        }
    }

    /**
     * Checks only the app-level notification switch; used by stage two, by the preference observer
     * and by the button visibility check.
     */
    private fun isNotificationEnabled(): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(requireContext())
        return notificationManagerCompat.areNotificationsEnabled()

    }

    /**
     * Android O and later open the app's notification settings page, and older versions open the
     * app details page. Nothing waits for a result; onResume reruns the checks on return.
     */
    private fun openNotificationSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val notificationIntent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            notificationIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
            startActivity(notificationIntent)
        }else{
            val notificationIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            notificationIntent.data = Uri.parse("package:${context?.packageName}")
            startActivity(notificationIntent)
        }


    }

    /**
     * On M and later this opens the system exemption request with request code 1000, which
     * onActivityResult matches. Below M there is no exemption to ask for, so the app details page
     * opens instead.
     */
    private fun openBatterySetting() {
        val intent = Intent()
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {


            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.data = Uri.parse("package:${context?.packageName}")
            startActivityForResult(intent, 1000)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.parse("package:${context?.packageName}")
            startActivity(intent)
        }
    }

    /**
     * Below M there is no battery optimization, so the check passes. The non-null cast needs an
     * attached context, because a null service would throw.
     */
    fun isIgnoringBatteryOptimizations(): Boolean {
        val pwrm = context?.applicationContext?.getSystemService(Context.POWER_SERVICE) as PowerManager
        val name = context?.applicationContext?.packageName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return pwrm.isIgnoringBatteryOptimizations(name)
        } else return true
    }

    /**
     * resultCode is ignored because the exemption is read again from PowerManager. onResume also
     * restarts the full chain afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1000){

            checkBatteryOptimization()
        }
    }

    /**
     * Clears the binding and unregisters the badge receiver. Any exception, such as a null context
     * failing the !!, is printed rather than thrown.
     */
    override fun onDestroy() {
        super.onDestroy()

        _binding = null

        try {

            if (broadcastReceiver != null) {
                context!!.unregisterReceiver(broadcastReceiver)
                broadcastReceiver = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any change in network state reruns every stage from the start.
     */
    override fun networkAvailable() {
        updateConnectivityUI()
    }

    /**
     * Besides restarting, the action buttons are hidden at once instead of waiting 3 s for the
     * connectivity step.
     */
    override fun networkUnavailable() {
        updateConnectivityUI()
        hideActionButton()
    }


    /**
     * Shows no button in either branch. When connected, permitted and enabled it hides the report
     * button and leaves the send button as it is; otherwise it hides the send button.
     */
    private fun showHideSendNotificationButton(value: String) {
        val isConnected = ConnectivityReceiver.isConnected(requireContext())
        if (isConnected && isNotificationEnabled() && value == "1"){
            binding?.reportIssueButton?.visibility = View.GONE
        }else{

            binding?.sendTestNotificationButton?.visibility = View.GONE
        }
    }

    /**
     * Public, and used on network loss and while preferences reload.
     */
    fun hideActionButton(){
        binding?.let {
            it.sendTestNotificationButton.visibility = View.GONE
            it.reportIssueButton.visibility = View.GONE
            it.sendingTestLayout.visibility = View.GONE
        }
    }

    /**
     * Three outcomes. Sent and received shows success. Sent but not received shows failure with
     * the report button. Not sent shows failure with a Retry send button. Example: a send succeeds
     * before the broadcast, so the report button appears; when the broadcast lands, the receiver
     * calls again with true and the view turns to success.
     */
    private fun showReportIssueButton(apiSuccess: Boolean) {
        if (apiSuccess && notificationReceived){
           notificationReceiving()
        }else if (apiSuccess && !notificationReceived){
            binding?.let { binding ->
                binding.sendingTestLabel.text = "Notification delivery failed"
                binding.testNotificationSuccessIcon.visibility = View.VISIBLE

                binding.sendTestNotificationButton.visibility = View.GONE
                binding.reportIssueButton.visibility = View.VISIBLE

                binding.testNotificationSuccessIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_cancel_circle))

                binding.sendNotificationProgress.visibility = View.GONE
            }
        }else{
            binding?.let { binding ->
                binding.sendingTestLabel.text = "Notification delivery failed"
                binding.testNotificationSuccessIcon.visibility = View.VISIBLE

                binding.sendTestNotificationButton.visibility = View.VISIBLE
                binding.sendTestNotificationButton.text = "Retry"
                binding.reportIssueButton.visibility = View.GONE

                binding.testNotificationSuccessIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_cancel_circle))

                binding.sendNotificationProgress.visibility = View.GONE
            }
        }
    }

    /**
     * Success view: it stops progress, shows the success icon and hides both action buttons.
     */
    private fun notificationReceiving() {
        binding?.let { binding ->
            binding.sendingTestLabel.text = "Notification delivery successful"
            binding.sendNotificationProgress.visibility = View.GONE
            binding.testNotificationSuccessIcon.visibility = View.VISIBLE
            binding.reportIssueButton.visibility = View.GONE
            binding.sendTestNotificationButton.visibility = View.GONE
            binding.testNotificationSuccessIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_success_unfilled))
        }
    }

}
