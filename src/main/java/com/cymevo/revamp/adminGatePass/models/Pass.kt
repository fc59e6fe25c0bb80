package com.cymevo.revamp.adminGatePass.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A material gate pass of the admin list, filled by Gson from "pass_list" (the field names are the
 * JSON keys; any of them may be absent). It is issued to a member's staff, a service staff or a
 * visitor, as material_pass_type says. Parcelable so that the edit screen can receive it.
 */
data class Pass(
    val material_pass_id: String?,
    val material_pass_type: String?,
    val status: String?,
    val description: String?,
    val ru_id: String?,
    val unit_name: String?,
    val mobile_phone: String?,
    val issued_by_name: String?,
    val issued_on: String?,
    val issued_to_staff_user_id: String?,
    val issued_to_staff_name: String?,
    val staff_prof_img_url: String?,
    val issued_to_service_staff_id: String?,
    val issued_to_service_staff_name: String?,
    val service_staff_prof_img_url: String?,
    val issued_to_visitor_name: String?,
    val visitor_prof_img_url: String?,
    val material_pass_documents: List<MaterialPassDocument>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(material_pass_id)
        parcel.writeString(material_pass_type)
        parcel.writeString(status)
        parcel.writeString(description)
        parcel.writeString(ru_id)
        parcel.writeString(unit_name)
        parcel.writeString(mobile_phone)
        parcel.writeString(issued_by_name)
        parcel.writeString(issued_on)
        parcel.writeString(issued_to_staff_user_id)
        parcel.writeString(issued_to_staff_name)
        parcel.writeString(staff_prof_img_url)
        parcel.writeString(issued_to_service_staff_id)
        parcel.writeString(issued_to_service_staff_name)
        parcel.writeString(service_staff_prof_img_url)
        parcel.writeString(issued_to_visitor_name)
        parcel.writeString(visitor_prof_img_url)
        parcel.writeTypedList(material_pass_documents)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pass> {
        override fun createFromParcel(parcel: Parcel): Pass {
            // Read in the order writeToParcel writes.
            return Pass(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.createTypedArrayList(MaterialPassDocument.CREATOR)
            )
        }

        override fun newArray(size: Int): Array<Pass?> {
            return arrayOfNulls(size)
        }
    }
}
