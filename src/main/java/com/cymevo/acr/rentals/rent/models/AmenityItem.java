package com.cymevo.acr.rentals.rent.models;

/**
 * A selectable row or chip built from a RentalOption (amenity, property type, bedroom type,
 * preferred tenant); selected marks the user's choice.
 */
public class AmenityItem {

    private String id = "";
    private String name = "";
    private String value = "";
    private String label = "";
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
