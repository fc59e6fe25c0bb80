/*
 * Mutable model for one payable charge. Setters fill it, and it travels between Android components
 * as a Parcelable. writeToParcel writes every field, and the protected Parcel constructor reads
 * them back in exactly the same sequence, so the two must change together. Amounts exist twice: as
 * Strings (charge_amt, total_amt and others) and as nullable Doubles (charge_amount,
 * charge_amt_paid). Nested FinancialUnitModel objects go through writeValue, so they round-trip
 * with only the fields that class parcels itself.
 */
package com.cymevo.revamp.dashboard.payments.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargesModel implements Parcelable {
    /**
     * These amounts and dates are kept as raw Strings. Nothing in this class parses them.
     */
    String charge_type_desc,charge_amt,charge_desc,due_date,total_amt,partial_paid_amt,
            charge_ru_id,charge_ru_name,org_charge_amt,charge_id,charge_type_id,over_due_date,status,
            status_msg,amount_to_be_verified,charge_edited_amt,saved_charge_amt;
    int charge_type;
    /**
     * Both flags start false. The parcel carries them as one byte each, 1 for true and 0 for
     * false.
     */
    boolean is_charge_checked=false,is_excess_payment =false;
    FinancialUnitModel sel_ru_id_obj,sel_charge_catg_obj;
    /**
     * Boxed so that null can mean "not set". The parcel keeps that difference with a presence
     * byte.
     */
    Double charge_amt_paid,charge_amount;

    /**
     * Leaves every field null, 0 or false until the setters run.
     */
    public ChargesModel() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. Moving, adding or removing a read
     * without the matching write shifts every value that follows.
     */
    protected ChargesModel(Parcel in) {
        charge_desc = in.readString();
        charge_type_desc = in.readString();
        charge_amt = in.readString();
        due_date = in.readString();
        total_amt = in.readString();
        partial_paid_amt = in.readString();
        charge_type = in.readInt();
        // Any nonzero byte counts as true, matching the 1 that writeToParcel writes for true.
        is_charge_checked = in.readByte() != 0;
        is_excess_payment = in.readByte() != 0;
        charge_ru_id = in.readString();
        charge_ru_name = in.readString();
        org_charge_amt = in.readString();
        over_due_date = in.readString();
        charge_id = in.readString();
        charge_type_id = in.readString();
        // The class loader lets readValue rebuild the FinancialUnitModel through its CREATOR. A
        // null written by writeValue comes back as null.
        sel_ru_id_obj = (FinancialUnitModel) in.readValue(FinancialUnitModel.class.getClassLoader());
        sel_charge_catg_obj = (FinancialUnitModel) in.readValue(FinancialUnitModel.class.getClassLoader());
        status = in.readString();
        status_msg = in.readString();
        amount_to_be_verified = in.readString();
        // A presence byte of 0 means writeToParcel saw null and wrote no double. For example, a
        // flag of 1 followed by 250.0 restores charge_amount as 250.0.
        if (in.readByte() == 0) {
            charge_amount = null;
        } else {
            charge_amount = in.readDouble();
        }
        if (in.readByte() == 0) {
            charge_amt_paid = null;
        } else {
            charge_amt_paid = in.readDouble();
        }
        charge_edited_amt = in.readString();
        saved_charge_amt = in.readString();
    }

    /**
     * Android uses this to rebuild ChargesModel objects from a Parcel. It also serves readList in
     * InvoiceModel when reading invoice_charges.
     */
    public static final Creator<ChargesModel> CREATOR = new Creator<ChargesModel>() {
        @Override
        public ChargesModel createFromParcel(Parcel in) {
            return new ChargesModel(in);
        }

        @Override
        public ChargesModel[] newArray(int size) {
            return new ChargesModel[size];
        }
    };

    public void setCharge_edited_amt(String charge_edited_amt) {
        this.charge_edited_amt = charge_edited_amt;
    }

    public void setSaved_charge_amt(String saved_charge_amt) {
        this.saved_charge_amt = saved_charge_amt;
    }

    public Double getCharge_amt_paid() {
        return charge_amt_paid;
    }

    public void setCharge_amt_paid(Double charge_amt_paid) {
        this.charge_amt_paid = charge_amt_paid;
    }

    public Double getCharge_amount() {
        return charge_amount;
    }

    public void setCharge_amount(Double charge_amount) {
        this.charge_amount = charge_amount;
    }

    public void setOver_due_date(String over_due_date) {
        this.over_due_date = over_due_date;
    }

    public void setCharge_desc(String charge_desc) {
        this.charge_desc = charge_desc;
    }
    public String getCharge_desc() {
        return charge_desc;
    }
    public void setCharge_amt(String charge_amt) {
        this.charge_amt = charge_amt;
    }
    public String getCharge_amt() {
        return charge_amt;
    }
    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public void setTotal_amt(String total_amt) {
        this.total_amt = total_amt;
    }

    public String getPartial_paid_amt() {
        return partial_paid_amt;
    }

    public void setPartial_paid_amt(String partial_paid_amt) {
        this.partial_paid_amt = partial_paid_amt;
    }

    public void setCharge_type(int charge_type) {
        this.charge_type = charge_type;
    }

    public boolean is_charge_checked() {
        return is_charge_checked;
    }

    public void setIs_charge_checked(boolean is_charge_checked) {
        this.is_charge_checked = is_charge_checked;
    }

    public String getCharge_ru_id() {
        return charge_ru_id;
    }

    public void setCharge_ru_id(String charge_ru_id) {
        this.charge_ru_id = charge_ru_id;
    }

    public void setCharge_ru_name(String charge_ru_name) {
        this.charge_ru_name = charge_ru_name;
    }

    public String getOrg_charge_amt() {
        return org_charge_amt;
    }

    public void setOrg_charge_amt(String org_charge_amt) {
        this.org_charge_amt = org_charge_amt;
    }

    public String getCharge_id() {
        return charge_id;
    }

    public void setCharge_id(String charge_id) {
        this.charge_id = charge_id;
    }

    public boolean is_excess_payment() {
        return is_excess_payment;
    }

    public void setIs_excess_payment(boolean is_excess_payment) {
        this.is_excess_payment = is_excess_payment;
    }

    public String getCharge_type_id() {
        return charge_type_id;
    }

    public void setCharge_type_id(String charge_type_id) {
        this.charge_type_id = charge_type_id;
    }

    public String getCharge_type_desc() {
        return charge_type_desc;
    }

    public void setCharge_type_desc(String charge_type_desc) {
        this.charge_type_desc = charge_type_desc;
    }

    public String getAmount_to_be_verified() {
        return amount_to_be_verified;
    }

    public void setAmount_to_be_verified(String amount_to_be_verified) {
        this.amount_to_be_verified = amount_to_be_verified;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. The flags argument is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(charge_desc);
        dest.writeString(charge_type_desc);
        dest.writeString(charge_amt);
        dest.writeString(due_date);
        dest.writeString(total_amt);
        dest.writeString(partial_paid_amt);
        dest.writeInt(charge_type);
        dest.writeByte((byte) (is_charge_checked ? 1 : 0));
        dest.writeByte((byte) (is_excess_payment ? 1 : 0));
        dest.writeString(charge_ru_id);
        dest.writeString(charge_ru_name);
        dest.writeString(org_charge_amt);
        dest.writeString(over_due_date);
        dest.writeString(charge_id);
        dest.writeString(charge_type_id);
        // writeValue records the object's class before its contents, which lets readValue rebuild
        // it. Only the fields FinancialUnitModel writes survive the trip.
        dest.writeValue(sel_ru_id_obj);
        dest.writeValue(sel_charge_catg_obj);
        dest.writeString(status);
        dest.writeString(status_msg);
        dest.writeString(amount_to_be_verified);
        // Writes a 0 byte for null, or a 1 byte followed by the double. For example, charge_amount
        // null gives just the byte 0, and 99.5 gives 1 and then 99.5.
        if (charge_amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(charge_amount);
        }
        if (charge_amt_paid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(charge_amt_paid);
        }
        dest.writeString(charge_edited_amt);
        dest.writeString(saved_charge_amt);
    }
}
