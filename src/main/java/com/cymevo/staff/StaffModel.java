/*
 * Holds one staff member's details as strings for the staff list and its detail and payment
 * screens, and is Serializable. The longer constructor also sets the UPI id and the ru_id list,
 * while the shorter one leaves both null. The fields have package access, so the adapter in this
 * package reads staff_id, staff_name and upi_id directly as well as through getters. Only the
 * check-in status and time have setters; everything else is fixed at construction.
 */
package com.cymevo.staff;

import java.io.Serializable;
import java.util.ArrayList;

public class StaffModel implements Serializable {
    String staff_id_card_no;
    String staff_id;
    String staff_name;
    String alias;
    String role;
    String mobile_number;
    String contact_url;
    String gender;
    String unit_name;
    /**
     * The adapter joins this with Checkin_Time, with no separator, for the last-checked line.
     */
    String Checkin_status;
    String Checkin_Time;
    /**
     * Either "Not Rated" or a number in text form, which the adapter parses to a float.
     */
    String rating;
    String upi_id;
    /**
     * Null when the shorter constructor is used; the adapter passes it unchanged to the detail
     * screen.
     */
    ArrayList<String> ru_id;

    /**
     * Takes staff_id first and staff_id_card_no seventh, so callers must keep the two ids in the
     * right order.
     */
    public StaffModel(String staff_id, String staff_name, String alias, String role, String mobile_number, String contact_url, String staff_id_card_no, String unit_name, String gender, String checkin_status, String checkin_Time, String rating) {
        this.staff_id_card_no = staff_id_card_no;
        this.staff_id = staff_id;
        this.staff_name = staff_name;
        this.alias = alias;
        this.role = role;
        this.mobile_number = mobile_number;
        this.contact_url = contact_url;
        this.gender = gender;
        this.unit_name = unit_name;
        Checkin_status = checkin_status;
        Checkin_Time = checkin_Time;
        this.rating = rating;
    }

    public StaffModel(String staff_id, String staff_name, String alias, String role, String mobile_number, String contact_url, String staff_id_card_no, String unit_name, String gender, String checkin_status, String checkin_Time, String rating, String upi_id, ArrayList<String> ru_id) {
        this.staff_id_card_no = staff_id_card_no;
        this.staff_id = staff_id;
        this.staff_name = staff_name;
        this.alias = alias;
        this.role = role;
        this.mobile_number = mobile_number;
        this.contact_url = contact_url;
        this.gender = gender;
        this.unit_name = unit_name;
        Checkin_status = checkin_status;
        Checkin_Time = checkin_Time;
        this.rating = rating;
        this.upi_id = upi_id;
        this.ru_id = ru_id;
    }

    public ArrayList<String> getRu_id() {
        return ru_id;
    }

    public String getCheckin_status() {
        return Checkin_status;
    }

    public void setCheckin_status(String checkin_status) {
        Checkin_status = checkin_status;
    }

    public String getCheckin_Time() {
        return Checkin_Time;
    }

    public void setCheckin_Time(String checkin_Time) {
        Checkin_Time = checkin_Time;
    }

    String getUnit_name() {
        return unit_name;
    }

    String getStaff_id_card_no() {
        return staff_id_card_no;
    }

    String getStaff_id() {
        return staff_id;
    }

    String getStaff_name() {
        return staff_name;
    }

    String getAlias() {
        return alias;
    }

    String getRole() {
        return role;
    }

    String getMobile_number() {
        return mobile_number;
    }

    public String getRating() {
        return rating;
    }

    String getContact_url() {
        return contact_url;
    }

}
