/*
 * An immutable pairing of a section label with its sub-sections. It is Serializable because Order,
 * which holds these groups, is too. The list passed in is stored and returned as given, not
 * copied.
 */
package com.cymevo.orders;

import java.io.Serializable;
import java.util.ArrayList;

/** A bill section (bill details, or bill amounts) made of sub-sections. */
public class BillItemGroup implements Serializable {

    private final String label;
    private final ArrayList<BillSubSection> subSections;

    public BillItemGroup(String label, ArrayList<BillSubSection> subSections) {
        this.label = label;
        this.subSections = subSections;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<BillSubSection> getSubSections() {
        return subSections;
    }
}
