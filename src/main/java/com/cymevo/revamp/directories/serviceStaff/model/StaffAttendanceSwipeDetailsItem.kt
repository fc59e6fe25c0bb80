/*
 * Holds one Gson-decoded swipe entry and makes it Parcelable as six strings in constructor order.
 * getFinalDate turns the raw date and time strings into one display label, falling back to the raw
 * date when parsing fails.
 */
package com.cymevo.revamp.directories.serviceStaff.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale

data class StaffAttendanceSwipeDetailsItem(

        @SerializedName("device_name")
        val deviceName: String? = null,

        @SerializedName("device_id")
        val deviceId: String? = null,

        @SerializedName("swipe_status")
        val swipeStatus: String? = null,

        @SerializedName("device_type")
        val deviceType: String? = null,

        @SerializedName("swiped_date")
        val swipedDate: String? = null,

        @SerializedName("swipe_time")
        val swipeTime: String? = null
) : Parcelable {

        /**
         * Parses swipeTime as HH:mm:ss and reformats it to a 12-hour clock, so 14:05:00 becomes
         * 02:05 PM. Then it parses swipedDate as dd-MM-yyyy and reformats it as day plus short
         * month name, joining the two as "date, time". Locale.US fixes the English month names and
         * the AM/PM markers.
         */
        fun getFinalDate(): String {
                try {
                        val time = SimpleDateFormat("HH:mm:ss", Locale.US).parse(swipeTime)
                        val sdFTime = SimpleDateFormat("hh:mm a", Locale.US).format(time)
                        val date = SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(swipedDate)
                        val sdFDate = SimpleDateFormat("dd MMM", Locale.US).format(date)
                        return "$sdFDate, $sdFTime"
                } catch (e: Exception) {
                        return swipedDate ?: ""
                }
        }

        /**
         * The write order matches the constructor's parameter order, which createFromParcel relies
         * on.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(deviceName)
                parcel.writeString(deviceId)
                parcel.writeString(swipeStatus)
                parcel.writeString(deviceType)
                parcel.writeString(swipedDate)
                parcel.writeString(swipeTime)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<StaffAttendanceSwipeDetailsItem> {
                override fun createFromParcel(parcel: Parcel): StaffAttendanceSwipeDetailsItem {
                        // Kotlin evaluates arguments left to right, so each readString fills the
                        // next constructor parameter in the order writeToParcel wrote them.
                        return StaffAttendanceSwipeDetailsItem(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString()
                        )
                }

                override fun newArray(size: Int): Array<StaffAttendanceSwipeDetailsItem?> {
                        return arrayOfNulls(size)
                }
        }
}
