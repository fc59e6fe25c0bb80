/*
 * Holds one facility booking as plain strings: the booked facility and period, status and amount,
 * the booking user's details, remarks, and who approved or rejected it and when. Every value
 * arrives through the single constructor; after that only status and remarks can be changed,
 * through their setters. No value is parsed or checked here, so dates and the amount stay in
 * whatever text form the caller passes.
 */
package com.cymevo.management.facility;

public class FacilityBookingModel {

    String facility_id;
    String facility_name;
    String booking_id;
    String booked_on;
    String description;
    String booking_start_date_time;
    String booking_end_date_time;
    String status;
    String amount;
    String booked_by_user_name;
    String booked_by_user_unit;
    String booked_by_user_relationship_type;
    String booked_by_user_profile_image;
    String booked_by_user_mobile_phone;
    String remarks;
    /**
     * Returns the image for the author of the remarks, which the constructor takes as its last
     * argument.
     */
    public String getRemarks_by_user_profile_image() {
        return remarks_by_user_profile_image;
    }
    public String getApproved_by() {
        return approved_by;
    }

    public String getApproved_on() {
        return approved_on;
    }

    public String getRejected_by() {
        return rejected_by;
    }

    public String getRejected_on() {
        return rejected_on;
    }

    /**
     * These decision fields are declared after their getters but are set by the constructor like
     * the rest.
     */
    String approved_by;
    String approved_on;
    String rejected_by;
    String rejected_on;
    String remarks_by_user_profile_image;

    /**
     * The argument order differs from the field order: booking_id comes second, before
     * facility_name, and since both are strings a swapped call still compiles and stores the
     * values in the wrong fields.
     */
    public FacilityBookingModel(String facility_id,String booking_id, String facility_name, String booked_on, String description,
                                String booking_start_date_time, String booking_end_date_time, String status, String amount, String booked_by_user_name,
                                String booked_by_user_unit, String booked_by_user_relationship_type, String booked_by_user_profile_image, String booked_by_user_mobile_phone,
                                String remarks,String approved_by,String approved_on,String rejected_by,String rejected_on,String remarks_by_user_profile_image) {
        this.facility_id  = facility_id;
        this.booking_id = booking_id;
        this.facility_name = facility_name;
        this.booked_on = booked_on;
        this.description = description;
        this.booking_start_date_time = booking_start_date_time;
        this.booking_end_date_time = booking_end_date_time;
        this.status = status;
        this.amount = amount;
        this.booked_by_user_name = booked_by_user_name;
        this.booked_by_user_unit = booked_by_user_unit;
        this.booked_by_user_relationship_type = booked_by_user_relationship_type;
        this.booked_by_user_profile_image = booked_by_user_profile_image;
        this.booked_by_user_mobile_phone = booked_by_user_mobile_phone;
        this.remarks = remarks;
        this.approved_by = approved_by;
        this.approved_on = approved_on;
        this.rejected_by = rejected_by;
        this.rejected_on = rejected_on;
        this.remarks_by_user_profile_image = remarks_by_user_profile_image;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getBooked_by_user_mobile_phone() {
        return booked_by_user_mobile_phone;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getFacility_name() {
        return facility_name;
    }

    public String getBooked_on() {
        return booked_on;
    }

    public String getDescription() {
        return description;
    }

    public String getBooking_start_date_time() {
        return booking_start_date_time;
    }

    public String getBooking_end_date_time() {
        return booking_end_date_time;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changing the status here leaves approved_by, approved_on, rejected_by and rejected_on at
     * their constructed values.
     */
    public void setStatus(String status) {
        this.status = status;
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

    public String getBooked_by_user_relationship_type() {
        return booked_by_user_relationship_type;
    }

    public String getBooked_by_user_profile_image() {
        return booked_by_user_profile_image;
    }
}
