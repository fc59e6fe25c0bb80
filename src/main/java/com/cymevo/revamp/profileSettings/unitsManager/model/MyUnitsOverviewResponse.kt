/*
 * Carries the overview of a user's unit: counts, ownership and add-member flags, a nested list of
 * MUORDataItem entries, and move-out details, read from JSON through Gson annotations and passed
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must keep the same field order, since the reader consumes values strictly in sequence. Nullable
 * Long counts and the nested list each get a presence flag ahead of their data, and each list
 * element is written and read through MUORDataItem's own Parcelable methods.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyUnitsOverviewResponse (
    @SerializedName("residential_unit")
    val residentialUnit: String?,

    @SerializedName("total_member_count")
    val totalMemberCount: Long?,

    @SerializedName("total_staff_count")
    val totalStaffCount: Long?,

    @SerializedName("total_vehicle_count")
    val totalVehicleCount: Long?,

    @SerializedName("is_owner")
    val is_owner: Boolean,

    @SerializedName("can_add_member")
    val can_tenant_to_add_member: Boolean,

    @SerializedName("data")
    val data: List<MUORDataItem>?,

    @SerializedName("block_id")
    var blockId: String?,

    @SerializedName("relationship_type")
    var relationshipType: String?,

    @SerializedName("move_out_comm_guidelines")
    var moveOutTerms: String?,

    @SerializedName("is_move_in_move_out_enabled")
    var isMoveInOutEnabled: String?,

    @SerializedName("move_out_status")
    var moveOutStatus: String?,

    @SerializedName("move_out_date")
    var moveOutDate: String?,

    @SerializedName("move_out_request_id")
    var moveOutRequestId: String?
): Parcelable {
    // Nullable values are stored as a presence flag followed by the value
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else {
            // The list is read as a size followed by that many items; a written empty list (flag
            // 1, size 0) comes back as an empty list, not null, because the flag alone decides
            // null.
            val size = parcel.readInt()
            ArrayList<MUORDataItem>(size).apply {
                repeat(size) { add(MUORDataItem.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Field order here is the contract with the Parcel constructor: one string, three flagged
     * Longs, two booleans, the flagged list, then seven strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(residentialUnit)
        // A present count of 12 writes int 1 and long 12, while null writes only int 0, matching
        // the readInt check before readLong.
        totalMemberCount?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: run { parcel.writeInt(0) }
        totalStaffCount?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: run { parcel.writeInt(0) }
        totalVehicleCount?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: run { parcel.writeInt(0) }
        parcel.writeInt(if (is_owner) 1 else 0)
        parcel.writeInt(if (can_tenant_to_add_member) 1 else 0)

        // Each element is written with the same flags passed in, and its layout must match what
        // MUORDataItem.CREATOR.createFromParcel reads, or every later field is misread.
        data?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { e ->
                e.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        // The remaining strings go through writeString and readString, which keep null values
        // without a separate flag.
        parcel.writeString(blockId)
        parcel.writeString(relationshipType)
        parcel.writeString(moveOutTerms)
        parcel.writeString(isMoveInOutEnabled)
        parcel.writeString(moveOutStatus)
        parcel.writeString(moveOutDate)
        parcel.writeString(moveOutRequestId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Android Parcelable machinery can find it when
     * rebuilding this type.
     */
    companion object CREATOR : Parcelable.Creator<MyUnitsOverviewResponse> {
        override fun createFromParcel(parcel: Parcel): MyUnitsOverviewResponse {
            return MyUnitsOverviewResponse(parcel)
        }

        override fun newArray(size: Int): Array<MyUnitsOverviewResponse?> {
            return arrayOfNulls(size)
        }
    }
}
