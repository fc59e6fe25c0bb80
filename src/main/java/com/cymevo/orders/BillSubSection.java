/*
 * An immutable pairing of a block title with its bill rows. The rows list is stored and returned
 * as passed in, so callers share it.
 */
package com.cymevo.orders;

import java.io.Serializable;
import java.util.ArrayList;

/** A titled block of bill lines. */
public class BillSubSection implements Serializable {

    private final String label;
    private final ArrayList<BillRow> rows;

    public BillSubSection(String label, ArrayList<BillRow> rows) {
        this.label = label;
        this.rows = rows;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<BillRow> getRows() {
        return rows;
    }
}
