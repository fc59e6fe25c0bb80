/*
 * Carries one visitor record: identity and contact details, the unit and block visited, pass and
 * gate pass details, entry, exit and approval times, parking, health check readings, and two
 * key-value maps for decision and package details. Every field is package-private with plain
 * accessors and no logic, so values pass through exactly as set, and no date, number or flag is
 * parsed here. Some fields have only setters, so code outside the package can write them but
 * cannot read them through methods.
 */
package com.cymevo.revamp.dashboard.hometab.model;

import java.util.TreeMap;

public class VisitorListModel {
    String visitor_name;
    String visitor_image;
    String visitor_mobile;
    String ru_num;
    String block_name;
    String to_meet;
    String guid;
    String visitor_org;
    String visitor_vehicle;
    String ru_id;
    String pass_status;
    /**
     * can_accept_package, like has_mask, is text rather than a boolean, so any test of it is a
     * string comparison in which the case and spelling of the stored value matter.
     */
    String can_accept_package;
    String created_on;
    String visitor_parking_lot_id;
    String parking_lot_num;
    String purpose;
    /**
     * The dates and times in this block are raw strings; nothing here checks that out_date_time
     * follows in_date_time or that any value is non-empty.
     */
    String visit_date;
    String visitor_type;
    String visitor_org_url;
    String in_date_time;
    String out_date_time;
    String visit_date_time;

    String approved_start_datetime;
    String approved_end_datetime;

    /**
     * A TreeMap keeps entries sorted by the natural order of their String keys, so iteration is
     * alphabetical whatever the insertion order; for example, "remarks" comes before "status".
     * Putting a null key throws NullPointerException.
     */
    TreeMap<String, String> decision_details;
    /**
     * The explicit null equals the Java default; like decision_details, this stays null until
     * setPackage_details is called, so readers must null-check before iterating.
     */
    TreeMap<String, String> package_details = null;

    /**
     * The verification code is stored and returned unchanged; this class does no matching or
     * checking against it.
     */
    String verification_code;
    String pass_type;
    String gate_pass_id;
    /**
     * These readings are stored as strings, so turning oximeter_reading or body_temp into numbers,
     * and handling failed parses, falls to the caller. body_temp is kept apart from its unit in
     * temp_unit, so both are needed to read it.
     */
    String oximeter_reading;
    String body_temp;
    String temp_unit;
    String has_mask;

    String can_accept_package_msg;
    public String getHas_mask() {
        return has_mask;
    }

    public void setHas_mask(String has_mask) {
        this.has_mask = has_mask;
    }

    public String getBody_temp() {
        return body_temp;
    }

    public void setBody_temp(String body_temp) {
        this.body_temp = body_temp;
    }

    public String getTemp_unit() {
        return temp_unit;
    }

    public void setTemp_unit(String temp_unit) {
        this.temp_unit = temp_unit;
    }

    public String getOximeter_reading() {
        return oximeter_reading;
    }

    public void setOximeter_reading(String oximeter_reading) {
        this.oximeter_reading = oximeter_reading;
    }

    public String getPass_type() {
        return pass_type;
    }

    public void setPass_type(String pass_type) {
        this.pass_type = pass_type;
    }

    public void setGate_pass_id(String gate_pass_id) {
        this.gate_pass_id = gate_pass_id;
    }

    public String getVisitor_name() {
        return visitor_name;
    }

    public void setVisitor_name(String visitor_name) {
        this.visitor_name = visitor_name;
    }

    public String getVisitor_image() {
        return visitor_image;
    }

    public void setVisitor_image(String visitor_image) {
        this.visitor_image = visitor_image;
    }

    public String getVisitor_mobile() {
        return visitor_mobile;
    }

    public void setVisitor_mobile(String visitor_mobile) {
        this.visitor_mobile = visitor_mobile;
    }

    public String getRu_num() {
        return ru_num;
    }

    public void setRu_num(String ru_num) {
        this.ru_num = ru_num;
    }

    public String getBlock_name() {
        return block_name;
    }

    public void setBlock_name(String block_name) {
        this.block_name = block_name;
    }

    public String getTo_meet() {
        return to_meet;
    }

    public void setTo_meet(String to_meet) {
        this.to_meet = to_meet;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getVisitor_org() {
        return visitor_org;
    }

    public void setVisitor_org(String visitor_org) {
        this.visitor_org = visitor_org;
    }

    public String getVisitor_vehicle() {
        return visitor_vehicle;
    }

    public void setVisitor_vehicle(String visitor_vehicle) {
        this.visitor_vehicle = visitor_vehicle;
    }

    public String getRu_id() {
        return ru_id;
    }

    public void setRu_id(String ru_id) {
        this.ru_id = ru_id;
    }

    public void setPass_status(String pass_status) {
        this.pass_status = pass_status;
    }

    public void setCan_accept_package(String can_accept_package) {
        this.can_accept_package = can_accept_package;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setVisitor_parking_lot_id(String visitor_parking_lot_id) {
        this.visitor_parking_lot_id = visitor_parking_lot_id;
    }

    public void setParking_lot_num(String parking_lot_num) {
        this.parking_lot_num = parking_lot_num;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getVisitor_type() {
        return visitor_type;
    }

    public void setVisitor_type(String visitor_type) {
        this.visitor_type = visitor_type;
    }

    public String getVisitor_org_url() {
        return visitor_org_url;
    }

    public void setVisitor_org_url(String visitor_org_url) {
        this.visitor_org_url = visitor_org_url;
    }

    public void setVisit_date_time(String visit_date_time) {
        this.visit_date_time = visit_date_time;
    }

    public String getIn_date_time() {
        return in_date_time;
    }

    public void setIn_date_time(String in_date_time) {
        this.in_date_time = in_date_time;
    }

    public String getOut_date_time() {
        return out_date_time;
    }

    public void setOut_date_time(String out_date_time) {
        this.out_date_time = out_date_time;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public void setApproved_start_datetime(String approved_start_datetime) {
        this.approved_start_datetime = approved_start_datetime;
    }

    public void setApproved_end_datetime(String approved_end_datetime) {
        this.approved_end_datetime = approved_end_datetime;
    }


    /**
     * Returns the stored map itself, so changes the caller makes alter this record.
     */
    public TreeMap<String, String> getDecision_details() {
        return decision_details;
    }

    /**
     * Keeps the reference passed in, so a caller that later edits its map also edits this record;
     * passing null clears the details.
     */
    public void setDecision_details(TreeMap<String, String> decision_details) {
        this.decision_details = decision_details;
    }

    public TreeMap<String, String> getPackage_details() {
        return package_details;
    }

    /**
     * Keeps the passed reference exactly as setDecision_details does, with the same sharing and
     * null behaviour.
     */
    public void setPackage_details(TreeMap<String, String> package_details) {
        this.package_details = package_details;
    }

    public String getCan_accept_package_msg() {
        return can_accept_package_msg;
    }

    public void setCan_accept_package_msg(String can_accept_package_msg) {
        this.can_accept_package_msg = can_accept_package_msg;
    }
}
