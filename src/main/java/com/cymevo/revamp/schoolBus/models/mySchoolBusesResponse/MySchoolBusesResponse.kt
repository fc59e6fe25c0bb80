/*
 * Holds the list of bus detail items that Gson maps from the "school_bus_details" key, and makes
 * it Parcelable so it can be passed between Android components. The parcel layout is a presence
 * flag for the list, then its size, then for each entry a presence flag followed by that item's
 * own fields. The reading constructor must consume values in exactly this order.
 */
package com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MySchoolBusesResponse(
    @SerializedName("school_bus_details")
    val schoolBusDetails: List<SchoolBusDetailsItem?>? = null
) : Parcelable {
    /**
     * Reads back what writeToParcel wrote. A 0 flag yields a null list; otherwise it reads the
     * size and that many flagged entries. For example, two items with the second null are stored
     * as 1, 2, 1, then the first item's fields, then 0.
     */
    constructor(parcel: Parcel) : this(
        when (parcel.readInt()) {
            0 -> null
            else -> {
                val readInt = parcel.readInt()
                val schoolBusDetails = ArrayList<SchoolBusDetailsItem?>(readInt)
                repeat(readInt) {
                    // Each entry is preceded by a presence flag
                    schoolBusDetails.add(
                        when (parcel.readInt()) {
                            0 -> null
                            else -> SchoolBusDetailsItem.createFromParcel(parcel)
                        }
                    )
                }
                schoolBusDetails
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when (schoolBusDetails) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                // The size comes before the entries so the reader knows how many presence flags to
                // consume. An empty list writes 1 then 0 and reads back as an empty list, not
                // null.
                parcel.writeInt(schoolBusDetails.size)
                schoolBusDetails.forEach {
                    when (it) {
                        null -> parcel.writeInt(0)
                        else -> {
                            parcel.writeInt(1)
                            it.writeToParcel(parcel, flags)
                        }
                    }
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework uses this Creator to rebuild instances and arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<MySchoolBusesResponse> {
        override fun createFromParcel(parcel: Parcel): MySchoolBusesResponse {
            return MySchoolBusesResponse(parcel)
        }

        override fun newArray(size: Int): Array<MySchoolBusesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
