/*
 * Models one collection gateway entry mapped by Gson and makes it Parcelable so it can be passed
 * between Android components. writeToParcel and createFromParcel must handle the fields in the
 * same order: blockName, labelData, ruId, ruNum, title. Each LabelDataItem writes and reads itself
 * inside that stream.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CollectionGatewayDetailsItem(

	@field:SerializedName("block_name")
	private val blockName: String? = null,

	@field:SerializedName("label_data")
	val labelData: List<LabelDataItem?>? = null,

	@field:SerializedName("ru_id")
	private val ruId: String? = null,

	@field:SerializedName("ru_num")
	private val ruNum: String? = null,

	@field:SerializedName("title")
	val title: String? = null

) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(blockName)
		// List presence flag, then size, then a presence flag before each item
		if (labelData == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(labelData.size)
			// Example: labelData [a, null] writes 1, 2, 1, then a's fields, then 0.
			for (item in labelData) {
				if (item == null) {
					parcel.writeInt(0)
				} else {
					parcel.writeInt(1)
					item.writeToParcel(parcel, flags)
				}
			}
		}
		parcel.writeString(ruId)
		parcel.writeString(ruNum)
		parcel.writeString(title)
	}

	companion object CREATOR : Parcelable.Creator<CollectionGatewayDetailsItem> {
		override fun createFromParcel(parcel: Parcel): CollectionGatewayDetailsItem {
			val blockName = parcel.readString()
			val labelData: ArrayList<LabelDataItem?>?
			if (parcel.readInt() == 0) {
				labelData = null
			} else {
				val size = parcel.readInt()
				labelData = ArrayList(size)
				for (i in 0 until size) {
					// A 0 flag keeps a null item at its original position. Otherwise LabelDataItem
					// reads its own fields from the stream.
					labelData.add(if (parcel.readInt() == 0) null else LabelDataItem.CREATOR.createFromParcel(parcel))
				}
			}
			val ruId = parcel.readString()
			val ruNum = parcel.readString()
			val title = parcel.readString()
			// The constructor takes arguments by position, so this call must follow the
			// declaration order.
			return CollectionGatewayDetailsItem(blockName, labelData, ruId, ruNum, title)
		}

		override fun newArray(size: Int): Array<CollectionGatewayDetailsItem?> {
			return arrayOfNulls(size)
		}
	}
}
