package com.cymevo.orders;

import java.io.Serializable;

/**
 * One filled-in field of a service order form (label, icon, value). Entries are equal when their
 * labels are, so a list can be searched with a probe that carries only the label.
 */
public class OrderDetailEntry implements Serializable {

    private final String label;
    private final String icon;
    private final String value;

    public OrderDetailEntry(String label, String icon, String value) {
        this.label = label;
        this.icon = icon;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OrderDetailEntry && label != null && label.equals(((OrderDetailEntry) o).label);
    }

    @Override
    public int hashCode() {
        return label == null ? 0 : label.hashCode();
    }
}
