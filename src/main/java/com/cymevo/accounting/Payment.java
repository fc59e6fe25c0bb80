/*
 * Voucher subtype describing one payment: receipt number, id, mode, amount, date, description,
 * reference number, and the names of who paid and who verified it. It has only getters and
 * setters, with no checks, and every field stays null until its setter runs.
 */
package com.cymevo.accounting;

public class Payment extends Voucher {
    String receipt_num;
    String pay_id;
    String pay_mode;
    /**
     * This is a boxed Double, so getPay_amt returns null for a payment whose amount was never set,
     * and unboxing that value throws.
     */
    Double pay_amt;
    String date;
    String pay_desc;
    /**
     * Kept separately from receipt_num and pay_id; no format is enforced on any of them.
     */
    String reference_number;
    String verified_by_user_name;
    String paid_by_user_name;

    public String getPaid_by_user_name() {
        return paid_by_user_name;
    }

    public void setPaid_by_user_name(String paid_by_user_name) {
        this.paid_by_user_name = paid_by_user_name;
    }

    public String getVerified_by_user_name() {
        return verified_by_user_name;
    }

    public void setVerified_by_user_name(String verified_by_user_name) {
        this.verified_by_user_name = verified_by_user_name;
    }

    public String getReference_number() {
        return reference_number;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getReceipt_num() {
        return receipt_num;
    }

    public void setReceipt_num(String receipt_num) {
        this.receipt_num = receipt_num;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public Double getPay_amt() {
        return pay_amt;
    }

    public void setPay_amt(Double pay_amt) {
        this.pay_amt = pay_amt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPay_desc() {
        return pay_desc;
    }

    public void setPay_desc(String pay_desc) {
        this.pay_desc = pay_desc;
    }
}
