/*
 * Holds one Gson-parsed block with a title and an optional list of LabelDataItem values, any of
 * which may be null, and makes it Parcelable. The parcel layout is blockName, the labelData list,
 * ruId, ruNum, title, and createFromParcel reads it back in exactly that order. Adding or
 * reordering a field therefore means changing both sides together.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberGstDetailsItem(

    @SerializedName("block_name")
    private val blockName: String? = null,

    @SerializedName("label_data")
    val labelData: List<LabelDataItem?>? = null,

    @SerializedName("ru_id")
    private val ruId: String? = null,

    @SerializedName("ru_num")
    private val ruNum: String? = null,

    @SerializedName("title")
    val title: String? = null
) :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(blockName)
        if(labelData == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(labelData.size)
            labelData.forEach {
                // Each element gets its own flag, 0 for null or 1 followed by its fields, so a
                // list like [item, null] is written as 1, 2, 1, item's fields, 0.
                if (it == null) dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    it.writeToParcel(dest,flags)
                }
            }
        }
        dest.writeString(ruId)
        dest.writeString(ruNum)
        dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<MemberGstDetailsItem> {
        override fun createFromParcel(source: Parcel): MemberGstDetailsItem {
            val blockName: String? = source.readString()
            // Stays null when the list flag is 0, so a null list comes back null and an empty list
            // comes back empty.
            var labelData : ArrayList<LabelDataItem?>? = null
            if(source.readInt()!= 0){
                val size = source.readInt()
                labelData = arrayListOf<LabelDataItem?>()
                for(i in 0 until size){
                    // The per-element flag is read before deciding whether to call the
                    // LabelDataItem creator, mirroring the writer.
                    labelData.add(if(source.readInt()==0) null else LabelDataItem.CREATOR.createFromParcel(source))
                }
            }
            val ruId: String? = source.readString()
            val ruNum: String? = source.readString()
            val title: String? = source.readString()

            return MemberGstDetailsItem(blockName,labelData,ruId,ruNum,title)
        }

        override fun newArray(size: Int): Array<MemberGstDetailsItem?> {
            return arrayOfNulls(size)
        }
    }
}
