/*
 * Mutable holder of strings: a rate, a time slot, a charge type, an applicable date and one value
 * each for owner, tanents, guests_of_owner, guests_of_tanent, third_party and faculty, set and
 * read with no checks or conversion.
 */
package com.cymevo.revamp.dashboard.fragments.models;

public class RateModel {

    /**
     * Fields are package-private, so classes in this package can use them directly; that is the
     * only way to read time_slot, which has a setter but no getter.
     */
    String rate;
    String time_slot;

    /**
     * The only constructor, so every value starts null until a setter fills it.
     */
    public RateModel() {
    }

    String charge_type;
    String date_of_applicable;

    public String getGuests_of_tanent() {
        return guests_of_tanent;
    }

    public void setGuests_of_tanent(String guests_of_tanent) {
        this.guests_of_tanent = guests_of_tanent;
    }

    public String getTanents() {
        return tanents;
    }

    public void setTanents(String tanents) {
        this.tanents = tanents;
    }

    /**
     * The explicit null here and on the other group fields equals Java's default, so an unset
     * value reads as null, never as an empty string.
     */
    String guests_of_owner = null;


    String tanents = null;

    String guests_of_tanent = null;

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getDate_of_applicable() {
        return date_of_applicable;
    }

    public void setDate_of_applicable(String date_of_applicable) {
        this.date_of_applicable = date_of_applicable;
    }



    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }



    public void setTime_slot(String time_slot) {
        this.time_slot = time_slot;
    }



    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    String owner = null;

    public String getGuests_of_owner() {
        return guests_of_owner;
    }

    public void setGuests_of_owner(String guests_of_owner) {
        this.guests_of_owner = guests_of_owner;
    }

    public String getThird_party() {
        return third_party;
    }

    public void setThird_party(String third_party) {
        this.third_party = third_party;
    }

    String third_party = null;

    public String getFaculty() {
        return faculty;
    }

    public void setFaculty(String faculty) {
        this.faculty = faculty;
    }

    String faculty = null;
}
