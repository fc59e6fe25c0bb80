/*
 * A single label and value row inside a payment section, Serializable so that a serialized
 * PaymentDetailsModel can carry it.
 */
package com.cymevo.orders;

import java.io.Serializable;

class PaymentSectionDetails implements Serializable {
    String field_label, field_value;

    public PaymentSectionDetails(String field_label, String field_value) {
        this.field_label = field_label;
        this.field_value = field_value;
    }

    public String getField_label() {
        return field_label;
    }

    public String getField_value() {
        return field_value;
    }
}
