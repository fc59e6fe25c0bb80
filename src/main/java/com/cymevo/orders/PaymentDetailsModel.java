/*
 * Holds one labelled section of payment details as a list of label/value rows; its rows are
 * Serializable too, so the whole section can be serialized, as done for bundle extras.
 */
package com.cymevo.orders;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentDetailsModel implements Serializable {
    ArrayList<PaymentSectionDetails> paymentSectionDetails;
    String section_label;

    public PaymentDetailsModel(String section_label, ArrayList<PaymentSectionDetails> paymentSectionDetails) {
        this.section_label = section_label;
        this.paymentSectionDetails = paymentSectionDetails;
    }

    public String getSection_label() {
        return section_label;
    }

    public ArrayList<PaymentSectionDetails> getPaymentSectionDetails() {
        return paymentSectionDetails;
    }
}
