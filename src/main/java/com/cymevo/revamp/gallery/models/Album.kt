/*
 * Holds album data filled from JSON through the Gson keys and passed between Android components as
 * a Parcelable. writeToParcel and CREATOR read and write fields by position in one fixed order,
 * with the nullable isOwner stored as a presence flag followed by its value. Adding, removing or
 * reordering a constructor field means changing both sides together, or later fields will be read
 * from the wrong slots.
 */
package com.cymevo.revamp.gallery.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Album(
    @SerializedName("a_desc") private val aDesc: String?,
    @SerializedName("a_file_name") private val aFileName: String?,
    @SerializedName("a_id") val aId: String?,
    @SerializedName("a_img_count") val aImgCount: String?,
    @SerializedName("a_name") val aName: String?,
    @SerializedName("image_file_path") val imageFilePath: List<String>?,
    @SerializedName("img_desc") private val imgDesc: List<String>?,
    @SerializedName("img_id") private val imgId: List<String>?,
    @SerializedName("img_name") private val imgName: List<String>?,
    @SerializedName("is_owner") val isOwner: Int?,
    var thumbnailFolderPath: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Album> = object : Parcelable.Creator<Album> {
            override fun createFromParcel(parcel: Parcel): Album {
                return Album(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Album?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(aDesc)
            writeString(aFileName)
            writeString(aId)
            writeString(aImgCount)
            writeString(aName)
            // A null list survives the round trip, because writeStringList marks it so that
            // createStringArrayList returns null again.
            writeStringList(imageFilePath)
            writeStringList(imgDesc)
            writeStringList(imgId)
            writeStringList(imgName)
            // Presence flag followed by the value, as read back in createFromParcel
            if (isOwner == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(isOwner)
            }
            writeString(thumbnailFolderPath)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
