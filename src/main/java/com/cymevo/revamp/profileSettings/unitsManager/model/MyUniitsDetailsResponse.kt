/*
 * Holds three optional lists, of MemberGstDetailsItem, MemberRuDetailsItem and
 * CollectionGatewayDetailsItem values, parsed by Gson from the member_gst_details,
 * member_ru_details and collection_gateway_details keys, and makes the whole set Parcelable. Each
 * list is written in one pattern: a 0 for a null list, or 1, the size, then each element behind
 * its own 0 (null) or 1 flag followed by that element's own parcel data. createFromParcel reads
 * the lists back in the fixed order GST, RU, gateway. Nested items write their fields inline with
 * no length prefix, so a mismatch between any item's writer and reader shifts every later read.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyUniitsDetailsResponse(

    @SerializedName("member_gst_details")
    val memberGstDetails: List<MemberGstDetailsItem?>? = null,

    @SerializedName("member_ru_details")
    val memberRuDetails: List<MemberRuDetailsItem?>? = null,

    @SerializedName("collection_gateway_details")
    val collectionGatewayDetails: List<CollectionGatewayDetailsItem?>? = null

) :Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // Example: memberGstDetails of [a, null] writes 1, 2, 1, a's fields, 0; a null list writes
        // only 0.
        if(memberGstDetails == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(memberGstDetails.size)
            memberGstDetails.forEach {
                if(it==null) dest.writeInt(0)
                else{
                    dest.writeInt(1)
                    // The element writes itself inline, so its fields sit between this flag and
                    // the next one.
                    it.writeToParcel(dest,flags)
                }
            }
        }

        // The RU list follows straight after the GST list with the same flag, size and per-element
        // layout.
        if(memberRuDetails == null){
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(memberRuDetails.size)
            memberRuDetails.forEach {
                if(it==null) dest.writeInt(0)
                else{
                    dest.writeInt(1)
                    it.writeToParcel(dest,flags)
                }
            }
        }

        // The gateway list comes last; its elements rely on CollectionGatewayDetailsItem's own
        // writeToParcel and CREATOR staying in step.
        if(collectionGatewayDetails == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(collectionGatewayDetails.size)
            collectionGatewayDetails.forEach {
                if(it==null) dest.writeInt(0)
                else{
                    dest.writeInt(1)
                    it.writeToParcel(dest,flags)
                }
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<MyUniitsDetailsResponse> {
        override fun createFromParcel(source: Parcel): MyUniitsDetailsResponse {

            // Named memberDetails but holds the GST list, which is the first one written.
            var memberDetails: ArrayList<MemberGstDetailsItem?>? = null
            if(source.readInt()!=0){
                val size =  source.readInt()
                memberDetails = arrayListOf<MemberGstDetailsItem?>()
                for(i in 0 until size){
                    // Each element's 0 or 1 flag is read before the creator is called; otherwise
                    // the creator would take the flag as its first field.
                    memberDetails.add(if(source.readInt()==0) null else MemberGstDetailsItem.CREATOR.createFromParcel(source))
                }
            }

            var memberRUdetails: ArrayList<MemberRuDetailsItem?>? = null
            if(source.readInt()!=0){
                val size = source.readInt()
                memberRUdetails = arrayListOf<MemberRuDetailsItem?>()
                for(i in 0 until size){
                    memberRUdetails.add(if(source.readInt()==0) null else MemberRuDetailsItem.CREATOR.createFromParcel(source))
                }
            }

            var collectionGatewayDetails: ArrayList<CollectionGatewayDetailsItem?>? = null
            if(source.readInt()!=0){
                val size = source.readInt()
                collectionGatewayDetails = arrayListOf<CollectionGatewayDetailsItem?>()
                for(i in 0 until size){
                    collectionGatewayDetails.add(if(source.readInt()==0) null else CollectionGatewayDetailsItem.CREATOR.createFromParcel(source))
                }
            }
            // Lists whose flag was 0 stay null, and the constructor receives the three lists by
            // position in the order they were written.
            return MyUniitsDetailsResponse(memberDetails,memberRUdetails,collectionGatewayDetails)
        }

        override fun newArray(size: Int): Array<MyUniitsDetailsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
