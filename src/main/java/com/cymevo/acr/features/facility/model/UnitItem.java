package com.cymevo.acr.features.facility.model;

/**
 * A unit the booking can be made for; selected marks the chosen one.
 */
public class UnitItem {

    private String name;
    private String id;
    private boolean selected;

    public UnitItem(String name, String id, boolean selected) {
        this.name = name;
        this.id = id;
        this.selected = selected;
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

}
