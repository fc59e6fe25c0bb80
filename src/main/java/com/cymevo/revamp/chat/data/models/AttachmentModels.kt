/*
 * Parcelable and Serializable data class for one attachment option, holding its type, an icon
 * resource and a display name. writeToParcel and createFromParcel must keep the same field order:
 * enum name, icon int, then name.
 */
package com.cymevo.revamp.chat.data.models

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class AttachmentModels(val id: AttachmentTypes, val attachmentIcon: Int, val attachementName: String):
    Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id.name)
        parcel.writeInt(attachmentIcon)
        parcel.writeString(attachementName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttachmentModels> {
        override fun createFromParcel(parcel: Parcel): AttachmentModels {
            // The enum is rebuilt from its stored name, so valueOf throws if that name is not an
            // AttachmentTypes constant.
            return AttachmentModels(
                AttachmentTypes.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AttachmentModels?> {
            return arrayOfNulls(size)
        }
    }

}
