/*
 * Voucher subtype for a refund to a member: date, description, amount, and a credit_debit String
 * whose allowed values are not checked here.
 */
package com.cymevo.accounting;

public class RefundMember extends Voucher {
    String date;
    String refund_desc;
    /**
     * This is a boxed Double that stays null until set, so unboxing an unset amount throws a
     * NullPointerException.
     */
    Double refund_amt;
    String credit_debit;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRefund_desc() {
        return refund_desc;
    }

    public void setRefund_desc(String refund_desc) {
        this.refund_desc = refund_desc;
    }

    public Double getRefund_amt() {
        return refund_amt;
    }

    public void setRefund_amt(Double refund_amt) {
        this.refund_amt = refund_amt;
    }

    public String getCredit_debit() {
        return credit_debit;
    }

    public void setCredit_debit(String credit_debit) {
        this.credit_debit = credit_debit;
    }
}
