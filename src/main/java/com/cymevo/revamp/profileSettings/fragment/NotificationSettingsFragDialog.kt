/*
 * Shows a bottom-sheet dialog where the user views and edits notification preferences, then saves
 * each change to SettingsVM. When the view is set up, initSetData starts two loads at once:
 * per-topic preferences, which fill a RecyclerView through NotificationPrefAdapter, and an
 * SMS/email JSON string, which drives a switch and a frequency picker. Edits from the adapter
 * lambda and from callBack both go through savingDataToLocalList, which updates the shared
 * userPrefList in place and sends the whole list. After each preference save the dialog reloads
 * from the server. SMS and email edits are saved as single-key maps.
 */
package com.cymevo.revamp.profileSettings.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.databinding.FragmentNotificationSettingsFragDialogBinding
import com.cymevo.notifications.NotificationPrefModel
import com.cymevo.revamp.dashboard.fragments.NotificationTestFragment
import com.cymevo.revamp.profileSettings.SettingsVM
import com.cymevo.revamp.profileSettings.adapter.NotificationPrefAdapter
import com.cymevo.revamp.utils.CommonSelectionBottomSheet.CommonSelectionBottomSheet
import com.cymevo.revamp.utils.CommunicatorManager
import com.cymevo.util.BaseBottomFragment
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.json.JSONObject

/**
 * The base class takes the layout to inflate and calls the init* hooks; the CommunicatorManager
 * callBack receives selections made in child sheets.
 */
class NotificationSettingsFragDialog : BaseBottomFragment(R.layout.fragment_notification_settings_frag_dialog,true), View.OnClickListener, CommunicatorManager {

    lateinit var binding: FragmentNotificationSettingsFragDialogBinding
    /**
     * Scoped to this fragment by viewModels(), so it lives only as long as this dialog.
     */
    val settingsVM: SettingsVM by viewModels()
    val TAG = "NotificationSettingsFD"

    /**
     * Display labels for the email-frequency picker, filled by updateMailSMSUI; the index lookups
     * below expect this exact order, Never first and Sunday last.
     */
    val ListEmailFreq = ArrayList<String>()
    private var isSMSNotify : Boolean = false
    private var bACNews : Boolean = false
    /**
     * Raw server value such as "daily" or "monday", not the display label; the lookup functions
     * translate it in both directions.
     */
    var emailFreq = ""
    private var recyclerHeaderSettings: RecyclerView? = null
    /**
     * Single backing list shared with the adapter, so edits made here are visible to the adapter
     * and are sent whole on every save.
     */
    private val userPrefList = mutableListOf<NotificationPrefModel.UserPref>()
    override fun initVariables() {

    }

    companion object {
        fun newInstance(): NotificationSettingsFragDialog {
            val dialog = NotificationSettingsFragDialog()
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the custom bottom-sheet theme before the dialog is created in onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        arguments?.let {
        }
    }

    override fun initViews(view: View) {
        binding = FragmentNotificationSettingsFragDialogBinding.bind(view)
        recyclerHeaderSettings = binding.headerSettings

        // Opens the test screen on the activity's fragment manager, not childFragmentManager, so
        // it is not a child of this dialog.
        view.findViewById<LinearLayout>(R.id.notification_test_result).setOnClickListener {
            val frag = NotificationTestFragment()
            frag.show(requireActivity().supportFragmentManager, frag.tag)
        }
    }

    override fun initListeners() {
        binding.imgBack.setOnClickListener {
            dismiss()
        }
    }

    override fun initSetData() {

        getUserPreferences(true)
    }

    /**
     * useShimmer picks the loading indicator: true shows the shimmer placeholder and hides the
     * troubleshoot row, as on first load; false uses the base progress indicator, as for reloads
     * after a save.
     */
    private fun getUserPreferences(useShimmer :Boolean) {
        if (useShimmer)
        {
            view!!.findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.troubleshootLayout).visibility = View.GONE
        }
        else
            progressManager(VISIBLE)

        // Callback arguments are the parsed model, a token-refresh flag, an exception flag and an
        // optional message to toast.
        settingsVM.getUserPreferences(context){
                model, isTokenRefresh ,isException,message ->

            try {
                if (message != null && !message.isEmpty() && context != null)
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

                // Hides the same indicator that was shown above, picked again by useShimmer.
                if (useShimmer)
                {
                    view!!.findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.troubleshootLayout).visibility = View.VISIBLE
                }
                else
                    progressManager(GONE)

                // A refreshed token means this response has no usable data, so the whole load is
                // repeated with the shimmer; otherwise a non-null model rebuilds the list.
                if(isTokenRefresh){
                    getUserPreferences(true)
                }else {
                    model?.let {
                        setDataToSettingsList(it)
                    }
                }
                // Runs after the token and model branch, so a failed load closes the dialog.
                if (isException){
                    dismiss()
                }
            }
            catch (e : java.lang.Exception){
            }
        }

        // Runs alongside the preference request; this callback receives a raw JSON string instead
        // of a parsed model.
        settingsVM.getNotificationSMSSettings(context){
                model, isTokenRefresh ,isException,message ->

            if (message != null && !message.isEmpty() && context != null)
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()


            // A null or empty response hides the SMS/email section completely instead of showing
            // default values.
            if (model != null && model.isNotEmpty())
            {
                val obj = JSONObject(model)
                // "1" turns SMS on; any other value turns it off. The switch listener writes back
                // "1" or "0".
                isSMSNotify =  obj.getString("sms_notify") == "1"
                bACNews = obj.getString("receive_occass_ac_news") == "real_time"
                // Stored without translation; getItemPositionItem maps it to a label, and unknown
                // values show "Never".
                emailFreq = obj.getString("rt_email_notify")

                binding.mailSmsHeader.visibility = VISIBLE
                binding.mailSmsMain.visibility = VISIBLE

                updateMailSMSUI()
            }
            else{
                binding.mailSmsHeader.visibility = GONE
                binding.mailSmsMain.visibility = GONE
            }
        }
    }

    /**
     * Rebuilds the picker labels, binds the loaded values and attaches the click and switch
     * listeners; it runs again on every successful SMS/email load.
     */
    private fun updateMailSMSUI() {

        // Cleared first so that repeated loads do not append a second set of ten labels.
        ListEmailFreq.clear()

        ListEmailFreq.add("Never")
        ListEmailFreq.add("Real Time")
        ListEmailFreq.add("Daily")
        ListEmailFreq.add("Weekly - Every Mon")
        ListEmailFreq.add("Weekly - Every Tue")
        ListEmailFreq.add("Weekly - Every Wed")
        ListEmailFreq.add("Weekly - Every Thu")
        ListEmailFreq.add("Weekly - Every Fri")
        ListEmailFreq.add("Weekly - Every Sat")
        ListEmailFreq.add("Weekly - Every Sun")


        // Setting isChecked before the listener below is attached keeps the loaded value from
        // being saved back on first display.
        binding.includeSms.selectSwitch.isChecked = isSMSNotify
        binding.includeSms.txtLabel.text = "SMS"
        binding.includeSms.txtDesc.text = "Get informed when a new topic, or reply is posted"
        binding.includeEmailFrequency.dropDownHeader.text = "Email Frequency"
        binding.includeEmailFrequency.txtDescDrop.text = "Get informed when a new topic, or reply is posted in discussion feed/groups"
        binding.includeEmailFrequency.txtAlertTone.text=  getItemPositionItem()


        binding.includeEmailFrequency.viewMainAlert.setOnClickListener {
            // Passes the current index so the picker can mark the stored choice, e.g. "daily"
            // gives 2.
            val pos = getItemPosition()
            val alertTones = CommonSelectionBottomSheet.newInstance(
                "Select Email Frequency", ListEmailFreq,
                object : CommonSelectionBottomSheet.Companion.ItemManager {
                    override fun onItemSelected(position: Int) {
                        // Turns the chosen label back into its server value, e.g. "Weekly - Every
                        // Wed" becomes "wednesday", then saves only that key.
                        emailFreq = setNotificationPrefData(ListEmailFreq.get(position))

                        binding.includeEmailFrequency.txtAlertTone.text=  ListEmailFreq[position]
                        Log.d(TAG, "onItemSelected: emailFreq $emailFreq")
                        val map = HashMap<String,String>()
                        map["rt_email_notify"] = emailFreq
                        saveEmailSMS(map)
                    }
                }, pos)
            alertTones?.show(childFragmentManager, alertTones?.tag)
        }



        binding.includeSms.selectSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            isSMSNotify = isChecked
            Log.d(TAG, "updateMailSMSUI:isSMSNotify $isSMSNotify")
            // Sends the switch state as "1" or "0", the same form the SMS settings load reads.
            val status = if (isSMSNotify) 1 else 0
            val map = HashMap<String,String>()
            map["sms_notify"] = status.toString()
            saveEmailSMS(map)
        }
    }


    /**
     * Refills the shared list, then builds a new adapter each time instead of notifying the old
     * one.
     */
    private fun setDataToSettingsList(model: NotificationPrefModel) {

        userPrefList.clear()
        userPrefList.addAll(model.userPref)

        // Edits from the adapter come back through the lambda, with id, user selection and type,
        // and go to savingDataToLocalList.
        var adapterHeader = NotificationPrefAdapter(
            R.layout.notification_cell,
            userPrefList, requireActivity(),
            { id, command , type -> savingDataToLocalList(id, command,type) },
            NotificationSettingsFragDialogPlayMediaClicked.INSTANCE, this, childFragmentManager
        )
        recyclerHeaderSettings?.setAdapter(adapterHeader)
    }

    /**
     * Scans every element of every preference group and sets the selection on each element whose
     * non-empty id matches, so duplicate ids are all updated; type is not used. The full list is
     * then saved.
     */
    private fun savingDataToLocalList(id: String, command: String?,type : String?) {
        for (i in 0 until userPrefList.size) {
            val options = userPrefList[i].elements

            for (j in 0 until options.size) {
                val option_id = options[j].id
                if (option_id.isNotEmpty() && options[j].id == id) {
                    options[j].setUserSelection(command)
                }
            }
            userPrefList[i].setElements(options)
        }
        saveUserPreferences(userPrefList)
    }

    /**
     * Saves only the keys in map, e.g. {"sms_notify": "0"}; the callback just shows any message
     * and hides the progress bar.
     */
    fun saveEmailSMS(map : HashMap<String,String>){

        progressBar?.visibility = VISIBLE

        settingsVM.saveMailSms(context, map)
        {
            isSuccess, message ,isException,isTokenRefresh->

            try {

                if (message != null && !message.isEmpty() && context != null)
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

                progressBar?.visibility = GONE
            }
            catch (e : java.lang.Exception){
                return@saveMailSms
            }
        }
    }

    /**
     * Sends the full preference list and then reloads it from the server, so the screen shows what
     * was stored.
     */
    private fun saveUserPreferences(userPref: List<NotificationPrefModel.UserPref>) {

        progressBar?.visibility = VISIBLE

        settingsVM.saveUserPreferences(context, userPref)
        {
            isSuccess, message ,isException,isTokenRefresh->

            try {

                if (message != null && !message.isEmpty() && context != null)
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

                progressBar?.visibility = GONE


                // A refreshed token starts the same save again; the reload below still runs for
                // this response.
                if(isTokenRefresh){
                    saveUserPreferences(userPref)
                }

                // Passes false so the reload uses the progress bar instead of the shimmer.
                getUserPreferences(false)
            }
            catch (e : java.lang.Exception){
                return@saveUserPreferences
            }
        }
    }



    override fun onClick(v: View?) {
        val tag = v?.tag
    }

    /**
     * On show, expands the sheet fully; skipCollapsed makes a downward drag hide the sheet instead
     * of stopping at the collapsed height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            val sheetDialog = it as BottomSheetDialog
            val bottomSheet = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behaviour = BottomSheetBehavior.from(bottomSheet)
                if (behaviour.state != BottomSheetBehavior.STATE_EXPANDED) {
                    behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                    behaviour.skipCollapsed = true

                }
            }
        }
        return dialog
    }

    /**
     * Handles selections returned by a child sheet as AlertToneSettingsFragDialog.DataManager and
     * applies them the same way as adapter edits.
     */
    override fun callBack(parcelable: Parcelable?) {
        val data = parcelable as AlertToneSettingsFragDialog.DataManager?
        data?.let {
            savingDataToLocalList(it.id,it.user_selection,it.type)
        }
    }

    // Maps the stored email frequency value to its index in ListEmailFreq
    fun getItemPosition(): Int {
        // Each entry is a distinct label, so indexOf(ListEmailFreq[n]) returns n; for example
        // "friday" gives 7, and unknown values give 0 (Never).
        return when (emailFreq) {
            "yes" -> ListEmailFreq.indexOf(ListEmailFreq[1])
            "daily" -> ListEmailFreq.indexOf(ListEmailFreq[2])
            "monday" -> ListEmailFreq.indexOf(ListEmailFreq[3])
            "tuesday" -> ListEmailFreq.indexOf(ListEmailFreq[4])
            "wednesday" -> ListEmailFreq.indexOf(ListEmailFreq[5])
            "thursday" -> ListEmailFreq.indexOf(ListEmailFreq[6])
            "friday" -> ListEmailFreq.indexOf(ListEmailFreq[7])
            "saturday" -> ListEmailFreq.indexOf(ListEmailFreq[8])
            "sunday" -> ListEmailFreq.indexOf(ListEmailFreq[9])
            "never" -> ListEmailFreq.indexOf(ListEmailFreq[0])
            else -> ListEmailFreq.indexOf(ListEmailFreq[0])
        }
    }

    /**
     * Same mapping as getItemPosition but returns the label, e.g. "sunday" gives "Weekly - Every
     * Sun"; it must run after ListEmailFreq is filled or get() throws.
     */
    fun getItemPositionItem(): String {
        return when (emailFreq) {
            "yes" -> ListEmailFreq.get(1)
            "daily" -> ListEmailFreq.get(2)
            "monday" -> ListEmailFreq.get(3)
            "tuesday" -> ListEmailFreq.get(4)
            "wednesday" -> ListEmailFreq.get(5)
            "thursday" -> ListEmailFreq.get(6)
            "friday" -> ListEmailFreq.get(7)
            "saturday" -> ListEmailFreq.get(8)
            "sunday" -> ListEmailFreq.get(9)
            "never" -> ListEmailFreq.get(0)
            else -> ListEmailFreq.get(0)
        }
    }
    /**
     * Turns a display label back into the server value; null or any other label gives "never",
     * e.g. "Daily" gives "daily" and "Real Time" gives "real time".
     */
    fun setNotificationPrefData(selection: String?): String {
        var preference = "never"
        when (selection) {
            "Never" -> preference = "never"
            "Real Time" -> preference = "real time"
            "Daily" -> preference = "daily"
            "Weekly - Every Mon" -> preference = "monday"
            "Weekly - Every Tue" -> preference = "tuesday"
            "Weekly - Every Wed" -> preference = "wednesday"
            "Weekly - Every Thu" -> preference = "thursday"
            "Weekly - Every Fri" -> preference = "friday"
            "Weekly - Every Sat" -> preference = "saturday"
            "Weekly - Every Sun" -> preference = "sunday"
        }
        return preference

    }

}
