/*
 * Gson-mapped record for one entry in the payment history. Gson fills each private field from the
 * JSON key in its @SerializedName, and any key missing from the response leaves that field null.
 * The charge_details array becomes a list of ChargeDetail objects, one per charge the payment
 * covered. Nothing here parses, validates or converts. Amounts and dates stay Strings, and callers
 * read everything through plain getters.
 */
package com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PaymentHistoryModel {
    @SerializedName("payment_id")
    @Expose
    private String paymentId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("payment_amount")
    @Expose
    private String paymentAmount;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("block")
    @Expose
    private String block;
    @SerializedName("entered_date")
    @Expose
    private String enteredDate;
    @SerializedName("verified_date")
    @Expose
    private String verifiedDate;
    /**
     * Filled from paid_by_user_name. The field and its getter keep the spelling paideByUserName,
     * so search for that spelling when tracing uses.
     */
    @SerializedName("paid_by_user_name")
    @Expose
    private String paideByUserName;
    @SerializedName("receipt_num")
    @Expose
    private String receiptNum;
    /**
     * Holds the verifier's user name from verified_by_user_name, even though the field is called
     * verifiedBy.
     */
    @SerializedName("verified_by_user_name")
    @Expose
    private String verifiedBy;
    @SerializedName("reference_number")
    @Expose
    private String referenceNumber;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Stays null, not an empty list, when the response has no charge_details key.
     */
    @SerializedName("charge_details")
    @Expose
    private List<ChargeDetail> chargeDetails = null;

    public String getPaymentId() {
        return paymentId;
    }

    public String getType() {
        return type;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getUnit() {
        return unit;
    }

    public String getBlock() {
        return block;
    }

    public String getEnteredDate() {
        return enteredDate;
    }

    public String getVerifiedDate() {
        return verifiedDate;
    }

    public String getPaideByUserName() {
        return paideByUserName;
    }

    public String getReceiptNum() {
        return receiptNum;
    }

    public String getVerifiedBy() {
        return verifiedBy;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the list Gson built, not a copy. It can be null, so check for null before iterating.
     */
    public List<ChargeDetail> getChargeDetails() {
        return chargeDetails;
    }

}
