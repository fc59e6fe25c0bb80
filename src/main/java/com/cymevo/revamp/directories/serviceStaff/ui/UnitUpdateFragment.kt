/*
 * Lets the user choose a unit and a start date for a service staff member in a bottom sheet, then
 * submits the change. The "ADD_CHANGE_UNIT" argument sets the title and decides whether the list
 * shows all units or the filtered list. The chosen unit and date go to UnitUpdateViewModel, and
 * Done submits them with the action and the staff id taken from the activity-scoped
 * StaffDetailViewModel. An observer on the result shows progress and toasts, and on success tells
 * the host activity through OnStaffUpdatedListener and dismisses.
 */
package com.cymevo.revamp.directories.serviceStaff.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.cymevo.R
import com.cymevo.databinding.FragmentUnitUpdateBinding
import com.cymevo.revamp.dashboard.hometab.model.UnitModel
import com.cymevo.revamp.directories.serviceStaff.adapter.UnitAdapter
import com.cymevo.revamp.directories.serviceStaff.viewmodels.StaffDetailViewModel
import com.cymevo.revamp.directories.serviceStaff.viewmodels.UnitUpdateViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.Resource
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class UnitUpdateFragment : BottomSheetDialogFragment(), UnitAdapter.OnUnitSelected {

    /* View Binding */
    private var _binding: FragmentUnitUpdateBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    var action: String = ""

    /* Get Instance of StaffDetailViewModel */
    private val staffDetailviewModel: StaffDetailViewModel by activityViewModels()
    private val unitUpdateViewModel: UnitUpdateViewModel by viewModels()

    private lateinit var staffUpdatedListener: OnStaffUpdatedListener
    private lateinit var unitAdapter: UnitAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement OnStaffUpdatedListener. A failed cast is rethrown
            // with a message naming the activity.
            staffUpdatedListener = activity as OnStaffUpdatedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnStaffUpdatedListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, because the dialog style is applied when the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentUnitUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read before setupUI because setupUI branches on it. A missing argument becomes "".
        action = arguments?.getString("ADD_CHANGE_UNIT", "") ?: ""
        setupUI()
        setupObservers()
    }

    override fun onUnitSelected(unit: UnitModel) {
        Log.d("UnitUpdateFragment", "onUnitSelected: Selected Unit => " + Gson().toJson(unit))
        // Called by the adapter when a row is tapped. The view model holds the choice until Done
        // is pressed.
        unitUpdateViewModel.updateUnit(unit)
    }

    private fun setupUI() {
        if (action == "Add / Change Unit") {
            unitAdapter =
                UnitAdapter(requireActivity(), staffDetailviewModel.getAllUnitList(), this)
        } else if (action == "Remove") {
            unitAdapter =
                UnitAdapter(requireActivity(), staffDetailviewModel.getFilteredUnitList(), this)
        }

        binding.textViewTitle.text = action
        binding.imageButtonBack.setOnClickListener { dismiss() }

        binding.recyclerViewUnit.apply {
            adapter = unitAdapter
        }

        // The two checked-change listeners keep the switches mutually exclusive and reset the
        // custom-date label. They act only when a switch turns on, so unchecking in code, as
        // showDatePicker does, leaves the label untouched.
        binding.switchToday.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                binding.switchTomorrow.isChecked = false
                binding.textViewCustomDate.text = getString(R.string.custom_date)
            }
        }

        binding.switchTomorrow.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                binding.switchToday.isChecked = false
                binding.textViewCustomDate.text = getString(R.string.custom_date)
            }
        }

        // The click listener runs after the toggle. It sends today's date as dd/MM/yyyy each time
        // the switch is tapped.
        binding.switchToday.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            val date = sdf.format(calendar.time)
            unitUpdateViewModel.updateDate(date)
            Log.i("UnitUpdateFragment", "setupUI: Today's Date - $date")
        }

        binding.switchTomorrow.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            // Calendar.add rolls past month and year ends, so the last day of a month gives the
            // first of the next.
            calendar.add(Calendar.DATE, 1)
            val date: String = sdf.format(calendar.time)
            unitUpdateViewModel.updateDate(date)
            Log.i("UnitUpdateFragment", "setupUI: Tomorrow's's Date - $date")
        }

        binding.layoutCustomDate.setOnClickListener { showDatePicker() }

        binding.buttonDone.setOnClickListener {
            unitUpdateViewModel.updateUnitDetails(
                action,
                staffDetailviewModel.serviceStaffId
            )
        }
    }

    private fun showDatePicker() {
        val now: Calendar = Calendar.getInstance()
        // The picker opens on today's date. It gets no callback here; the listener is attached
        // below.
        val datePickerDialog: DatePickerDialog = DatePickerDialog.newInstance(
            null,
            now.get(Calendar.YEAR),
            now.get(Calendar.MONTH),
            now.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog.setStyle(R.style.datePickerDialog, 0)
        // The listener is set after show, but before the user can pick a date, so no selection is
        // missed.
        datePickerDialog.show(requireActivity().supportFragmentManager, "DatePickerDialog")

        datePickerDialog.setOnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            var date = ""
            // Zero-pads the day, so dayOfMonth 7 becomes "07" and 12 stays "12".
            var day = "" + dayOfMonth
            if (dayOfMonth < 10) {
                day = "0$dayOfMonth"
            }
            var montest = "" + (monthOfYear + 1)
            // monthOfYear is 0-based, so values below 9 are months 1 to 9. For example, 8 becomes
            // "09" and 9 becomes "10".
            if (monthOfYear < 9) {
                montest = "0" + (monthOfYear + 1)
            }
            date = "$day/$montest/$year"
            // The view model always receives the dd/MM/yyyy form; only the label below uses
            // dashes.
            unitUpdateViewModel.updateDate(date)
            // Unchecks both switches so the custom date is the only active choice.
            binding.switchToday.isChecked = false
            binding.switchTomorrow.isChecked = false

            try {
                val sdfInput: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                // Re-parses the built string only so it can be shown in dd-MM-yyyy form. If
                // parsing fails, the slash form is shown instead.
                val parse: Date = sdfInput.parse("$day/$montest/$year")

                // show the picked date as dd-MM-yyyy
                val sdfOutput: DateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                binding.textViewCustomDate.text = sdfOutput.format(parse)
            } catch (e: ParseException) {
                e.printStackTrace()
                binding.textViewCustomDate.text = date
            }
            Log.i("UnitUpdateFragment", "showDatePicker: Custom Date - $date")
        }
    }

    private fun setupObservers() {
        unitUpdateViewModel.result.observe(viewLifecycleOwner, object : Observer<Resource<String>> {
            override fun onChanged(response: Resource<String>) {
                // Responses are handled only while the view is resumed; an emission arriving in
                // any other state is ignored.
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    when (response) {
                        is Resource.Success -> {
                            binding.progressBar.visibility = View.GONE
                            HelperClass.showCustomToast(requireActivity(), response.data)
                            // The host is notified before dismiss, while the fragment is still
                            // attached.
                            staffUpdatedListener.onStaffUpdated()
                            dismiss()
                        }

                        is Resource.Error -> {
                            binding.progressBar.visibility = View.GONE
                            // On error the sheet stays open, so the user can change the choice and
                            // press Done again.
                            HelperClass.showCustomErrorToast(requireActivity(), response.message)
                        }

                        is Resource.Loading -> {
                            binding.progressBar.visibility = View.VISIBLE
                        }

                        else -> {}

                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

}
