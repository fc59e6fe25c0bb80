package com.cymevo.acr.features.noticeboard;

/**
 * One "expires in" choice of a notice ("1 Day", "1 Week" ...) and whether it is the chosen one.
 */
public class ExpiryOption {

    private final String label;
    private boolean selected;

    public ExpiryOption(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
