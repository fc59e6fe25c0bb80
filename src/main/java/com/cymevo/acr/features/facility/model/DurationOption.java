package com.cymevo.acr.features.facility.model;

/**
 * A booking duration the user can pick: title, whether it is offered, whether it is selected, its label, whether it is the custom one, and its value ("h:mm", or "other_type").
 */
public class DurationOption {

    private String title;
    private boolean enabled;
    private boolean selected;
    private String label;
    private boolean custom;
    private String value;

    public DurationOption(String title, boolean enabled, boolean selected, String label, boolean custom, String value) {
        this.title = title;
        this.enabled = enabled;
        this.selected = selected;
        this.label = label;
        this.custom = custom;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
