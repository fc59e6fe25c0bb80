/*
 * Holds a move-in user's community and unit context and makes it Parcelable so it can pass between
 * Android components. writeToParcel and CREATOR.createFromParcel must handle the fields in the
 * same order. The nullable isMoveOutAction is encoded as a presence flag followed by its value.
 */
package com.cymevo.revamp.movein.data.models

import android.os.Parcel
import android.os.Parcelable

data class MoveInUser(
    val blockId : String,
    val communityId : String,
    val communityName : String,
    private val fullName : String,
    var moveInDate : String,
    val userType : String,
    val ruId : String,
    val isExistingUser : Boolean,
    private val communityType : String,
    val communityTimezone : String,
    val isMoveOutAction: Boolean?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(blockId)
        parcel.writeString(communityId)
        parcel.writeString(communityName)
        parcel.writeString(fullName)
        parcel.writeString(moveInDate)
        parcel.writeString(userType)
        parcel.writeString(ruId)
        // Booleans are written as the ints 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isExistingUser) 1 else 0)
        parcel.writeString(communityType)
        parcel.writeString(communityTimezone)
        // Presence flag then value: null writes 0 alone, true writes 1 then 1, and false writes 1
        // then 0.
        if (isMoveOutAction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isMoveOutAction) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MoveInUser> {
            override fun createFromParcel(parcel: Parcel): MoveInUser {
                // Arguments are read by position in writeToParcel's order, and every string read
                // is asserted non-null, so a parcel holding a null string here throws.
                return MoveInUser(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                )
            }

            override fun newArray(size: Int): Array<MoveInUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
