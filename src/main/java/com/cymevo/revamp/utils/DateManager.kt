/*
 * Turns a Calendar into a display label relative to the device's current date: a clock time or
 * "Today" for the same day, "Yesterday" for an adjacent day, and otherwise the caller's format.
 * Each call reads Calendar.getInstance() itself, so the result depends on the moment of the call.
 * The third function normalizes a Calendar to a Date by passing it through the given format.
 */
package com.cymevo.revamp.utils

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateManager {
    private const val TAG="DateManager"

    /**
     * The same calendar day returns HH:mm in the default locale, the previous day returns
     * "Yesterday", and anything else uses dateType; if formatting throws, the result is an empty
     * string.
     */
    fun getDateTodayYesterdayDate(dateType:SimpleDateFormat,timeValue:Calendar): String {
        val formattedDate: String
        val currentDate=Calendar.getInstance()
        Log.d(TAG, "getDateTodayYesterdayDate: day ${timeValue.get(Calendar.DAY_OF_MONTH)} currentDate${currentDate.get(Calendar.DAY_OF_MONTH)}")
        Log.d(TAG, "getDateTodayYesterdayDate: month ${timeValue.get(Calendar.MONTH)+1}  currentDate${currentDate.get(Calendar.MONTH)+1}")
        Log.d(TAG, "getDateTodayYesterdayDate: year ${timeValue.get(Calendar.YEAR)}  currentDate${currentDate.get(Calendar.YEAR)}")
        // A same-day match needs day of month, month and year all equal to the current calendar's;
        // adding 1 to MONTH on both sides does not change the comparison.
        if ( currentDate.get(Calendar.DAY_OF_MONTH)== timeValue.get(Calendar.DAY_OF_MONTH) && currentDate.get(Calendar.MONTH)+1== timeValue.get(Calendar.MONTH)+1 && currentDate.get(Calendar.YEAR)== timeValue.get(Calendar.YEAR)
        ) {
            // Same day: show only the time
            val dateFormat= SimpleDateFormat("HH:mm", Locale.getDefault())
             formattedDate=dateFormat.format(timeValue.timeInMillis)
        } else if (((currentDate.get(Calendar.DAY_OF_MONTH) )-1== timeValue.get(Calendar.DAY_OF_MONTH) && currentDate.get(Calendar.MONTH)+1== timeValue.get(Calendar.MONTH)+1 && timeValue.get(Calendar.YEAR)== currentDate.get(Calendar.YEAR))) {
            formattedDate="Yesterday"
        } else {
            formattedDate= try {
                dateType.format(timeValue.time)
            }catch (e:Exception){
                ""
            }
        }
        return formattedDate
    }
    /**
     * Works like getDateTodayYesterdayDate, except that the same day yields "Today" instead of a
     * clock time and the adjacent-day test uses an absolute difference.
     */
    fun getDateTodayYesterdayNames(dateType:SimpleDateFormat,timeValue:Calendar): String {
        val formattedDate: String
        val currentDate=Calendar.getInstance()
        Log.d(TAG, "getDateTodayYesterdayDate: day ${timeValue.get(Calendar.DAY_OF_MONTH)} currentDate${currentDate.get(Calendar.DAY_OF_MONTH)}")
        Log.d(TAG, "getDateTodayYesterdayDate: month ${timeValue.get(Calendar.MONTH)+1}  currentDate${currentDate.get(Calendar.MONTH)+1}")
        Log.d(TAG, "getDateTodayYesterdayDate: year ${timeValue.get(Calendar.YEAR)}  currentDate${currentDate.get(Calendar.YEAR)}")
        if ( currentDate.get(Calendar.DAY_OF_MONTH)== timeValue.get(Calendar.DAY_OF_MONTH) && currentDate.get(Calendar.MONTH)+1== timeValue.get(Calendar.MONTH)+1 && currentDate.get(Calendar.YEAR)== timeValue.get(Calendar.YEAR)
        ) {
            formattedDate="Today"
        } else if (Math.abs( currentDate.get(Calendar.DAY_OF_MONTH)- timeValue.get(Calendar.DAY_OF_MONTH))==1 && currentDate.get(Calendar.MONTH)+1== timeValue.get(Calendar.MONTH)+1 && timeValue.get(Calendar.YEAR)== currentDate.get(Calendar.YEAR)) {
            formattedDate="Yesterday"
        } else {
            formattedDate= try {
                dateType.format(timeValue.time)
            }catch (e:Exception){
                ""
            }
        }
        return formattedDate
    }
    // Round-trips the date through the format; falls back to the current date on any failure
    fun getFormattedOrTodayDateObject(dateType:SimpleDateFormat,calendar: Calendar?):Date{
        return try {
            if (calendar!=null){
                // Formatting and then parsing drops every field the pattern lacks; with a
                // "dd/MM/yyyy" pattern, for example, the time of day becomes midnight. A null
                // parse result falls back to Date().
                dateType.parse(dateType.format(calendar!!.time)) ?: Date()
            }else{
                dateType.parse(dateType.format(Calendar.getInstance().time)) ?: Date()
            }
        }catch (e:Exception){
            // The catch first retries with the current date through the same format, and it
            // returns a raw Date() only if that also throws.
            try {
                dateType.parse(dateType.format(Calendar.getInstance().time)) ?: Date()
            }catch (e:Exception){
            Date()
            }
        }
    }
}
