/*
 * Holds one vaccine type, read by Gson from the JSON fields id, name and max_doses, and makes it
 * Parcelable so it can travel in Intents and Bundles. writeToParcel writes the three strings in
 * the order id, name, maxDoses. The private constructor reads them back in that same order, so the
 * two must stay aligned. A null string read from the parcel fails the !! assertion.
 */
package com.cymevo.revamp.directories.vaccination.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

    data class VaccineTypes(
        @Expose
        @SerializedName("id")
    val id : String,
        @Expose
        @SerializedName("name")
    val name : String,

        @Expose
        @SerializedName("max_doses")
    val maxDoses : String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(maxDoses)
    }

    /**
     * Android looks up this companion, named CREATOR, to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<VaccineTypes> {
        override fun createFromParcel(parcel: Parcel): VaccineTypes {
            return VaccineTypes(parcel)
        }

        override fun newArray(size: Int): Array<VaccineTypes?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(inParcel: Parcel) : this(
        id = inParcel.readString()!!,
        name = inParcel.readString()!!,
        maxDoses = inParcel.readString()!!
    )
}
