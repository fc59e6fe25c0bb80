/*
 * Plain holder of display strings for one receipt, all public fields, with one getter for the
 * transaction date.
 */
package com.cymevo.revamp.dashboard.payments.Models;

public class ReceiptModel {
    public String Amount;
    public String Details;
    public String TxnDate;
    public String receipt_id;
    public String title,owner_name;
    public String time;
    public String details_date;
    public String payment_date,TxnId,unitName,date,bottom_details;

    /**
     * Returns the public TxnDate field as is, possibly null.
     */
    public String getTxnDate() {
        return TxnDate;
    }
}
