/*
 * Wraps a DatePickerDialog in a DialogFragment that opens on today's date and reports the picked
 * date to a DateManager as three strings. onCreateDialog builds the dialog with the Context given
 * to the constructor. The listener zero-pads the day and month before it calls onDateChange. When
 * startFromToday is true, the current time becomes the picker's lower limit.
 */
package com.cymevo.revamp.utils.DateSelectionCommon

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.DialogFragment

import java.util.Calendar

class DateSelectionFragment(
    private val localContext: Context,
    private val startFromToday: Boolean? = false,
    val ondate: DateManager
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the current date as the default date in the picker
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        // Create a new instance of DatePickerDialog and return it
        val existingTimePickerDialog = DatePickerDialog(localContext, { _, year, monthOfYear, dayOfMonth ->
            var smonth = dayOfMonth.toString()
            // Calendar months count from 0, so January (0) becomes "1" and is then padded to "01";
            // smonth holds the day, so 7 becomes "07".
            var smnth = "" + (monthOfYear + 1)
            val syear = year.toString()
            val zero = "0"
            if (smonth.length < 2) {
                smonth = zero + smonth
            }
            if (smnth.length < 2) {
                smnth = zero + smnth
            }
            ondate.onDateChange(
                syear, smnth, smonth
            )
        }, year, month, day)
        val currentDate = Calendar.getInstance()
        // A null startFromToday counts as false and leaves the picker with no lower limit.
        if (startFromToday == true) {
            existingTimePickerDialog.datePicker.minDate = currentDate.timeInMillis
        }
        return existingTimePickerDialog
    }

    interface DateManager : Parcelable {
        fun onDateChange(selectedYear: String, selectedMonth: String, selectedDay: String)

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel?, flags: Int) {}
    }
}
