/*
 * Holder for one booking slot, built whole by the constructor. Afterwards only selected can
 * change, through setSelected, while key, range, bookable and past stay as constructed.
 */
package com.cymevo.acr.features.facility.model;

/**
 * A fixed booking slot: its key, its time range, and whether it is selected, bookable and past.
 */
public class TimeSlot {

    private String key;
    private String range;
    private boolean selected;
    private boolean bookable;
    private boolean past;

    public TimeSlot(String key, String range, boolean selected, boolean bookable, boolean past) {
        this.key = key;
        this.range = range;
        this.selected = selected;
        this.bookable = bookable;
        this.past = past;
    }

    public String getKey() {
        return key;
    }

    public String getRange() {
        return range;
    }

    public boolean isBookable() {
        return bookable;
    }

    public boolean isPast() {
        return past;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only mutable flag, so the same slot objects can be re-marked when the user's choice
     * moves.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
