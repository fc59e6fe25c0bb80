/*
 * Carries one staff attendance record decoded by Gson and makes it Parcelable by hand, so it can
 * be written to an Android Parcel and rebuilt from one. writeToParcel and CREATOR.createFromParcel
 * must agree step by step: five strings, the units list, the swipe list, then staffCreatedOn.
 * Nested items are handed to the parcel code of MyUnitsCountsModel and
 * StaffAttendanceSwipeDetailsItem. A change to the order here, or to either of those nested
 * formats, makes later reads pick up the wrong values.
 */
package com.cymevo.revamp.directories.serviceStaff.model

import android.os.Parcel
import android.os.Parcelable
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.google.gson.annotations.SerializedName

data class StaffAttendanceDataItem(

        @SerializedName("profile_image")
        val profileImage: String? = null,

        @SerializedName("full_name")
        val fullName: String? = null,

        @SerializedName("staff_type")
        val staffType: String? = null,

        @SerializedName("staff_role_name")
        val staffRoleName: String? = null,

        @SerializedName("staff_id")
        val staffId: String? = null,

        @SerializedName("units")
        val units: List<MyUnitsCountsModel?>? = null,

        @SerializedName("swipe_details")
        val swipeDetails: List<StaffAttendanceSwipeDetailsItem?>? = null,

        @SerializedName("staff_created_on")
        val staffCreatedOn: String? = null
) : Parcelable {

        // Lists are written as a 0/1 presence flag, then the size, then each item behind its own 0/1 flag
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // These five strings are written in the same order createFromParcel reads them
                // back. Parcel has no field names, so reordering either side shifts every later
                // value.
                parcel.writeString(profileImage)
                parcel.writeString(fullName)
                parcel.writeString(staffType)
                parcel.writeString(staffRoleName)
                parcel.writeString(staffId)
                val units = this.units
                if (units == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(units.size)
                        for (model in units) {
                                // A null element is written as a lone 0 with no body, so the
                                // reader must check that flag before calling the nested creator.
                                if (model == null) {
                                        parcel.writeInt(0)
                                        continue
                                }
                                parcel.writeInt(1)
                                // The nested model writes its own fields inline. Its CREATOR has
                                // to consume exactly those bytes, or the swipe list that follows
                                // is misread.
                                model.writeToParcel(parcel, flags)
                        }
                }
                val swipeDetails = this.swipeDetails
                if (swipeDetails == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(swipeDetails.size)
                        for (item in swipeDetails) {
                                if (item == null) {
                                        parcel.writeInt(0)
                                        continue
                                }
                                parcel.writeInt(1)
                                item.writeToParcel(parcel, flags)
                        }
                }
                // This string comes after both lists, so it is only read correctly if every list
                // element was read back in full.
                parcel.writeString(staffCreatedOn)
        }

        /**
         * 0 means the parcel holds no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android finds the creator of a Parcelable through a static field named CREATOR, which is
         * why the companion object carries that name.
         */
        companion object CREATOR : Parcelable.Creator<StaffAttendanceDataItem> {
                override fun createFromParcel(parcel: Parcel): StaffAttendanceDataItem {
                        val profileImage = parcel.readString()
                        val fullName = parcel.readString()
                        val staffType = parcel.readString()
                        val staffRoleName = parcel.readString()
                        val staffId = parcel.readString()
                        // Reading mirrors the writer. For example, units [a, null] were written as
                        // 1, 2, 1, a's fields, 0. The reader takes flag 1, so the list is present,
                        // then size 2, then flag 1 and builds a, then flag 0 and adds null. A
                        // leading 0 gives a null list, which is different from an empty one.
                        val units: ArrayList<MyUnitsCountsModel?>?
                        if (parcel.readInt() == 0) {
                                units = null
                        } else {
                                val size = parcel.readInt()
                                units = ArrayList(size)
                                for (index in 0 until size) {
                                        units.add(if (parcel.readInt() == 0) null else MyUnitsCountsModel.CREATOR.createFromParcel(parcel))
                                }
                        }
                        val swipeDetails: ArrayList<StaffAttendanceSwipeDetailsItem?>?
                        if (parcel.readInt() == 0) {
                                swipeDetails = null
                        } else {
                                val size = parcel.readInt()
                                swipeDetails = ArrayList(size)
                                for (index in 0 until size) {
                                        // Swipe items are rebuilt by
                                        // StaffAttendanceSwipeDetailsItem's creator, which reads
                                        // its six strings in order.
                                        swipeDetails.add(if (parcel.readInt() == 0) null else StaffAttendanceSwipeDetailsItem.CREATOR.createFromParcel(parcel))
                                }
                        }
                        val staffCreatedOn = parcel.readString()
                        // The rebuilt lists are ArrayLists. Data class equality compares list
                        // contents, so a rebuilt item equals the original when its nested items
                        // do.
                        return StaffAttendanceDataItem(profileImage, fullName, staffType, staffRoleName, staffId, units, swipeDetails, staffCreatedOn)
                }

                /**
                 * Android uses this when it unparcels arrays of this type. The slots start as
                 * null.
                 */
                override fun newArray(size: Int): Array<StaffAttendanceDataItem?> {
                        return arrayOfNulls(size)
                }
        }
}
