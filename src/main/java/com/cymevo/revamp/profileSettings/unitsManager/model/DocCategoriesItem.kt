/*
 * Models one document category mapped by Gson and parcels its three nullable strings in
 * declaration order.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DocCategoriesItem(

	@field:SerializedName("category_name")
	val categoryName: String? = null,

	@field:SerializedName("category_id")
	val categoryId: String? = null,

	@field:SerializedName("category_doc_count")
	val categoryDocCount: String? = "0 File"

) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(categoryName)
		parcel.writeString(categoryId)
		parcel.writeString(categoryDocCount)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<DocCategoriesItem> {
		override fun createFromParcel(parcel: Parcel): DocCategoriesItem {
			// Kotlin evaluates arguments left to right, which matches the write order. A null
			// written for categoryDocCount comes back as null, not the "0 File" default.
			return DocCategoriesItem(parcel.readString(), parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<DocCategoriesItem?> {
			return arrayOfNulls(size)
		}
	}
}
