/*
 * Describes one quarantine unit, with Gson mapping each property except canUpdateQuarantineInfo
 * from a JSON key, and lets it be passed through an Android Parcel. writeToParcel and
 * createFromParcel must handle the eight fields in the same order.
 */
package com.cymevo.revamp.quarantine.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QuarantineUnit(
    @SerializedName("covid_icon")
    private val covidIcon: String?,
    @SerializedName("enc_ru_id")
    val encRuId: String?,
    @SerializedName("end_date")
    val endDate: String?,
    @SerializedName("infected_members_count")
    val infectedMembersCount: Int?,
    @SerializedName("start_date")
    val startDate: String?,
    @SerializedName("unit_name")
    val unitName: String?,
    @SerializedName("note")
    val note: String?,
    var canUpdateQuarantineInfo: Boolean
) : Parcelable {

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android requires to rebuild Parcelable
         * objects.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuarantineUnit> {
            override fun createFromParcel(source: Parcel): QuarantineUnit {
               // Reads follow writeToParcel's order, and the flag read before the count decides
               // between null and the following int.
               return QuarantineUnit(
                   source.readString(),
                   source.readString(),
                   source.readString(),
                   if (source.readInt()==0) null else source.readInt(),
                   source.readString(),
                   source.readString(),
                   source.readString(),
                   source.readInt()!=0
               )
            }

            override fun newArray(size: Int): Array<QuarantineUnit?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(covidIcon)
        writeString(encRuId)
        writeString(endDate)
        // presence flag precedes the nullable count
        if(infectedMembersCount==null)  writeInt(0)
        else{
            writeInt(1)
            // For example, a count of 3 is written as 1 then 3, while null is written as just 0.
            writeInt(infectedMembersCount)
        }
        writeString(startDate)
        writeString(unitName)
        writeString(note)
        // Stored as 1 or 0 and restored as true for any nonzero int.
        writeInt(if (canUpdateQuarantineInfo) 1 else 0)
    }

}
