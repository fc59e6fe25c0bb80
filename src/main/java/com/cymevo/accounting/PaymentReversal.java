/*
 * Voucher subtype for a payment reversal, with the same three fields as ChargeReversal: date text,
 * description and amount.
 */
package com.cymevo.accounting;

public class PaymentReversal extends Voucher {
    String date;
    String rev_desc;
    /**
     * This is a boxed Double that stays null until setRev_amt runs.
     */
    Double rev_amt;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRev_desc() {
        return rev_desc;
    }

    public void setRev_desc(String rev_desc) {
        this.rev_desc = rev_desc;
    }

    public Double getRev_amt() {
        return rev_amt;
    }

    public void setRev_amt(Double rev_amt) {
        this.rev_amt = rev_amt;
    }
}
