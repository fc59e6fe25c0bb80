/*
 * Holds the amount due and a display text, which Gson maps from the due_amount and text JSON keys.
 */
package com.cymevo.revamp.dashboard.hometab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentModel implements Serializable {
    /**
     * This is a boxed Double, so a missing key leaves it null, and unboxing it to double then
     * throws NullPointerException.
     */
    @SerializedName("due_amount")
    @Expose
    public Double due_amount;
    @SerializedName("text")
    @Expose
    public String text;

    public void setText(String text) {
        this.text = text;
    }
    public Double getDue_amount() {
        return due_amount;
    }
    public void setDue_amount(Double due_amount) {
        this.due_amount = due_amount;
    }
}
