/*
 * Holds one facility booking as a serializable value object built entirely of strings. It is
 * filled by the 24-argument constructor or left empty by the no-argument one. Fields are
 * package-private and have no setters, so code outside this package can only read the values that
 * have getters. Only same-package code can change a value after construction.
 */
package com.cymevo.revamp.dashboard.adminFacility.model;

import java.io.Serializable;

public class AdminFacilityModel implements Serializable {

    /**
     * Every value, including dates, amount and status, is kept as a raw String with no parsing or
     * checking here, so callers convert timestamps or amounts themselves.
     */
    String facility_id, booking_id, facility_name, description, booking_start_date_time,
            booking_end_date_time, status, amount, booked_by_user_name, booked_by_user_unit,
            booked_by_user_mobile_phone, booked_by_user_relationship_type,
            booked_by_user_profile_image,
            pending_title, approved_title,
            rejected_title,
            booked_on,
            approved_by,
            approved_on,
            rejected_by,
            rejected_on,
            approver_response;

    public String getIs_chargeable() {
        return is_chargeable;
    }

    /**
     * The chargeable flag is a String, not a boolean, so any test of it must compare text.
     */
    String is_chargeable;

    public String getFacility_category_icon() {
        return facility_category_icon;
    }

    String facility_category_icon;


    public String getFacility_id() {
        return facility_id;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getFacility_name() {
        return facility_name;
    }

    public String getBooking_start_date_time() {
        return booking_start_date_time;
    }

    public String getBooking_end_date_time() {
        return booking_end_date_time;
    }

    public String getAmount() {
        return amount;
    }

    public String getBooked_by_user_name() {
        return booked_by_user_name;
    }

    public String getBooked_by_user_unit() {
        return booked_by_user_unit;
    }

    /**
     * Arguments are stored purely by position; since all 24 are Strings, swapping two compiles and
     * silently puts values in the wrong fields. Note that is_chargeable and facility_category_icon
     * come last, after approver_response.
     */
    public AdminFacilityModel(String facility_id, String booking_id, String facility_name, String description, String booking_start_date_time, String booking_end_date_time, String status, String amount, String booked_by_user_name, String booked_by_user_unit, String booked_by_user_mobile_phone, String booked_by_user_relationship_type, String booked_by_user_profile_image, String pending_title, String approved_title, String rejected_title, String booked_on, String approved_by, String approved_on, String rejected_by, String rejected_on, String approver_response, String is_chargeable, String facility_category_icon) {
        this.facility_id = facility_id;
        this.booking_id = booking_id;
        this.facility_name = facility_name;
        this.description=description;
        this.booking_start_date_time = booking_start_date_time;
        this.booking_end_date_time = booking_end_date_time;
        this.status = status;
        this.amount = amount;
        this.booked_by_user_name = booked_by_user_name;
        this.booked_by_user_unit = booked_by_user_unit;
        this.booked_by_user_mobile_phone = booked_by_user_mobile_phone;
        this.booked_by_user_relationship_type = booked_by_user_relationship_type;
        this.booked_by_user_profile_image = booked_by_user_profile_image;
        this.pending_title = pending_title;
        this.approved_title = approved_title;
        this.rejected_title = rejected_title;
        this.booked_on = booked_on;
        this.approved_by = approved_by;
        this.approved_on = approved_on;
        this.rejected_by = rejected_by;
        this.rejected_on = rejected_on;
        this.approver_response = approver_response;
        this.is_chargeable=is_chargeable;
        this.facility_category_icon=facility_category_icon;
    }

    /**
     * Leaves every field null, so each getter returns null until same-package code assigns a
     * value.
     */
    public AdminFacilityModel() {
    }
}
