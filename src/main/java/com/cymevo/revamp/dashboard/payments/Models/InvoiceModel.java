/*
 * Invoice model built on the Voucher class. It holds identifying strings, nullable Double amounts,
 * counters, the due date as a Date and the invoice's list of ChargesModel charges. It moves
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor follow one
 * shared field order. Nullable Doubles use a presence byte, the charge list a 0x00/0x01 flag, and
 * the due date a -1 sentinel for null. equals and hashCode use only inv_id, so lists and sets
 * treat two invoices with the same id as one, whatever their amounts or charges.
 */
package com.cymevo.revamp.dashboard.payments.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevo.accounting.Voucher;

import java.util.ArrayList;
import java.util.Date;

public class InvoiceModel extends Voucher implements Parcelable{
    String inv_id,inv_desc,inv_num,inv_date,inv_due_date,inv_res_unit,charge_title,
            pending_status_msg,partially_paid_msg;
    /**
     * Starts as an empty list, but reading from a parcel can set it to null when the writer saw
     * null.
     */
    ArrayList<ChargesModel> invoice_charges=new ArrayList<>();
    /**
     * Boxed amounts, so null means "not set". Each one is parceled behind its own presence byte.
     */
    Double inv_amt,inv_local_amt,inv_org_amt,pending_verif_amount,partially_paid_amt,paid_amount,
            charge_amount,total_due_amount,total_invoice_amount;
    /**
     * is_selected is an int, but the parcel carries it as a single byte.
     */
    int over_due_days,is_selected,pending_count,partially_paid_count;
    Date due_date_obj = null;
    FinancialUnitModel sel_ru_id_obj, sel_charge_catg_obj;
    boolean is_excess_payment =false;

    /**
     * Sets only the id. Every other field keeps its default, and invoice_charges starts empty.
     */
    public InvoiceModel(String inv_id) {
        this.inv_id = inv_id;
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Any change on one side must be
     * mirrored on the other, or every later value is read from the wrong position.
     */
    protected InvoiceModel(Parcel in) {
        inv_id = in.readString();
        inv_desc = in.readString();
        inv_num = in.readString();
        inv_date = in.readString();
        inv_due_date = in.readString();
        inv_res_unit = in.readString();
        // A presence byte of 0 means the amount was null and no double follows. For example, a
        // flag of 1 then 1200.0 restores inv_amt as 1200.0.
        if (in.readByte() == 0) {
            inv_amt = null;
        } else {
            inv_amt = in.readDouble();
        }
        if (in.readByte() == 0) {
            inv_local_amt = null;
        } else {
            inv_local_amt = in.readDouble();
        }
        if (in.readByte() == 0) {
            inv_org_amt = null;
        } else {
            inv_org_amt = in.readDouble();
        }
        // Reads a signed byte and widens it to int, so only values from -128 to 127 return
        // unchanged.
        is_selected = in.readByte();
        // A flag of 0x01 means a list follows, which is read into a fresh list. Any other value
        // leaves invoice_charges null.
        if (in.readByte() == 0x01) {
            invoice_charges = new ArrayList<>();
            in.readList(invoice_charges, ChargesModel.class.getClassLoader());
        } else {
            invoice_charges = null;
        }
        // -1 stands for "no due date". Any other value is milliseconds since the epoch and becomes
        // a new Date.
        long tmpDue_date_obj = in.readLong();
        due_date_obj = tmpDue_date_obj != -1 ? new Date(tmpDue_date_obj) : null;
        over_due_days = in.readInt();
        // Each FinancialUnitModel comes back through its own CREATOR with only the fields it
        // parcels, or as null if null was written.
        sel_ru_id_obj = (FinancialUnitModel) in.readValue(FinancialUnitModel.class.getClassLoader());
        sel_charge_catg_obj = (FinancialUnitModel) in.readValue(FinancialUnitModel.class.getClassLoader());
        if (in.readByte() == 0) {
            pending_verif_amount = null;
        } else {
            pending_verif_amount = in.readDouble();
        }
        if (in.readByte() == 0) {
            partially_paid_amt = null;
        } else {
            partially_paid_amt = in.readDouble();
        }
        if (in.readByte() == 0) {
            paid_amount = null;
        } else {
            paid_amount = in.readDouble();
        }
        if (in.readByte() == 0) {
            charge_amount = null;
        } else {
            charge_amount = in.readDouble();
        }
        if (in.readByte() == 0) {
            total_due_amount = null;
        } else {
            total_due_amount = in.readDouble();
        }
        pending_count = in.readInt();
        partially_paid_count = in.readInt();
        pending_status_msg = in.readString();
        partially_paid_msg = in.readString();
        if (in.readByte() == 0) {
            total_invoice_amount = null;
        } else {
            total_invoice_amount = in.readDouble();
        }
        charge_title = in.readString();
        is_excess_payment = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild InvoiceModel objects from a Parcel.
     */
    public static final Creator<InvoiceModel> CREATOR = new Creator<InvoiceModel>() {
        @Override
        public InvoiceModel createFromParcel(Parcel in) {
            return new InvoiceModel(in);
        }

        @Override
        public InvoiceModel[] newArray(int size) {
            return new InvoiceModel[size];
        }
    };

    public Double getTotal_invoice_amount() {
        return total_invoice_amount;
    }

    public void setTotal_invoice_amount(Double total_invoice_amount) {
        this.total_invoice_amount = total_invoice_amount;
    }

    public String getPending_status_msg() {
        return pending_status_msg;
    }

    public void setPending_status_msg(String pending_status_msg) {
        this.pending_status_msg = pending_status_msg;
    }

    public String getPartially_paid_msg() {
        return partially_paid_msg;
    }

    public void setPartially_paid_msg(String partially_paid_msg) {
        this.partially_paid_msg = partially_paid_msg;
    }

    public int getPending_count() {
        return pending_count;
    }

    public void setPending_count(int pending_count) {
        this.pending_count = pending_count;
    }

    public int getPartially_paid_count() {
        return partially_paid_count;
    }

    public void setPartially_paid_count(int partially_paid_count) {
        this.partially_paid_count = partially_paid_count;
    }

    public void setTotal_due_amount(Double total_due_amount) {
        this.total_due_amount = total_due_amount;
    }

    public Double getPending_verif_amount() {
        return pending_verif_amount;
    }

    public void setPending_verif_amount(Double pending_verif_amount) {
        this.pending_verif_amount = pending_verif_amount;
    }

    public void setPartially_paid_amt(Double partially_paid_amt) {
        this.partially_paid_amt = partially_paid_amt;
    }

    public Double getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(Double paid_amount) {
        this.paid_amount = paid_amount;
    }

    public void setInv_local_amt(Double inv_local_amt) {
        this.inv_local_amt = inv_local_amt;
    }

    /**
     * Two invoices are equal when their inv_id strings are equal. Amounts, charges and selection
     * are ignored, and any object that is not an InvoiceModel is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InvoiceModel){
            InvoiceModel model = (InvoiceModel) obj;
            return model.getInv_id().equals(getInv_id());
        }else
        return false;
    }

    /**
     * Hashes the same inv_id that equals compares, so equal invoices share a hash. A null id
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        return getInv_id() != null ? getInv_id().hashCode() : 0;
    }

    public int getOver_due_days() {
        return over_due_days;
    }

    public void setOver_due_days(int over_due_days) {
        this.over_due_days = over_due_days;
    }

    public Date getDue_date_obj() {
        return due_date_obj;
    }

    public void setDue_date_obj(Date due_date_obj) {
        this.due_date_obj = due_date_obj;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    public Double getInv_org_amt() {
        return inv_org_amt;
    }

    public void setInv_org_amt(Double inv_org_amt) {
        this.inv_org_amt = inv_org_amt;
    }

    public String getInv_res_unit() {
        return inv_res_unit;
    }

    public void setInv_res_unit(String inv_res_unit) {
        this.inv_res_unit = inv_res_unit;
    }

    public String getInv_id() {
        return inv_id;
    }

    public void setInv_id(String inv_id) {
        this.inv_id = inv_id;
    }

    public String getInv_desc() {
        return inv_desc;
    }

    public void setInv_desc(String inv_desc) {
        this.inv_desc = inv_desc;
    }

    public String getInv_num() {
        return inv_num;
    }

    public void setInv_num(String inv_num) {
        this.inv_num = inv_num;
    }

    public String getInv_date() {
        return inv_date;
    }

    public void setInv_date(String inv_date) {
        this.inv_date = inv_date;
    }

    public String getInv_due_date() {
        return inv_due_date;
    }

    public void setInv_due_date(String inv_due_date) {
        this.inv_due_date = inv_due_date;
    }

    public Double getInv_amt() {
        return inv_amt;
    }

    public void setInv_amt(Double inv_amt) {
        this.inv_amt = inv_amt;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this invoice. It can
     * be null after reading from a parcel.
     */
    public ArrayList<ChargesModel> getInvoice_charges() {
        return invoice_charges;
    }

    public void setInvoice_charges(ArrayList<ChargesModel> invoice_charges) {
        this.invoice_charges = invoice_charges;
    }

    public String getCharge_title() {
        return charge_title;
    }

    public void setCharge_title(String charge_title) {
        this.charge_title = charge_title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. The flags argument is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(inv_id);
        dest.writeString(inv_desc);
        dest.writeString(inv_num);
        dest.writeString(inv_date);
        dest.writeString(inv_due_date);
        dest.writeString(inv_res_unit);
        if (inv_amt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(inv_amt);
        }
        if (inv_local_amt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(inv_local_amt);
        }
        if (inv_org_amt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(inv_org_amt);
        }
        // The cast keeps only the low 8 bits. For example, 1 returns 1, but 300 would come back as
        // 44.
        dest.writeByte((byte) is_selected);
        // Writes 0x00 for a null list, or 0x01 and then the list. writeList sends each
        // ChargesModel through writeValue.
        if (invoice_charges == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(invoice_charges);
        }
        // A null due date is written as -1. A Date whose time is exactly -1 ms would also read
        // back as null.
        dest.writeLong(due_date_obj != null ? due_date_obj.getTime() : -1L);
        dest.writeInt(over_due_days);
        dest.writeValue(sel_ru_id_obj);
        dest.writeValue(sel_charge_catg_obj);
        if (pending_verif_amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(pending_verif_amount);
        }
        if (partially_paid_amt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(partially_paid_amt);
        }
        if (paid_amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(paid_amount);
        }
        if (charge_amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(charge_amount);
        }
        if (total_due_amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(total_due_amount);
        }
        dest.writeInt(pending_count);
        dest.writeInt(partially_paid_count);
        dest.writeString(pending_status_msg);
        dest.writeString(partially_paid_msg);
        if (total_invoice_amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(total_invoice_amount);
        }
        dest.writeString(charge_title);
        dest.writeByte((byte) (is_excess_payment ? 1 : 0));
    }
}
