/*
 * A full-height bottom sheet where the user picks settings for a broadcast whose message text
 * arrives in the fragment arguments: the audience (a group, or blocks and units), the delivery
 * medium, whether defaulters are excluded, and an optional scheduled date and time. Every choice
 * is written straight into the activity-scoped BroadcastViewModel, which the host activity shares,
 * rather than being kept in this fragment. Block and unit choices come back from
 * MultiSelectBlockActivity through onActivityResult under request code 111. Pressing post asks the
 * view model to send, and the sendBroadcast observer shows progress, shows errors, or finishes the
 * host activity with RESULT_OK on success.
 */
package com.cymevo.revamp.broadcast.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentSettingsBinding
import com.cymevo.revamp.broadcast.data.PreferenceRepository
import com.cymevo.revamp.broadcast.multiSelectBlock.MultiSelectBlockActivity
import com.cymevo.revamp.broadcast.multiSelectBlock.models.BlockUnit
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.broadcast.viewmodels.BroadcastViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray

class SettingsFragment : BottomSheetDialogFragment() {

    private var _binding : FragmentSettingsBinding? = null
    /**
     * Non-null view of the binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding : FragmentSettingsBinding get() = _binding!!
    private val broadcastViewModel: BroadcastViewModel by activityViewModels()
    private lateinit var preferences : SharedPreferences
    /**
     * Lazy, because requireContext() would throw if it ran while the fragment was being
     * constructed.
     */
    private val preferenceRepository: PreferenceRepository by lazy { PreferenceRepository(requireContext()) }

    private var blockId: String = ""
    private var blockName: String = ""
    private var unitList: ArrayList<String>? = ArrayList()
    private var blockList: ArrayList<String>? = ArrayList()
    /**
     * Last block/unit selection, sent back to MultiSelectBlockActivity as JSON so the picker can
     * reopen with it.
     */
    private var blockUnitList: List<BlockUnit> = mutableListOf()
    var isCusomMessage = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The message is pushed into the shared view model here, so it is present before any view
        // code reads it.
        arguments?.getString("BROADCAST_MESSAGE")?.let { message ->
            Log.i("SettingsFragment", "onAttach: Broadcast message - $message")
            broadcastViewModel.message = message
        }
        // getBoolean gives false for a missing key, so this runs whenever arguments exist; it is
        // skipped only when there are no arguments.
        arguments?.getBoolean("CUSTOM_MESSAGE")?.let { isCusomMessage ->
            Log.i("SettingsFragment", "onAttach: Is custom message - $isCusomMessage")
            this@SettingsFragment.isCusomMessage = isCusomMessage
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Removes the dim layer, so the screen behind the sheet is not darkened.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // Layout params and state can only be changed once the sheet view exists, which is why
        // this waits for the dialog to show.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog)
                .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                setupFullHeight(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupObservers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are cancelled, lack data, or carry a different request code are ignored,
        // and the earlier selection stays.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            blockList = data.getStringArrayListExtra("SELECTED_BLOCK_List")
            unitList = data.getStringArrayListExtra("SELECTED_UNIT_List")
            val blockUnits = data.getStringExtra("blockUnitList")

            // Only an empty (non-null) selection clears the array
            when {
                blockList?.isEmpty() == true -> broadcastViewModel.blockArray = null
                else -> broadcastViewModel.blockArray = JSONArray(blockList)
            }

            when {
                unitList?.isEmpty() == true -> broadcastViewModel.unitArray = null
                else -> broadcastViewModel.unitArray = JSONArray(unitList)
            }

            when {
                // The label counts units if any were picked and otherwise counts blocks; for
                // example 3 blocks with 0 units gives "3 Blocks Selected", and 3 blocks with 5
                // units gives "5 Units Selected".
                unitList?.size == 0 ->
                    binding.textViewBlockUnit.text = "${blockList?.size} Blocks Selected"

                else -> binding.textViewBlockUnit.text = "${unitList?.size} Units Selected"
            }

            // The raw list is kept so the next launch of the picker can show the same selection
            // again.
            blockUnitList = Gson().fromJson(
                blockUnits,
                object : TypeToken<List<BlockUnit>>() {}.type
            )
        }
    }

    private fun setupUI() = with(binding) {
        // The SMS medium is offered only when the stored login flag enables it and the message is
        // not custom; otherwise its switch and note are hidden.
        preferences = requireActivity().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)

        when{
            preferences.getBoolean("is_sms_module_enabled", false) ->
                if(!isCusomMessage){
                    showSmsMedium()
                }else{
                    hideSmsMedium()
                }
            else -> hideSmsMedium()
        }

        imageButtonBack.setOnClickListener { dismiss() }


        // This runs before the listener below is attached, so it only sets the starting look and
        // does not write an audience into the view model.
        switchGroup.isChecked = true
        disableBlockAndUnit()

        // The two audience switches flip each other so that exactly one stays on. Turning group
        // off sets block/unit on, whose listener then sets group off; that does not fire again
        // because the switch is already off. CompoundButton reports only real changes, which stops
        // the loop.
        switchGroup.setOnCheckedChangeListener { _, b ->
            when {
                b -> {
                    broadcastViewModel.audience = "AUDIENCE_GROUP"
                    switchBlockUnit.isChecked = false
                    enableGroup()
                }

                else -> {
                    // Clears the preference repository when the group audience is dropped;
                    // disableGroup below also resets the chosen group type.
                    preferenceRepository.clearData()
                    switchBlockUnit.isChecked = true
                    disableGroup()
                }
            }
        }


        switchBlockUnit.setOnCheckedChangeListener { _, b ->
            when {
                b -> {
                    broadcastViewModel.audience = "AUDIENCE_BLOCK_AND_UNIT"
                    switchGroup.isChecked = false
                    enableBlockAndUnit()
                }

                else -> {
                    switchGroup.isChecked = true
                    disableBlockAndUnit()
                }
            }
        }

        textViewGroup.setOnClickListener {
            val inst = GroupTypeFragment()
            // The group chooser writes into the same shared view model, and the groupType observer
            // updates this label.
            inst.show(requireActivity().supportFragmentManager, inst.tag)
        }
        textViewBlockUnit.setOnClickListener {
            val intent = Intent(requireActivity(), MultiSelectBlockActivity::class.java)
            intent.putExtra("blockUnitList", Gson().toJson(blockUnitList))
            // startActivityForResult on the fragment sends the result back to this fragment's
            // onActivityResult, matched by the 111 code.
            startActivityForResult(intent, 111)
        }

        switchMediumApp.setOnCheckedChangeListener { _, b ->
            when {
                // Each medium switch writes its own field, and "-1" is stored when it is off, so
                // the app and SMS media are chosen independently.
                b -> broadcastViewModel.medium = "MEDIUM_APP"
                else -> broadcastViewModel.medium = "-1"
            }
        }
        switchMediumSMS.setOnCheckedChangeListener { _, b ->
            when {
                b -> broadcastViewModel.mediumSMS = "MEDIUM_SMS"
                else -> broadcastViewModel.mediumSMS = "-1"
            }
        }

        // Restored from the view model, so a reopened sheet shows the earlier choice.
        switchExcludeDefaulters.isChecked = broadcastViewModel.excludeDefaulters
        switchExcludeDefaulters.setOnCheckedChangeListener { _, b ->
            broadcastViewModel.excludeDefaulters = b
        }

        disableSchedule()
        // The schedule flag is stored before the fields are enabled or disabled, and the post
        // button text shows which mode is active.
        switchScheduleForLater.setOnCheckedChangeListener { _, b ->
            broadcastViewModel.scheduleBroadcast = b

            when {
                b -> {
                    enableSchedule()
                    buttonPost.text = getString(R.string.post_later)
                }

                else -> {
                    disableSchedule()
                    buttonPost.text = getString(R.string.post_now)
                }
            }
        }
        textViewDate.setOnClickListener {
            showDatePicker()
        }
        textViewTime.setOnClickListener {
            // A date is required first, because showTimePicker compares the stored date with today
            // to set the earliest allowed time.
            val sched = broadcastViewModel.scheduledDate
            when {
                sched.isEmpty() -> {
                    HelperClass.showCustomErrorToast(requireActivity(), "Please select date")
                }

                else -> {
                    showTimePicker()
                }
            }
        }

        buttonPost.setOnClickListener {
            ACHelper.setAnalayticUserActions("AdminTools_PostNowButton_Click", requireActivity())
            // The result comes back through the sendBroadcast observer in setupObservers.
            broadcastViewModel.sendBroadcast()
        }
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val y = calendar.get(Calendar.YEAR)
        val m = calendar.get(Calendar.MONTH)
        val d = calendar.get(Calendar.DAY_OF_MONTH)

        // The picker starts at today, and minDate below blocks earlier days.
        val datePickerDialog =
            DatePickerDialog.newInstance(null, y, m, d)


        datePickerDialog.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog.setStyle(R.style.datePickerDialog, 0)
        datePickerDialog.show(requireActivity().supportFragmentManager, "DatePickerDialog")
        val currentDate = Calendar.getInstance()
        datePickerDialog.minDate = currentDate

        datePickerDialog.setOnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val selectedDay: String? = when {
                dayOfMonth < 10 -> {
                    ("0$dayOfMonth")
                }

                else -> {
                    ("" + dayOfMonth)
                }
            }
            val selectedMonth: String? = when {
                (monthOfYear < 9) -> {
                    ("0" + (monthOfYear + 1))
                }

                else -> {
                    ("" + (monthOfYear + 1))
                }
            }

            val dateString = "$selectedDay/$selectedMonth/$year"
            // The view model gets the slash form; only the label uses the dashed form built below.
            broadcastViewModel.selectDate(dateString)

            try {
                val inputDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                val outputDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)

                // Parsing and reformatting only turns slashes into dashes for display; if parsing
                // fails, the label falls back to the slash form.
                val fromDate = inputDateFormat.parse("$selectedDay/$selectedMonth/$year")
                val date = outputDateFormat.format(fromDate as Date)
                binding.textViewDate.text = date
            } catch (e: ParseException) {
                e.printStackTrace()
                binding.textViewDate.text = dateString
            }
            // This is the field that the time picker's date check and isToday test read.
            broadcastViewModel.scheduledDate = dateString
            Log.i("SettingsFragment", "showDatePicker: Date - $dateString")
        }

    }

    private fun showTimePicker() {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        val timePickerDialog = TimePickerDialog.newInstance(null, hour, minute, true)

        // For a date of today, times before now cannot be picked
        if (broadcastViewModel.scheduledDate.isNotEmpty()) {
            try {
                // The pattern matches the string stored by showDatePicker; a string that does not
                // parse is logged and leaves no minimum time.
                val sdf = SimpleDateFormat("dd/MM/yyyy")
                val calDate = sdf.parse(broadcastViewModel.scheduledDate)
                // isToday compares against the device's current day, so the limit applies only
                // when the chosen day is today.
                val today = DateUtils.isToday(calDate!!.time)
                if (today) {
                    val currentTime = Calendar.getInstance()
                    timePickerDialog.setMinTime(
                        currentTime[Calendar.HOUR_OF_DAY],
                        currentTime[Calendar.MINUTE],
                        currentTime[Calendar.SECOND]
                    )
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        timePickerDialog.version = TimePickerDialog.Version.VERSION_2
        timePickerDialog.setStyle(R.style.datePickerDialog, 0)
        timePickerDialog.show(requireActivity().supportFragmentManager, "TimePickerDialog")
        timePickerDialog.setOnTimeSetListener { _, hourOfDay, minute, _ ->
            run {
                // Minutes are not padded in the label, so 14:05 shows as "14 h 5 m"; the view
                // model gets the hour and minute as separate strings.
                val timeString = "$hourOfDay h $minute m"
                binding.textViewTime.text = timeString
                broadcastViewModel.selectHour(hourOfDay.toString())
                broadcastViewModel.selectMinute(minute.toString())
                Log.i("SettingsFragment", "showTimePicker: Time - $timeString")
            }
        }

    }

    private fun enableGroup() = with(binding) {
        textViewGroup.isEnabled = true
        textViewGroup.setTextColor(Color.parseColor("#333333"))
    }

    private fun disableGroup() = with(binding) {
        textViewGroup.isEnabled = false
        textViewGroup.setTextColor(Color.parseColor("#E2E2E2"))
        // Resets the group selection to id "0" with a placeholder label, and the groupType
        // observer then shows that label on textViewGroup.
        broadcastViewModel.selectGroupType("0" to "Select Group")
    }

    private fun enableBlockAndUnit() = with(binding) {
        textViewBlockUnit.isEnabled = true
        textViewBlockUnit.setTextColor(Color.parseColor("#333333"))
    }

    private fun disableBlockAndUnit() = with(binding) {
        textViewBlockUnit.isEnabled = false
        textViewBlockUnit.setTextColor(Color.parseColor("#E2E2E2"))
    }

    private fun enableSchedule() = with(binding) {
        textViewDate.isEnabled = true
        textViewTime.isEnabled = true
        textViewDate.setTextColor(Color.parseColor("#333333"))
        textViewTime.setTextColor(Color.parseColor("#333333"))
    }

    private fun disableSchedule() = with(binding) {
        textViewDate.isEnabled = false
        textViewTime.isEnabled = false
        textViewDate.setTextColor(Color.parseColor("#E2E2E2"))
        textViewTime.setTextColor(Color.parseColor("#E2E2E2"))
        // Only the labels go back to their placeholders; the date, hour and minute already in the
        // view model are not touched here.
        textViewDate.text = getString(R.string.choose_date)
        textViewTime.text = getString(R.string.choose_time)
    }

    private fun setupObservers(){
        // Tied to viewLifecycleOwner so these callbacks stop before the binding is cleared in
        // onDestroyView.
        broadcastViewModel.groupType.observe(viewLifecycleOwner){
            binding.textViewGroup.text = it?.second
        }

        broadcastViewModel.sendBroadcast.observe(viewLifecycleOwner){
            when(it){
                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomErrorToast(requireActivity(), it.message)
                }
                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // The success payload is cast to String to use as the toast text.
                    HelperClass.showCustomToast(requireActivity(), it.data as String)

                    val resultIntent = Intent()
                    // Success closes the whole host activity and reports RESULT_OK to whatever
                    // started it, not just this sheet.
                    requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                    requireActivity().finish()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; after this, binding access throws until a new view is made.
        _binding = null
    }

    private fun showSmsMedium() = with(binding){
        layoutMediumSMS.visibility = View.VISIBLE
        textViewSMSNote.visibility = View.VISIBLE
    }
    private fun hideSmsMedium() = with(binding){
        layoutMediumSMS.visibility = View.GONE
        textViewSMSNote.visibility = View.GONE
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        // MATCH_PARENT makes the sheet fill the screen, and together with STATE_EXPANDED in the
        // show listener it opens fully.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }
}
