/*
 * Carries one member's details between Android components as a Parcelable and turns them into a
 * UnitMember. The Parcel constructor must read the six strings in exactly the order writeToParcel
 * writes them. Reordering either side shifts every field into the wrong property.
 */
package com.cymevo.revamp.movein.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlin.random.Random

data class MoveOutUnitMember(
    private val email: String? = null,
    private val govt_id_no : String? = null,
    private val mobile_phone : String? = null,
    private val name : String,
    private val relationship_type: String,
    private val profile_image: String? = null

    ): Parcelable {
    /**
     * name and relationship_type are read with !!, so a parcel holding null for either of them
     * throws NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    fun toUnitMember():UnitMember{
        // Each call draws a new random id and leaves country null. It marks the member as residing
        // and turns a missing email, ID or phone into an empty string.
        return UnitMember(
            Random.nextLong(), null,
            email?:"",
            name,
            govt_id_no?:"",
            true,
            relationship_type,
            mobile_phone?:"",
            profile_image
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(govt_id_no)
        parcel.writeString(mobile_phone)
        parcel.writeString(name)
        parcel.writeString(relationship_type)
        parcel.writeString(profile_image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoveOutUnitMember> {
        override fun createFromParcel(parcel: Parcel): MoveOutUnitMember {
            return MoveOutUnitMember(parcel)
        }

        override fun newArray(size: Int): Array<MoveOutUnitMember?> {
            return arrayOfNulls(size)
        }
    }
}
