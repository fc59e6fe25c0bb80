/*
 * Holds one residential unit's summary (member, vehicle and staff counts, dues, unit labels and
 * ownership flags), filled from JSON keys named by Gson annotations and carried between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor form a matched
 * pair: the constructor reads fields in exactly the order writeToParcel writes them, so
 * reordering, adding or removing a field must change both together. Nullable numbers take a
 * presence flag before their value, while strings are written directly.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyUnitsCountsModel (
    @SerializedName("total_member_count")
    val totalMemberCount: Int? = 0,

    @SerializedName("total_vehicle_count")
    val totalVehicleCount: Int? = 0,

    @SerializedName("residential_unit")
    var residentialUnit: String? = null,

    @SerializedName("unit_name")
    val unitName: String? = null,

    @SerializedName("icon")
    val icon: String? = null,

    @SerializedName("ru_id")
    var ruId: String? = null,

    @SerializedName("total_staff_count")
    val totalStaffCount: Int? = 0,

    @SerializedName("due")
    val dues: Double? = 0.0,

    @SerializedName("is_owner")
    var isOwner: Boolean = false,

    @SerializedName("can_add_member")
    var canAddMember: Boolean = false

): Parcelable {

    // Nullable values are stored as a presence flag followed by the value
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    /**
     * Each nullable count writes a flag int and then its value only when present, so
     * totalMemberCount = 5 writes ints 1 and 5, while null writes a single 0 and the reader skips
     * the value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        totalMemberCount.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        totalVehicleCount.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(residentialUnit)
        parcel.writeString(unitName)
        parcel.writeString(icon)
        parcel.writeString(ruId)
        totalStaffCount.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        // dues uses the same flag scheme but writes a double, which must match readDouble in the
        // constructor.
        dues.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
        // Booleans are stored as 1 or 0 and read back with != 0, so any nonzero int restores true.
        parcel.writeInt(if (isOwner) 1 else 0)
        parcel.writeInt(if (canAddMember) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, which is why the
     * companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<MyUnitsCountsModel> {
        override fun createFromParcel(parcel: Parcel): MyUnitsCountsModel {
            return MyUnitsCountsModel(parcel)
        }

        override fun newArray(size: Int): Array<MyUnitsCountsModel?> {
            return arrayOfNulls(size)
        }
    }
}
