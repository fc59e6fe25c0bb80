package com.cymevo.utilities;

/** A block of the community in the meter reading pickers. */
public class BlockItem {

    private final String id;
    private final String name;
    private boolean selected;

    public BlockItem(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
