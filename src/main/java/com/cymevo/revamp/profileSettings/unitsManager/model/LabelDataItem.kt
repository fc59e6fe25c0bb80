/*
 * Describes one labelled field with its value, type, editability and optional dropdown options,
 * parsed by Gson and carried across Android components as a Parcelable. dropDownSelectedId,
 * positionList and action have no SerializedName, so Gson fills them only from keys spelled like
 * the property names. value and dropDownSelectedId are var, so a selection can be stored on the
 * instance. writeToParcel and the Parcel constructor share one field order.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LabelDataItem(
    @SerializedName("field_dropdown_value") val fieldDropdownValue: List<FieldDropdownValueItem>? = null,
    @SerializedName("parameter") val parameter: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("is_editable") val isEditable: Int? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("value") var value: String? = null,
    @SerializedName("field_type") val fieldType: String? = null,
    var dropDownSelectedId: String? = null,
    val positionList: Int? = 0,
    val action: ItemUnitsManager? = null
) : Parcelable {

    // Nullable values are preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            // The count written after the flag sets the list size. Each option is then rebuilt in
            // place by the FieldDropdownValueItem creator, which consumes its two strings.
            val size = parcel.readInt()
            ArrayList<FieldDropdownValueItem>(size).apply {
                repeat(size) { add(FieldDropdownValueItem.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readParcelable<ItemUnitsManager>(LabelDataItem::class.java.classLoader)
    )

    /**
     * Must mirror the constructor's reads exactly. For example, a list of two options writes 1,
     * then 2, then four strings, all before parameter.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (fieldDropdownValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fieldDropdownValue.size)
            for (item in fieldDropdownValue) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(parameter)
        parcel.writeString(icon)
        if (isEditable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isEditable)
        }
        parcel.writeString(label)
        parcel.writeString(value)
        parcel.writeString(fieldType)
        parcel.writeString(dropDownSelectedId)
        // positionList defaults to 0 but is nullable, so an explicit null is still written as flag
        // 0 and read back as null rather than 0.
        if (positionList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(positionList)
        }
        // writeParcelable also records the class name, which is why the constructor reads it back
        // with readParcelable using this class's loader. A null action is allowed.
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LabelDataItem> {
        override fun createFromParcel(parcel: Parcel): LabelDataItem {
            return LabelDataItem(parcel)
        }

        override fun newArray(size: Int): Array<LabelDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
