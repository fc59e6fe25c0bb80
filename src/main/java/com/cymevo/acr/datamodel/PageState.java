package com.cymevo.acr.datamodel;

/**
 * The state of one page of the survey card strip: its index and whether it is the current page.
 */
public class PageState {

    private final int page;
    private boolean isSelected;

    public PageState(int page, boolean isSelected) {
        this.page = page;
        this.isSelected = isSelected;
    }

    public boolean getisSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
