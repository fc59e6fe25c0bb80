package com.cymevo.orders;

import java.io.Serializable;

/** One line of a bill: label, extra info (e.g. quantity) and amount. */
public class BillRow implements Serializable {

    private final String label;
    private final String additionalInfo;
    private final String value;

    public BillRow(String label, String additionalInfo, String value) {
        this.label = label;
        this.additionalInfo = additionalInfo;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String getValue() {
        return value;
    }
}
