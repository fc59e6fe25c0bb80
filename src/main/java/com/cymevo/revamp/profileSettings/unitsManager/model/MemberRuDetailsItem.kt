/*
 * Holds one Gson-parsed block like MemberGstDetailsItem but with an extra isResiding string, and
 * makes it Parcelable. Its labelData is an ArrayList whose elements may be null. The parcel layout
 * is blockName, labelData, isResiding, ruId, ruNum, title. createFromParcel must read in that
 * order because a Parcel carries no field names, and a shifted read would put a string into the
 * wrong field.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberRuDetailsItem(

    @SerializedName("block_name")
    private val blockName: String? = null,

    @SerializedName("label_data")
    val labelData: ArrayList<LabelDataItem?>? = null,

    @SerializedName("is_residing")
    val isResiding: String? = null,

    @SerializedName("ru_id")
    private val ruId: String? = null,

    @SerializedName("ru_num")
    private val ruNum: String? = null,

    @SerializedName("title")
    val title: String? = null
):Parcelable{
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
                // A null element is written as a single 0 with no fields, so null slots come back
                // in their original positions.
                if(it == null) dest.writeInt(0)
                else{
                    dest.writeInt(1)
                    it.writeToParcel(dest,flags)
                }
            }
        }
        // The four strings after the list are written in the same order createFromParcel reads
        // them.
        dest.writeString(isResiding)
        dest.writeString(ruId)
        dest.writeString(ruNum)
        dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<MemberRuDetailsItem> {
        override fun createFromParcel(source: Parcel): MemberRuDetailsItem {
            val blockName: String? = source.readString()
            var labelData : ArrayList<LabelDataItem?>? = null
            // A 0 flag leaves labelData null; otherwise size elements are read, each behind its
            // own 0 or 1 flag.
            if(source.readInt()!=0){
                val size = source.readInt()
                labelData = arrayListOf<LabelDataItem?>()
                for(i in 0 until size){
                    labelData.add(if(source.readInt()==0) null else LabelDataItem.CREATOR.createFromParcel(source))
                }
            }
            val isResiding: String? = source.readString()
            val ruId: String? = source.readString()
            val ruNum: String? = source.readString()
            val title: String? = source.readString()
            return MemberRuDetailsItem(blockName,labelData,isResiding,ruId,ruNum,title)
        }

        override fun newArray(size: Int): Array<MemberRuDetailsItem?> {
            return arrayOfNulls(size)
        }

    }
}
