/*
 * Pairs a label with its rows; the list passed in is stored and handed back as the same object, so
 * edits through getRows change this section.
 */
package com.cymevo.orders;

import java.io.Serializable;
import java.util.ArrayList;

/** An order's payment details: a label and its lines. */
public class PaymentSection implements Serializable {

    private final String label;
    private final ArrayList<PaymentRow> rows;

    public PaymentSection(String label, ArrayList<PaymentRow> rows) {
        this.label = label;
        this.rows = rows;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<PaymentRow> getRows() {
        return rows;
    }
}
