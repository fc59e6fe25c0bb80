/*
 * Describes one resident linked to a bus, mapped from JSON by Gson, and writes its four nullable
 * strings into a parcel in declaration order. Reading and writing must keep the same order,
 * because parcel values carry no field names.
 */
package com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResidentsForBusModel(
    @SerializedName("user_profile_image")
    private val userProfileImage: String? = null,

    @SerializedName("user_id")
    private val userId: String? = null,

    @SerializedName("user_name")
    val userName: String? = null,

    @SerializedName("unit_details")
    val unitDetails: String? = null
) : Parcelable {
    /**
     * Reads the four strings in the same order writeToParcel writes them. Strings written as null
     * come back as null, so absent fields survive the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userProfileImage)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(unitDetails)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * SchoolBusDetailsItem calls this Creator once per resident when it reads its user list.
     */
    companion object CREATOR : Parcelable.Creator<ResidentsForBusModel> {
        override fun createFromParcel(parcel: Parcel): ResidentsForBusModel {
            return ResidentsForBusModel(parcel)
        }

        override fun newArray(size: Int): Array<ResidentsForBusModel?> {
            return arrayOfNulls(size)
        }
    }

}
