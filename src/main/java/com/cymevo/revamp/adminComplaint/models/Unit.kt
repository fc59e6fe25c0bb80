/*
 * Carries a unit id and name, which Android can pass between components by flattening both strings
 * into a Parcel.
 */
package com.cymevo.revamp.adminComplaint.models

import android.os.Parcel
import android.os.Parcelable

data class Unit(
    val unitId: String,
    val unitName: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unitId)
        parcel.writeString(unitName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Unit> {
        override fun createFromParcel(parcel: Parcel): Unit {
            // Reads the strings in the order writeToParcel wrote them; a null string fails the !!
            // check and throws.
            return Unit(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Unit?> {
            return arrayOfNulls(size)
        }
    }
}
