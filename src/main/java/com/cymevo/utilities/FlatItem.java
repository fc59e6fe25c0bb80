package com.cymevo.utilities;

/** A flat (unit) in the meter reading picker. */
public class FlatItem {

    private final String name;
    private boolean selected;

    public FlatItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
}
