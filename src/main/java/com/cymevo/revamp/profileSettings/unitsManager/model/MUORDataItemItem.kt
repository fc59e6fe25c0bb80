/*
 * Holds one list entry that Gson fills from JSON and that can describe a staff member, vaccine,
 * vehicle, resident or bill, each group using its own subset of the nullable fields. The object
 * can also travel between Android components as a Parcelable. Its private constructor and
 * writeToParcel must handle the fields in the same order. The helper methods turn raw fields, and
 * above all the nested dataPayment list of PaymentsDatum, into display text: a rating, a payment
 * title, a due date, an amount and a status. getPaymentStatus hands its status text, colour
 * resource and visibility to a callback.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import com.cymevo.R
import com.cymevo.util.ACHelper
import com.google.gson.annotations.SerializedName
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.jvm.JvmField

/**
 * Each property is bound to the JSON key in its SerializedName. Private properties are read only
 * by the helper methods below and by the parcel code, so callers reach amounts, dates and status
 * messages through those methods.
 */
data class MUORDataItemItem(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("invoice_id")
    val invoice_id: String? = null,

    @SerializedName("block_name")
    private val block_name: String? = null,

    @SerializedName("icon")
    val icon: String? = null,

    @SerializedName("action")
    val action: String? = null,

    @SerializedName("id")
    private val id: String? = null,

    @SerializedName("charge_type")
    private val chargeType: String? = null,

    @SerializedName("description")
    private val description: String? = null,

    @SerializedName("due_date")
    private val dueDate: String? = null,

    @SerializedName("amount")
    private val amount: String? = "0",

    @SerializedName("invoice_number")
    val invoiceNumber: String? = null,



    /*[BEGIN][DATA FOR STAFF_IN_PREVILEGES]*/
    @SerializedName("staff_id")
    val staffID: String? = null,

    @SerializedName("staff_name")
    val staffName: String? = null,

    @SerializedName("profile_image")
    var profileImage: String? = null,

    @SerializedName("avg_rating")
    private var avgRating: String? = "0",

    @SerializedName("associated_house")
    val associatedHouse: String? = null,

/*[END][DATA FOR STAFF_IN_PREVILEGES]*/




    /*[BEGIN][DATA FOR VACCINE_IN_PREVILEGES]*/
    @SerializedName("vaccine_dose_count")
    val vaccineDoseCount: Int? = null,

    @SerializedName("vaccine_icon")
    val vaccineIcon: String? = null,
    /*[END][DATA FOR VACCINE_IN_PREVILEGES]*/


    /*[BEGIN][DATA FOR VEHICLE]*/
    @SerializedName("vehicle_id")
    private val vehicleID: String? = null,

    @SerializedName("vehicle_name")
    val vehicleName: String? = null,

    @SerializedName("vehicle_icon")
    val vehicleIcon: String? = null,


    @SerializedName("vehicle_number")
    val vehicleNumber: String? = null,

    @SerializedName("vehicle_brand")
    val vehicleBrand: String? = null,

    @SerializedName("vehicle_model")
    val vehicleModel: String? = null,

    @SerializedName("vehicle_type")
    val vehicleType: String? = null,

    @SerializedName("vehicle_description")
    val vehicleDescription: String? = null,

    @SerializedName("vehicle_year")
    val vehicleYear: String? = null,

    @SerializedName("comm_vehicle_id")
    val commVehicleId: String? = null,
    @SerializedName("is_edit_enabled")
    val isEditEnabled:Boolean?=null,
    @SerializedName("parking_lot_num")
    val parking_lot_num:String?="",
    @SerializedName("parking_lot_id")
    val parkingLotId:String?="",
    @SerializedName("vehicle_tag_id")
    private val vehicleTagId:String?="",
    @SerializedName("rfid_tag_id")
    val rfidTagId:String?="",
    @SerializedName("rfid_secret_code")
    val rfidSecretCode:String?="",
    @SerializedName("sticker_no")
    val sticker_no:String ?="",
    /*[END][DATA FOR VEHICLE]*/

    /*[BEGIN][DATA FOR MYRESIDENT]*/
    @SerializedName("user_id")
    val userID: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("ralationship_type")
    private val ralationshipType: String? = null,
    /*[END][DATA FOR MYRESIDENT]*/

    /*[BEGIN][DATA FOR BILLS]*/
    @SerializedName("charge_overdue_days")
    private val charge_overdue_days: Int? = null,

    @SerializedName("charge_pay_by_date")
    private val charge_pay_by_date: String? = null,

    @SerializedName("relationship_type")
    val relationshipType: String? = null,

    @SerializedName("mobile_phone")
    val mobilePhone: String? = null,

    @SerializedName("phone_number")
    val phoneNumber: String? = null,

    @SerializedName("lease_id")
    val leaseID: String? = null,

    @SerializedName("tenant_name")
    val tenantName: String? = null,

    @SerializedName("charge_amt_paid")
    private val charge_amt_paid: String? = null,

    @SerializedName("amount_to_be_verified")
    private val amountToBeVerified: String? = null,

    @SerializedName("start_date")
    val startDate: String? = null,

    @SerializedName("end_date")
    val endDate: String? = null,

    @SerializedName("monthly_rent")
    var monthlyRent: String? = "0",

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("status_msg")
    private val statusMsg: String? = null,

    @SerializedName("element")
    private val element: String? = null,

    @SerializedName("panelty")
    private val panelty: String? = "0",

    @SerializedName("country_code")
    val countryCode:String? = "",

    @SerializedName("invoice_group_description")
    val invoiceGroupDescription: String? = "",

    @SerializedName("invoice_amount")
    private val invoiceAmount: Double? = 0.0,

    @SerializedName("data")
    private val dataPayment: ArrayList<PaymentsDatum>? = arrayListOf(),
    /*[END][DATA FOR BILLS]*/

) : Parcelable {
    // Reads values back in exactly the order writeToParcel writes them, one argument per
    // constructor parameter. Each nullable Int, Boolean or Double is preceded by a presence int: 0
    // gives null, otherwise the value is read next. Moving, adding or removing a field without
    // making the same change in writeToParcel shifts every later value onto the wrong parameter.
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),

        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else {
            // The list is stored as a presence flag, then its size, then that many PaymentsDatum
            // records, each rebuilt by its own CREATOR.
            val size = parcel.readInt()
            ArrayList<PaymentsDatum>(size).apply {
                repeat(size) { add(PaymentsDatum.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    fun  isMonthlyRent():Boolean{
        return try {
            monthlyRent?.toDouble()!! > 0.0
        }catch (et:Exception){
            false
        }
    }

    // Removes all spaces from avgRating, treating null as "0", and formats the result to at most
    // one decimal, rounding away from zero. Example: "4.21" gives "4.3", "4.0" gives "4", and " 3
    // .5" becomes "3.5". A value that fails to parse is logged and gives "0".
    fun getRating(): String {
        val r = (avgRating?.trim()?:"0").replace(" ",  "")
        Log.d("getRating", "getRating: $r")
        return try {
            val df = DecimalFormat("#.#")
            df.roundingMode = RoundingMode.UP
            df.format(r.toDouble())
        }catch (et:Exception){
            Log.d("getRating", "getRating: ${et.localizedMessage}")
            "0"
        }
    }

    // Built from the charge types in dataPayment. With two or more entries the first charge type
    // is followed by a count of the rest: three entries starting with "Rent" give "Rent And 2
    // Other Charges". One entry gives its charge type alone, and an empty or null list gives "".
    val titlePayment: String
        get() {
            var title = ""
            if((dataPayment?.size ?: 0) >= 2){
                title = dataPayment?.get(0)?.chargeType ?: ""
                title += " And ${(dataPayment?.size ?: 0) - 1} Other Charges"
            }else{
                title = dataPayment?.getOrNull(0)?.chargeType ?: ""
            }
            return title
        }

    // Uses only the first payment's chargePayByDate and passes it to
    // ACHelper.getCommonTimeFormat_2 with the pattern "dd/MM/yyyy". A missing list, a missing
    // first entry or an empty date all give "Due: -".
    fun getDueDate(context: Context):String{
        val date = dataPayment?.getOrNull(0)?.chargePayByDate ?: ""
        return if(date.isNotEmpty()){
            "Due: ${ACHelper.getCommonTimeFormat_2(date,"dd/MM/yyyy",context)}"
        }else{
            "Due: -"
        }
    }

    // Picks the amount by precedence and prefixes it with the currency symbol from
    // ACHelper.getSymbol. If any entry is pending_verification, the result is the sum of those
    // entries' amounts, and partially paid entries are then ignored. If not, and any entry is
    // partially_paid, the paid amounts are subtracted from invoiceAmount. If neither applies,
    // invoiceAmount is shown when positive and "0" is shown otherwise. Entries with any other
    // status are skipped.
    fun getPaymentAmount(context: Context):String{
        var amoutToVerify = 0.0
        var amountReap = 0.0
        var countVerify = 0
        var countReap = 0
        dataPayment?.forEach {
            when (it.status) {
                "pending_verification" -> {
                    amoutToVerify += (it.amount ?: 0.0)
                    countVerify++
                }
                "partially_paid" -> {
                    amountReap += (it.chargeAmtPaid ?: 0.0)
                    countReap++
                }
            }
        }
        return if(countVerify > 0){
            ACHelper.getSymbol(context) + (ACHelper.formatAmount(amoutToVerify) ?: "0")
        }else if(countReap > 0){
            // Example: invoiceAmount 1000.0 and one partially_paid entry with chargeAmtPaid 300.0
            // give the symbol followed by ACHelper.formatAmount(700.0). A null invoiceAmount gives
            // 0.0 here.
            val realAmount = if (invoiceAmount != null) invoiceAmount - amountReap else 0.0
            ACHelper.getSymbol(context) + (ACHelper.formatAmount(realAmount).toString() ?: "0")
        }else{
            if ((invoiceAmount ?: 0.0) > 0.0) {
                ACHelper.getSymbol(context) + (ACHelper.formatAmount(invoiceAmount)?.toString() ?: "0")
            } else {
                ACHelper.getSymbol(context) + "0"
            }
        }
    }

    // Reports the status text, its colour resource and a view visibility through [function]
    fun getPaymentStatus(context: Context?, function: (String?, Int, Int)->Unit) {
        // Totals and messages are gathered in a single pass over dataPayment, and that pass
        // decides which callback branch runs below.
        var amountReap = 0.0
        var countVerify = 0
        var countReap = 0
        var verifyMessage = ""
        var partiallyMessage = ""

        // When several entries match, the last one's statusMsg wins. partiallyMessage is
        // overwritten by both statuses, but verifyMessage is set only by pending_verification
        // entries.
        dataPayment?.forEach {
            when (it.status) {
                "pending_verification" -> {
                    partiallyMessage = it.statusMsg ?: ""
                    verifyMessage = it.statusMsg ?: ""
                    countVerify++
                }
                "partially_paid" -> {
                    partiallyMessage = it.statusMsg ?: ""
                    amountReap += (it.chargeAmtPaid ?: 0.0)
                    countReap++
                }
            }

        }
        // The callback can fire twice in this branch: first with partiallyMessage, the success
        // colour and GONE, then again with the final values. A receiver that keeps only the latest
        // call ends with the verify message in the cancelled colour and VISIBLE only when the
        // message is exactly "Pending Verification".
        if(countVerify > 0){
            function(partiallyMessage,R.color.succes_color, View.GONE)
            if(verifyMessage == "Pending Verification"){
                function(verifyMessage,R.color.cancelled_color, View.VISIBLE)
            }else{
                function(partiallyMessage,R.color.succes_color, View.GONE)
            }
        }else if(countReap > 0 && amountReap > 0) {
            val amount = ACHelper.getSymbol(context) + ACHelper.formatAmount(amountReap) + " $partiallyMessage"
            function(amount,R.color.succes_color, View.GONE)
        }else{
            // With no pending or positive partial payments, the callback receives null text, so
            // the receiver must handle a null message.
            function(null,R.color.succes_color, View.GONE)
        }
    }

    // Returns 0 because the parcel contains only strings, numbers and nested PaymentsDatum
    // records, with no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Strings are written directly with writeString, which allows null. Only the non-string
    // nullable values need the extra presence int that the constructor checks.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(title)
            writeString(invoice_id)
            writeString(block_name)
            writeString(icon)
            writeString(action)
            writeString(id)
            writeString(chargeType)
            writeString(description)
            writeString(dueDate)
            writeString(amount)
            writeString(invoiceNumber)
            writeString(staffID)
            writeString(staffName)
            writeString(profileImage)
            writeString(avgRating)
            writeString(associatedHouse)
            // Writes 0 for a null count, or 1 followed by the value, matching the read in the
            // constructor.
            if (vaccineDoseCount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(vaccineDoseCount)
            }
            writeString(vaccineIcon)
            writeString(vehicleID)
            writeString(vehicleName)
            writeString(vehicleIcon)
            writeString(vehicleNumber)
            writeString(vehicleBrand)
            writeString(vehicleModel)
            writeString(vehicleType)
            writeString(vehicleDescription)
            writeString(vehicleYear)
            writeString(commVehicleId)
            // The Boolean is stored as a presence int and then 1 or 0, and the constructor turns
            // it back with readInt() != 0.
            if (isEditEnabled == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isEditEnabled) 1 else 0)
            }
            writeString(parking_lot_num)
            writeString(parkingLotId)
            writeString(vehicleTagId)
            writeString(rfidTagId)
            writeString(rfidSecretCode)
            writeString(sticker_no)
            writeString(userID)
            writeString(name)
            writeString(ralationshipType)
            if (charge_overdue_days == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(charge_overdue_days)
            }
            writeString(charge_pay_by_date)
            writeString(relationshipType)
            writeString(mobilePhone)
            writeString(phoneNumber)
            writeString(leaseID)
            writeString(tenantName)
            writeString(charge_amt_paid)
            writeString(amountToBeVerified)
            writeString(startDate)
            writeString(endDate)
            writeString(monthlyRent)
            writeString(status)
            writeString(statusMsg)
            writeString(element)
            writeString(panelty)
            writeString(countryCode)
            writeString(invoiceGroupDescription)

            // invoiceAmount uses the same presence flag, followed by writeDouble, so a null amount
            // comes back as null and not as 0.0.
            if (invoiceAmount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(invoiceAmount)
            }

            // Writes the flag, the size, and then each PaymentsDatum in list order. The
            // constructor reads exactly that size back, so the count and the elements must stay
            // consistent.
            if (dataPayment == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(dataPayment.size)
                dataPayment.forEach { it.writeToParcel(this, flags) }
            }
        }
    }

    // Android's Parcelable contract requires a static CREATOR field. @JvmField exposes this
    // companion property as that static field, so the framework can find it.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MUORDataItemItem> = object: Parcelable.Creator<MUORDataItemItem> {
            override fun createFromParcel(source: Parcel) = MUORDataItemItem(source)
            // Returns an array of nulls that the framework fills when unparcelling arrays of this
            // type.
            override fun newArray(size: Int): Array<MUORDataItemItem?> = arrayOfNulls(size)
        }
    }
}
