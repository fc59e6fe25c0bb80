/*
 * Carries one recharge record as public fields: payer name, amount, cheque date, status and token
 * details. Plain getters read them back with no validation.
 */
package com.cymevo.revamp.dashboard.elMeasure.models;

public class RechargeHistory {
    public String    full_name;
    public String    recharge_amount;
    public String    cheque_date;
    public String    recharge_status;
    public String    token_no;
    public String    token_title;
    /**
     * This is the only numeric field, so when never assigned it reads as 0 rather than null like
     * the String fields.
     */
    public int show_token_number;
    public String    token_no_full;

    public String getFull_name() {
        return full_name;
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public String getCheque_date() {
        return cheque_date;
    }

    public String getRecharge_status() {
        return recharge_status;
    }

    public String getToken_no() {
        return token_no;
    }

    public String getToken_title() {
        return token_title;
    }

    public int getShow_token_number() {
        return show_token_number;
    }

    public String getToken_no_full() {
        return token_no_full;
    }
}
