/*
 * Holds one label and value pair, set once in the constructor and only read afterwards; either may
 * be null if passed that way.
 */
package com.cymevo.orders;

import java.io.Serializable;

/** One label/value line of an order's payment details. */
public class PaymentRow implements Serializable {

    private final String label;
    private final String value;

    public PaymentRow(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
