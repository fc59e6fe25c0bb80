/*
 * Gson-mapped view of one charge inside a payment-history entry. Each field takes its value from
 * the JSON key named in its annotation, and the getters only return those values.
 */
package com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ChargeDetail {

    /**
     * The JSON key is amount_for_charge, not amount. Every value, the amount included, stays a
     * String exactly as the server sent it.
     */
    @SerializedName("amount_for_charge")
    @Expose
    private String amount;
    @SerializedName("invoice_number")
    @Expose
    private String invoiceNumber;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("block")
    @Expose
    private String block;
    @SerializedName("charge_description")
    @Expose
    private String chargeDescription;


    public String getAmount() {
        return amount;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getUnit() {
        return unit;
    }

    public String getBlock() {
        return block;
    }

    public String getChargeDescription() {
        return chargeDescription;
    }

}
