/*
 * Holds one payment record read from JSON by Gson, each field mapped from the key named in its
 * SerializedName. Every value, amount and timestamp included, is kept as a raw String and is not
 * parsed here. With no setters, the values come only from deserialization and are read through the
 * getters.
 */
package com.cymevo.revamp.directories.serviceStaff.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PaymentHistoryModel {
    public final String getPaymentId() {
        return this.paymentId;
    }
    @Expose
    @SerializedName("payment_id")
    private String paymentId;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("payment_mode")
    private String paymentMode;
    @Expose
    @SerializedName("payment_status")
    private String paymentStatus;
    @Expose
    @SerializedName("transaction_month_year")
    private String transactionMonthYear;
    @Expose
    @SerializedName("transaction_timestamp")
    private String transactionTimestamp;
    /**
     * The JSON key paid_by_full_name differs from the field name, so renaming either side needs
     * the annotation kept in step.
     */
    @Expose
    @SerializedName("paid_by_full_name")
    private String paidByName;
    @Expose
    @SerializedName("notes")
    private String notes;

    public final String getAmount() {
        return this.amount;
    }

    public final String getPaymentMode() {
        return this.paymentMode;
    }

    public final String getPaymentStatus() {
        return this.paymentStatus;
    }

    public final String getTransactionMonthYear() {
        return this.transactionMonthYear;
    }

    public final String getTransactionTimestamp() {
        return this.transactionTimestamp;
    }

    public final String getPaidByName() {
        return this.paidByName;
    }

    public final String getNotes() {
        return notes;
    }
}
