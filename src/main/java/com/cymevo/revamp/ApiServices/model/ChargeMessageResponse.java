/*
 * The innermost charge payload, holding only facility_charge_amount.
 */
package com.cymevo.revamp.ApiServices.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class ChargeMessageResponse {
    @SerializedName("facility_charge_amount")
    @Expose
    public Object facility_charge_amount = null;

    public Object getChargeAmt() {
        return facility_charge_amount;
    }

    public void setChargeAmt(Object charge_amt) {
        this.facility_charge_amount = charge_amt;
    }
}
