/*
 * An id and display value pair, read by Gson from "id" and "value". It is made Parcelable so that
 * LabelDataItem can write each of its dropdown options inline inside its own parcel.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FieldDropdownValueItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("value") val value: String? = null
) : Parcelable {
    /**
     * Reads id, then value, matching the order in writeToParcel. Either one may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FieldDropdownValueItem> {
        override fun createFromParcel(parcel: Parcel): FieldDropdownValueItem {
            return FieldDropdownValueItem(parcel)
        }

        override fun newArray(size: Int): Array<FieldDropdownValueItem?> {
            return arrayOfNulls(size)
        }
    }
}
