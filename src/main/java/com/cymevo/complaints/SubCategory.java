package com.cymevo.complaints;

/** A complaint sub-category in the admin pickers, and whether it is the chosen one. */
public class SubCategory {

    private final String id;
    private final String name;
    private boolean selected;

    public SubCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
