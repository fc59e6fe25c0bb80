/*
 * Represents one selectable duration option: an interval label, its type, a minute conversion
 * string, and availability, selection and disabled flags, all filled through the single
 * constructor. Setters then let a caller change the interval, type, conversion and the selection
 * and disabled flags in place, for example toggling is_selected on an existing instance.
 */
package com.cymevo.revamp.dashboard.facilities.models;

public class DurationModal {
    String time_interval;
    Boolean time_available;

    Boolean is_selected;
    Boolean is_disabled;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    String type;
    /**
     * The conversion is stored as text; turning it into a number of minutes is left to the caller,
     * which must handle null or non-numeric strings.
     */
    String min_conversion;

    public String getMin_conversion() {
        return min_conversion;
    }

    public void setMin_conversion(String min_conversion) {
        this.min_conversion = min_conversion;
    }

    public String getTime_interval() {
        return time_interval;
    }

    public void setTime_interval(String time_interval) {
        this.time_interval = time_interval;
    }

    public Boolean getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(Boolean is_selected) {
        this.is_selected = is_selected;
    }

    public Boolean getIs_disabled() {
        return is_disabled;
    }

    public void setIs_disabled(Boolean is_disabled) {
        this.is_disabled = is_disabled;
    }

    /**
     * The argument order differs from the field order: type comes before is_disabled, and
     * min_conversion is last. Several Boolean arguments take similar positions, so swapping two of
     * them still compiles.
     */
    public DurationModal(String time_interval, Boolean time_available, Boolean is_selected, String type, Boolean is_disabled, String min_conversion) {
        this.time_interval = time_interval;
        this.time_available = time_available;
        this.is_selected = is_selected;
        this.type = type;
        this.is_disabled = is_disabled;
        this.min_conversion = min_conversion;
    }

}
