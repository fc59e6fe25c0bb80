/*
 * A payment record whose fields Gson fills from the JSON keys in the annotations, and which
 * Android can pass between components as a Parcelable. writeToParcel writes every field in
 * constructor order, and CREATOR reads them back in that same order. Each nullable Double goes
 * through an int flag, so a null amount survives the round trip. The write and read sequences must
 * stay aligned: adding, removing or reordering a field on only one side shifts every later value
 * into the wrong slot.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Defaults are empty string for ru_num, 0.0 for the three amounts and null for everything else;
 * private fields still travel through the parcel but can't be read from outside.
 */
data class PaymentsDatum(
        @SerializedName("id") private val id: String? = null,
        @SerializedName("charge_type") val chargeType: String? = null,
        @SerializedName("ru_num") private val ru_num: String? = "",
        @SerializedName("description") private val description: String? = null,
        @SerializedName("due_date") private val dueDate: String? = null,
        @SerializedName("charge_pay_by_date") val chargePayByDate: String? = null,
        @SerializedName("charge_overdue_days") private val chargeOverdueDays: String? = null,
        @SerializedName("amount") val amount: Double? = 0.0,
        @SerializedName("charge_amt_paid") val chargeAmtPaid: Double? = 0.0,
        @SerializedName("icon") private val icon: String? = null,
        @SerializedName("invoice_id") private val invoiceID: String? = null,
        @SerializedName("block_name") private val blockName: String? = null,
        @SerializedName("amount_to_be_verified") private val amountToBeVerified: Double? = 0.0,
        @SerializedName("status") val status: String? = null,
        @SerializedName("status_msg") val statusMsg: String? = null,
        @SerializedName("element") private val element: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentsDatum> = object : Parcelable.Creator<PaymentsDatum> {
            // Arguments are positional: seven strings for id through chargeOverdueDays, then
            // amount, chargeAmtPaid, icon, invoiceID, blockName, amountToBeVerified, status,
            // statusMsg and element.
            override fun createFromParcel(`in`: Parcel): PaymentsDatum {
                return PaymentsDatum(
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),

                    if (`in`.readInt() == 0) {
                        // A 0 flag means no double was written, so nothing more is read for this
                        // field and the next read starts on the following value.
                        null
                    } else {
                        `in`.readDouble()
                    },
                    if (`in`.readInt() == 0) {
                        null
                    } else {
                        `in`.readDouble()
                    },
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    if (`in`.readInt() == 0) {
                        null
                    } else {
                        `in`.readDouble()
                    },
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString()
                )
            }

            // Entries start as null until the framework fills them.
            override fun newArray(size: Int): Array<PaymentsDatum?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags is not consulted; the output is the same for every caller.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(chargeType)
        out.writeString(ru_num)
        out.writeString(description)
        out.writeString(dueDate)
        out.writeString(chargePayByDate)
        out.writeString(chargeOverdueDays)

        // Each nullable Double is preceded by a flag: 0 for null, 1 when a value follows
        if (amount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(amount)
        }

        if (chargeAmtPaid == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(chargeAmtPaid)
        }

        out.writeString(icon)
        out.writeString(invoiceID)
        out.writeString(blockName)

        // For example, 12.5 is written as 1 then 12.5, and the reader sees 1 and reads 12.5 back.
        if (amountToBeVerified == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(amountToBeVerified)
        }

        // These last three strings must remain the final reads in createFromParcel.
        out.writeString(status)
        out.writeString(statusMsg)
        out.writeString(element)
    }
}
