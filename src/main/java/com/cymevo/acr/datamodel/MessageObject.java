package com.cymevo.acr.datamodel;

/**
 * A chat message row that can be picked in selection mode.
 */
public class MessageObject {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
