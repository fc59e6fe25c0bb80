/*
 * Holds a unit's name, ru_id and ru_num with a selection flag that starts false. The getters
 * return the stored values.
 */
package com.cymevo.revamp.complaints.models;

public class UnitModel {

    String unitName;
    String ru_id;
    String ru_num;
    /**
     * This is a boxed Boolean, so setSelected(null) is accepted and getSelected then returns null.
     */
    Boolean isSelected = false;

    public UnitModel(String unitName, String ru_id, String ru_num) {
        this.unitName = unitName;
        this.ru_id = ru_id;
        this.ru_num = ru_num;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getRu_id() {
        return ru_id;
    }

    public String getRu_num() {
        return ru_num;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
