/*
 * Holds one booking's details as a plain mutable bean. Identifiers, facility and unit names,
 * times, dates, status, amount and category icon are kept as raw strings, and two flags as boxed
 * Booleans. Each getter returns its field as stored, and each setter overwrites it with no
 * parsing, trimming or checks, so a null or empty value passes through unchanged. The fields are
 * package-private, so other classes in the models package can read or write them directly without
 * going through the accessors.
 */
package com.cymevo.revamp.dashboard.facilities.models;

public class BookingModel {

    /**
     * Package-private, so code in the same package can bypass the setters; a check added to a
     * setter alone would not cover every write.
     */
    String facility_id;
    String facility_name;
    String unit_name;
    /**
     * Start and end times and the booking date are kept as unparsed text. Nothing here checks
     * their format or that the end follows the start, so any ordering or comparison has to parse
     * them first.
     */
    String start_time;
    String end_time;
    String date_of_booking;
    String status;
    String type;
    String description;
    String upcoming_title;
    String history_title;

    /**
     * Boxed Boolean, so it is null until set; unboxing it into a primitive boolean while it is
     * null throws NullPointerException.
     */
    Boolean check_same_date;

    String facility_category_name;
    String booking_id;

    /**
     * The amount is text, not a number; arithmetic or sorting needs an explicit parse that handles
     * null or non-numeric values.
     */
    String amount;
    String facility_category_icon;

    String start_date;
    String end_date;

    /**
     * is_available is a boxed Boolean but is_chargeable is a String, so the two flags are tested
     * differently: one by null-aware unboxing, the other by text comparison.
     */
    Boolean is_available;
    String is_chargeable;

    String rate_type;

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getRate_type() {
        return rate_type;
    }

    public void setRate_type(String rate_type) {
        this.rate_type = rate_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFacility_id() {
        return facility_id;
    }

    public void setFacility_id(String facility_id) {
        this.facility_id = facility_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getFacility_name() {
        return facility_name;
    }

    public void setFacility_name(String facility_name) {
        this.facility_name = facility_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDate_of_booking() {
        return date_of_booking;
    }

    public void setDate_of_booking(String date_of_booking) {
        this.date_of_booking = date_of_booking;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public void setCheck_same_date(Boolean check_same_date) {
        this.check_same_date = check_same_date;
    }

    public String getUpcoming_title() {
        return upcoming_title;
    }

    public void setUpcoming_title(String upcoming_title) {
        this.upcoming_title = upcoming_title;
    }

    public String getHistory_title() {
        return history_title;
    }

    public void setHistory_title(String history_title) {
        this.history_title = history_title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFacility_category_name() {
        return facility_category_name;
    }

    public void setFacility_category_name(String facility_category_name) {
        this.facility_category_name = facility_category_name;
    }

    public String getFacility_category_icon() {
        return facility_category_icon;
    }

    public void setFacility_category_icon(String facility_category_icon) {
        this.facility_category_icon = facility_category_icon;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * Returns null when the field was never set; a caller that uses the result directly in an if
     * condition unboxes it and throws on null.
     */
    public Boolean getIs_available() {
        return is_available;
    }

    public void setIs_available(Boolean is_available) {
        this.is_available = is_available;
    }

    public String getIs_chargeable() {
        return is_chargeable;
    }

    public void setIs_chargeable(String is_chargeable) {
        this.is_chargeable = is_chargeable;
    }
}
