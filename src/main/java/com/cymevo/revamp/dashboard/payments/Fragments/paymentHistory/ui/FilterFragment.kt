/*
 * Presents a bottom sheet for choosing a payment-history filter and stores the choice in the
 * activity-scoped PaymentVM through setFilterOption. The filter is either a preset code (12, 6 or
 * 3 for all records) or 0 for a custom date range. onViewCreated restores the radio selection from
 * the view model and wires the buttons. Tapping the date field opens an AlertDialog holding a
 * CalendarPickerView in range mode, and its picks are copied into selectedDates, which Done hands
 * to the view model. When custom is chosen and the view model has no range, setDefaultDates fills
 * in a one-month default.
 */
package com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.cymevo.R
import com.cymevo.databinding.FragmentPaymentHistoryFilterBinding
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.PaymentVM
import com.cymevo.revamp.utils.HelperClass
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.timessquare.CalendarPickerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class FilterFragment : BottomSheetDialogFragment() {


    /**
     * Set in onCreateView; binding throws if read while this is null.
     */
    private var _binding: FragmentPaymentHistoryFilterBinding ?= null
    private val binding get() = _binding!!
    /**
     * Reassigned each time the calendar dialog is inflated; showDateRangePicker relies on
     * showCalendarInDialog having set it before calling init.
     */
    private var calendarPickerView: CalendarPickerView ?= null
    private val viewModel: PaymentVM by activityViewModels()
    /**
     * Working range where the first element is the start and the last is the end.
     * showDateRangeField may replace it with the list returned by the view model.
     */
    private var selectedDates = ArrayList<Date>()

    fun getCalendarPickerView(): CalendarPickerView? {
        return calendarPickerView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentPaymentHistoryFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectedDates.clear()

        // Option 0 is the custom-range filter, so only then is the date field shown at first.
        if (viewModel.getFilterOption() == 0)
            binding.customDateLayout.visibility = View.VISIBLE
        else
            binding.customDateLayout.visibility = View.GONE

        binding.dateRange.setOnClickListener {
            showDateRangePicker(binding.dateRange)
        }

        // Registered before the restore block below, so the programmatic check there can fire this
        // listener and load the custom dates.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                com.razorpay.R.id.custom -> {
                    showDateRangeField()

                    // Shows the first and last dates as "dd MMM yyyy - dd MMM yyyy", reformatting
                    // each Date's toString text through HelperClass.
                    if (selectedDates.size > 0)
                        binding.dateRange.setText("${HelperClass.getFormatDate(selectedDates[0].toString(), "dd MMM yyyy", "E MMM dd HH:mm:ss z yyy")} - ${HelperClass.getFormatDate(selectedDates[selectedDates.size-1].toString(), "dd MMM yyyy", "E MMM dd HH:mm:ss z yyy")}")
                }
                else -> binding.customDateLayout.visibility = View.GONE
            }
        }

        binding.buttonReset.setOnClickListener {
            binding.radioGroup.check(R.id.allRecords)
            // Reset stores code 3 (all records) with whatever dates are held, then closes.
            viewModel.setFilterOption(3, selectedDates)
            dismiss()
        }

        binding.radioGroup.run {
            when (viewModel._filterOption.value) {
                0 ->{ check(com.razorpay.R.id.custom) }
                6 -> { check(R.id.bydays6) }
                12 -> { check(R.id.bydays12) }
                else -> { check(R.id.allRecords) }
            }
        }

        binding.buttonDone.setOnClickListener {

            // Stays 0 when the custom button is checked, which marks the custom path below.
            var filterId = 0

            when(binding.radioGroup.checkedRadioButtonId) {
                R.id.bydays12 -> filterId = 12
                R.id.bydays6 -> filterId = 6
                R.id.allRecords -> filterId = 3
            }

            // Presets send an emptied date list. A custom range is sent only if dates exist;
            // otherwise the sheet closes and the stored filter is left as it was.
            if (filterId != 0) {
                selectedDates.clear()
                viewModel.setFilterOption(filterId, selectedDates)
            } else {
                if (selectedDates.size > 0)
                    viewModel.setFilterOption(0, selectedDates)
            }

            dismiss()
        }

    }

    private fun showDateRangeField() {
        if (viewModel.getStartEndFilter() != null && viewModel.getStartEndFilter()!!.isNotEmpty()) {
            selectedDates = viewModel.getStartEndFilter()!!
        } else {
            setDefaultDates()
        }
        binding.customDateLayout.visibility = View.VISIBLE
    }

    private fun showCalendarInDialog(title: String, type: String, maxDate: Date, dateField: TextView) {
        val builder = AlertDialog.Builder(requireContext())
        val dialogView = FrameLayout(requireContext())
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.setCancelable(false)

        dialog.layoutInflater.inflate(R.layout.r_customized_calender_view, dialogView).apply {
            calendarPickerView = findViewById(R.id.calendar_view)
            val selectBtn = findViewById<TextView>(R.id.selectBtn)
            val selectedDateTv = findViewById<TextView> (R.id.selectedDateTv)
            val titleTv = findViewById<TextView> (R.id.title)
            val closeBtn = findViewById<TextView>(R.id.closeBtn)

            titleTv.text = title
            selectedDateTv.text = HelperClass.getFormatDate(maxDate.toString(), "dd MMM yyyy", "E MMM dd HH:mm:ss z yyyy" )

            calendarPickerView?.setOnInvalidDateSelectedListener {
            }

            selectBtn.setOnClickListener {
                dialog.dismiss()

                // When nothing is selected, the earlier selectedDates and field text are kept.
                // Otherwise every picked date is copied in order and the field shows the first to
                // the last.
                val selectedCount = calendarPickerView?.selectedDates?.size!!
                if (selectedCount > 0) {
                    selectedDates.clear()
                    for (i in 0..calendarPickerView?.selectedDates?.size!!-1)
                        selectedDates.add(calendarPickerView?.selectedDates?.get(i)!!)
                    dateField.text = "${HelperClass.getFormatDate(calendarPickerView?.selectedDates?.get(0).toString(), "dd MMM yyyy", "E MMM dd HH:mm:ss z yyy")} - ${HelperClass.getFormatDate(calendarPickerView?.selectedDates?.get(calendarPickerView?.selectedDates!!.size - 1).toString(), "dd MMM yyyy", "E MMM dd HH:mm:ss z yyy")}"
                }
            }

            closeBtn.setOnClickListener {
                dialog.dismiss()
            }
        }


        // Runs once the dialog is on screen so the picker can size itself inside it.
        dialog.setOnShowListener {
            calendarPickerView?.fixDialogDimens()
        }

        dialog.show()
    }


    fun showDateRangePicker(dateField: TextView) {
        // The picker allows dates from ten years back up to tomorrow.
        val minYear = Calendar.getInstance().apply { add(Calendar.YEAR, -10) }

        val maxDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }

        // The dialog is created first so calendarPickerView points to the newly inflated picker
        // before it is initialised below.
        showCalendarInDialog("Select Date Range", "dateRange", Date(), dateField)

        val selectedDateList = ArrayList<Date>()
        // Only the endpoints are passed, which RANGE mode uses as the preselected start and end.
        if (selectedDates.size > 0) {
            selectedDateList.add(selectedDates[0])
            selectedDateList.add(selectedDates[selectedDates.size-1])
        }

        calendarPickerView?.init(minYear.time, maxDate.time)
            ?.inMode(CalendarPickerView.SelectionMode.RANGE)
            ?.withSelectedDates(selectedDateList)

        calendarPickerView?.highlightDates(setOf(Date()))
    }

    // Default custom range: from one month ago (plus one day) up to today
    private fun setDefaultDates() {
        // Builds zero-padded dd/MM/yyyy text; Calendar.MONTH is zero-based, hence the +1. For
        // example, day 5 of month 3 gives an end of "05/03/yyyy".
        var dd = ""; var mm = ""; var yy = ""

        val calEND = Calendar.getInstance()
        if (calEND.get(Calendar.DAY_OF_MONTH) < 10)
            dd += "0"+ calEND.get(Calendar.DAY_OF_MONTH)
        else
            dd = calEND.get(Calendar.DAY_OF_MONTH).toString()

        if (calEND.get(Calendar.MONTH) + 1 < 10)
            mm += "0"+ calEND.get(Calendar.MONTH).plus(1)
        else
            mm = calEND.get(Calendar.MONTH).plus(1).toString()

        yy += calEND.get(Calendar.YEAR)
        val endDate = "$dd/$mm/$yy"
        // Subtracting a month and then adding a day gives a start one day after the same date last
        // month, for example 05/03 becomes 06/02. Calendar clamps the day, so the 31st of March
        // goes to the last day of February and then to the 1st of March.
        calEND.add(Calendar.MONTH, -1)

        calEND.add(Calendar.DAY_OF_MONTH, 1)
        dd = ""; mm = ""; yy = ""
        if (calEND.get(Calendar.DAY_OF_MONTH) < 10)
            dd += "0"+ calEND.get(Calendar.DAY_OF_MONTH)
        else
            dd = calEND.get(Calendar.DAY_OF_MONTH).toString()

        if (calEND.get(Calendar.MONTH) + 1 < 10)
            mm += "0"+ calEND.get(Calendar.MONTH).plus(1)
        else
            mm = calEND.get(Calendar.MONTH).plus(1).toString()

        yy += calEND.get(Calendar.YEAR)
        val sdf = SimpleDateFormat("E MMM dd HH:mm:ss z yyy")
        var d = "$dd/$mm/$yy"
        // Each dd/MM/yyyy string is reformatted by HelperClass into the toString-style pattern and
        // parsed back with sdf. The start and then the end are appended to selectedDates.
        d = HelperClass.getFormatDate(d, "E MMM dd HH:mm:ss z yyy", "dd/MM/yyyy")
        val minDate = sdf.parse(d)!!
        selectedDates.add(minDate)

        d = HelperClass.getFormatDate(endDate, "E MMM dd HH:mm:ss z yyy", "dd/MM/yyyy")
        val maxDate = sdf.parse(d)!!
        selectedDates.add(maxDate)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding reference when the fragment is destroyed.
        _binding = null
    }

}
