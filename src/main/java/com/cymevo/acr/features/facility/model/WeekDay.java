package com.cymevo.acr.features.facility.model;

/**
 * A day of the week of the facility (index 0 = first), with whether bookings are blocked on it.
 */
public class WeekDay {

    private int index;
    private String title;
    private String key;
    private boolean blocked;

    public WeekDay(int index, String title, String key, boolean blocked) {
        this.index = index;
        this.title = title;
        this.key = key;
        this.blocked = blocked;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

}
