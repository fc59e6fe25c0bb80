package com.cymevo.acr.features.VisitorManagment.model;

/**
 * A named option in a single-choice list (units, arrival times); selected marks the chosen one.
 */
public class SelectableItem {

    private String name;
    private boolean selected;

    public SelectableItem() {
    }

    public SelectableItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
