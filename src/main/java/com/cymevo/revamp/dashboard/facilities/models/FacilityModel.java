/*
 * Maps one facility entry from a JSON response through Gson. Each annotated field takes the value
 * of the JSON key named in its SerializedName, and Expose marks it for inclusion when Gson is
 * built to honour that annotation. Otherfacility_title and recent_title carry no annotations; if
 * Gson is configured to require Expose, they are skipped and get values only through their
 * setters. All accessors store and return values as given, with no conversion.
 */
package com.cymevo.revamp.dashboard.facilities.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacilityModel {

    @SerializedName("facility_id")
    @Expose
    String facility_id;

    @SerializedName("facility_name")
    @Expose
    String facility_name;

    @SerializedName("category_name")
    @Expose
    String category_name;

    /**
     * The JSON key is spelled is_chargable and the value is a String rather than a Boolean, so
     * checks must compare its text. The Java field can be renamed without breaking parsing only
     * because SerializedName fixes the key.
     */
    @SerializedName("is_chargable")
    @Expose
    String is_chargable;

    @SerializedName("category_icon")
    @Expose
    String category_icon;

    /**
     * The next availability and the booking hours are stored exactly as the server sends them,
     * with no date or number parsing.
     */
    @SerializedName("next_available_on")
    @Expose
    String next_available_on;

    @SerializedName("booking_hrs")
    @Expose
    String booking_hrs;

    String Otherfacility_title;

    /**
     * If the JSON lacks is_available or sends null, Gson leaves this boxed Boolean null; unboxing
     * it to boolean then throws NullPointerException.
     */
    @SerializedName("is_available")
    @Expose
    Boolean is_available;

    /**
     * The rate and rate type arrive as strings, so working out a charge from them needs parsing by
     * the caller.
     */
    @SerializedName("facility_rate")
    @Expose
    String facility_rate;

    @SerializedName("rate_type")
    @Expose
    String rate_type;

    public String getFacility_rate() {
        return facility_rate;
    }

    public void setFacility_rate(String facility_rate) {
        this.facility_rate = facility_rate;
    }

    public String getRate_type() {
        return rate_type;
    }

    public void setRate_type(String rate_type) {
        this.rate_type = rate_type;
    }

    String recent_title;

    public String getRecent_title() {
        return recent_title;
    }

    public void setRecent_title(String recent_title) {
        this.recent_title = recent_title;
    }

    public String getOtherfacility_title() {
        return Otherfacility_title;
    }

    /**
     * The parameter name differs in case from the field, so the plain assignment without this.
     * still reaches the field.
     */
    public void setOtherfacility_title(String otherfacility_title) {
        Otherfacility_title = otherfacility_title;
    }

    public String getBooking_hrs() {
        return booking_hrs;
    }

    public void setBooking_hrs(String booking_hrs) {
        this.booking_hrs = booking_hrs;
    }

    public Boolean getIs_available() {
        return is_available;
    }

    public void setIs_available(Boolean is_available) {
        this.is_available = is_available;
    }

    public String getFacility_name() {
        return facility_name;
    }

    public void setFacility_name(String facility_name) {
        this.facility_name = facility_name;
    }

    public String getFacility_id() {
        return facility_id;
    }

    public void setFacility_id(String facility_id) {
        this.facility_id = facility_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getIs_chargable() {
        return is_chargable;
    }

    public void setIs_chargable(String is_chargable) {
        this.is_chargable = is_chargable;
    }

    public void setNext_available_on(String next_available_on) {
        this.next_available_on = next_available_on;
    }

    public String getCategory_icon() {
        return category_icon;
    }

    public void setCategory_icon(String category_icon) {
        this.category_icon = category_icon;
    }
}
