package com.cymevo.util

import java.util.Calendar
import java.util.TimeZone

/* Helper object is used to access the common application related functions and variables */
object Helper {

    fun getClientConvertedTimeCalender(zoneId: TimeZone?): Calendar {

        val cal = Calendar.getInstance()
        // A null zoneId keeps the device default; the instant is unchanged.
        if (zoneId != null) {
            cal.timeZone = zoneId
        }
        return cal
    }


}
