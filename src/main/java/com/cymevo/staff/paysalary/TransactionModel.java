/*
 * Holds one salary payment record as strings, exactly as given by the server's ss_payment_data
 * entries. Transaction and UpdateStaffPayment build it from JSON, and the adapter reads it for
 * display.
 */
package com.cymevo.staff.paysalary;

public class TransactionModel {
    String payment_id;
    String amount;
    String payment_mode;
    String payment_status;
    String transaction_date;
    String transaction_month_year, transaction_timestamp, payment_status_txt;

    /**
     * All eight values are plain strings. payment_mode and transaction_date are stored but have no
     * getter, so only code in this package can read them.
     */
    public TransactionModel(String payment_id, String amount, String payment_mode, String payment_status, String transaction_date, String transaction_month_year, String transaction_timestamp,String payment_status_txt) {
        this.payment_id = payment_id;
        this.amount = amount;
        this.payment_mode = payment_mode;
        this.payment_status = payment_status;
        this.transaction_date = transaction_date;
        this.transaction_month_year = transaction_month_year;
        this.transaction_timestamp = transaction_timestamp;
        this.payment_status_txt = payment_status_txt;
    }

    public String getPayment_status_txt() {
        return payment_status_txt;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getTransaction_month_year() {
        return transaction_month_year;
    }

    public String getTransaction_timestamp() {
        return transaction_timestamp;
    }
}
