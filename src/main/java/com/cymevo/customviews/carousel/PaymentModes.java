/*
 * Mutable holder for one payment mode: the three strings start as null and are only filled through
 * the setters. Nothing checks or converts them, so each getter returns whatever was last set.
 */
package com.cymevo.customviews.carousel;

/** One way of paying a partner service (value, label text, and the parameter sent for it). */
public class PaymentModes {

    /**
     * The value is kept as a string exactly as supplied; any parsing is up to the caller.
     */
    private String payment_mode_value;
    private String payment_mode_text;
    private String payment_mode_parameter;

    public String getPayment_mode_value() {
        return payment_mode_value;
    }

    public void setPayment_mode_value(String payment_mode_value) {
        this.payment_mode_value = payment_mode_value;
    }

    public String getPayment_mode_text() {
        return payment_mode_text;
    }

    public void setPayment_mode_text(String payment_mode_text) {
        this.payment_mode_text = payment_mode_text;
    }

    public String getPayment_mode_parameter() {
        return payment_mode_parameter;
    }

    public void setPayment_mode_parameter(String payment_mode_parameter) {
        this.payment_mode_parameter = payment_mode_parameter;
    }
}
