/*
 * Represents one school bus as sent by the server, with driver, route, school and contact data
 * plus the residents tied to it, and makes it Parcelable. The parcel layout is eight nullable
 * strings, then the association flag as a presence int and a 0/1 value, then the user list as a
 * presence int, a size and each resident's own fields. isAssociated is the only mutable property,
 * so a changed association state is carried by any later write.
 */
package com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SchoolBusDetailsItem(
    @SerializedName("driver_name")
    val driverName: String? = null,

    @SerializedName("profile_image")
    val profileImage: String? = null,

    @SerializedName("route_number")
    val routeNumber: String? = null,

    @SerializedName("school_name")
    val schoolName: String? = null,

    @SerializedName("last_movement")
    val lastMovement: String? = null,

    @SerializedName("school_bus_id")
    val schoolBusId: String? = null,

    @SerializedName("contact_number")
    val contactNumber: String? = null,

    @SerializedName("action")
    private val action: String? = null,

    @SerializedName("is_associated")
    var isAssociated: Boolean? = null,

    @SerializedName("school_bus_users")
    val schoolBusUsers: ArrayList<ResidentsForBusModel>? = ArrayList()
) : Parcelable {
    /**
     * Mirrors writeToParcel field by field. Adding or reordering a property means changing both
     * methods, or later values are read from the wrong positions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        when (parcel.readInt()) {
            0 -> null
            else -> parcel.readInt() != 0
        },
        when (parcel.readInt()) {
            0 -> null
            else -> {
                val readInt = parcel.readInt()
                val schoolBusUsers = ArrayList<ResidentsForBusModel>(readInt)
                repeat(readInt) {
                    schoolBusUsers.add(ResidentsForBusModel.createFromParcel(parcel))
                }
                schoolBusUsers
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(driverName)
        parcel.writeString(profileImage)
        parcel.writeString(routeNumber)
        parcel.writeString(schoolName)
        parcel.writeString(lastMovement)
        parcel.writeString(schoolBusId)
        parcel.writeString(contactNumber)
        parcel.writeString(action)
        // The presence flag is written before the value so that null and false stay distinct after
        // reading.
        when (isAssociated) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(
                    when (isAssociated) {
                        true -> 1
                        else -> 0
                    }
                )
            }
        }
        // The element type is non-null, so each resident is written straight after the size
        // without a flag, matching the reader's loop.
        when (schoolBusUsers) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(schoolBusUsers.size)
                schoolBusUsers.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * MySchoolBusesResponse calls this Creator for each entry whose presence flag is non-zero.
     */
    companion object CREATOR : Parcelable.Creator<SchoolBusDetailsItem> {
        override fun createFromParcel(parcel: Parcel): SchoolBusDetailsItem {
            return SchoolBusDetailsItem(parcel)
        }

        override fun newArray(size: Int): Array<SchoolBusDetailsItem?> {
            return arrayOfNulls(size)
        }
    }

}
