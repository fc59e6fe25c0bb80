/*
 * Declares a callback that is also Parcelable; describeContents returns 0 and writeToParcel writes
 * nothing to the parcel.
 */
package com.cymevo.revamp.utils

import android.os.Parcel
import android.os.Parcelable

interface CommunicatorManager : Parcelable {
    fun callBack(parcelable: Parcelable?)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {}
}
