/*
 * Describes one weekday entry: an index, a display title, a key and a disabled flag, all given to
 * the constructor. Afterwards only the disabled flag has a setter, while the index and title are
 * read through getters.
 */
package com.cymevo.revamp.dashboard.facilities.models;

public class WeekDaysModel {

    public int getWeek_day_index() {
        return week_day_index;
    }

    int week_day_index;

    public String getWeek_day_title() {
        return week_day_title;
    }

    String week_day_title;

    public void setIs_disabled(Boolean is_disabled) {
        this.is_disabled = is_disabled;
    }

    /**
     * The index is a primitive int and so cannot be null, whereas is_disabled is a boxed Boolean
     * that may be null.
     */
    public WeekDaysModel(int week_day_index, String week_day_title, String week_day_key, Boolean is_disabled) {
        this.week_day_index = week_day_index;
        this.week_day_title = week_day_title;
        this.week_day_key = week_day_key;
        this.is_disabled = is_disabled;
    }

    String week_day_key;
    Boolean is_disabled;


}
