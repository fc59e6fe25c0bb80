/*
 * Holds a unit's move-out settings and request status, with every field a nullable string, and
 * makes it Parcelable. writeToParcel writes all eight strings in declaration order.
 * createFromParcel reads them back by position in that same order.
 */
package com.cymevo.revamp.movein.data.models

import android.os.Parcel
import android.os.Parcelable

data class MoveOutDetails(
    val blockId: String?,
    val isMoveOutEnabled: String?,
    val moveOutTerms: String?,
    val unitId: String?,
    val userType: String?,
    val moveOutRequestStatus: String?,
    val moveOutDate: String?,
    val moveOutRequestId: String?,
): Parcelable {

    /**
     * Parcel.writeString accepts null, so absent values survive the round trip without the extra
     * presence flags MoveInUser needs for its nullable boolean.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(blockId)
        parcel.writeString(isMoveOutEnabled)
        parcel.writeString(moveOutTerms)
        parcel.writeString(unitId)
        parcel.writeString(userType)
        parcel.writeString(moveOutRequestStatus)
        parcel.writeString(moveOutDate)
        parcel.writeString(moveOutRequestId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MoveOutDetails> {
            override fun createFromParcel(parcel: Parcel): MoveOutDetails {
                // The parcel carries no field names, so reordering or adding a property means
                // changing both this list and writeToParcel.
                return MoveOutDetails(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MoveOutDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
