package com.cymevo.acr.features.noticeboard;

/**
 * One "visible to" choice of a notice: the access level key sent to the server, the label shown,
 * and whether it is the chosen one.
 */
public class AccessLevelItem {

    private final String key;
    private final String title;
    private boolean selected;

    public AccessLevelItem(String key, String title, boolean selected) {
        this.key = key;
        this.title = title;
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
