/*
 * Holds one Gson-parsed section (a type, a view type, a section title and an optional list of
 * MUORDataItemItem entries) and lets Android carry it through a Parcel. writeToParcel and
 * CREATOR.createFromParcel must use the same layout: three strings, then a presence flag, a count
 * and each entry written by the entry's own writeToParcel.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MUORDataItem(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("view_type")
    val viewType: String? = null,
    @SerializedName("section_title")
    val sectionTitle: String? = null,
    @SerializedName("data")
    val data: List<MUORDataItemItem>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(viewType)
        dest.writeString(sectionTitle)
        // A 0 flag marks a null list, so the reader returns null rather than an empty list;
        // otherwise 1 is followed by the size, e.g. two entries give 1, 2, then both entries'
        // fields.
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(data.size)
            // Entries get no per-item null flag, matching the non-null element type and the
            // reader, which calls the entry creator exactly size times.
            data.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MUORDataItem> {
        override fun createFromParcel(source: Parcel): MUORDataItem {
            val type: String? = source.readString()
            val viewType: String? = source.readString()
            val sectionTitle: String? = source.readString()
            val data: ArrayList<MUORDataItemItem>?
            if (source.readInt() != 0) {
                val size = source.readInt()
                data = arrayListOf<MUORDataItemItem>()
                for (i in 0 until size) {
                    data.add(MUORDataItemItem.CREATOR.createFromParcel(source))
                }
            } else {
                data = null
            }
            return MUORDataItem(type, viewType, sectionTitle, data)
        }

        override fun newArray(size: Int): Array<MUORDataItem?> {
            return arrayOfNulls(size)
        }

    }
}
