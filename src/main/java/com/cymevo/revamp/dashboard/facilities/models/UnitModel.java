package com.cymevo.revamp.dashboard.facilities.models;

/**
 * Holds a unit's name and id, which are fixed at construction, plus a selection flag that can be
 * changed afterwards.
 */
public class UnitModel {

    String ru_name, ru_id;
    Boolean is_selected;

    public String getRu_name() {
        return ru_name;
    }

    public String getRu_id() {
        return ru_id;
    }

    public Boolean getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(Boolean is_selected) {
        this.is_selected = is_selected;
    }

    public UnitModel(String ru_name, String ru_id, Boolean is_selected) {
        this.ru_name = ru_name;
        this.ru_id = ru_id;
        this.is_selected = is_selected;
    }

    /**
     * Returns the name so that components displaying the object through toString, such as a
     * default ArrayAdapter, show the unit name; it returns null if the name was null.
     */
    @Override
    public String toString() {
        return ru_name;
    }
}
