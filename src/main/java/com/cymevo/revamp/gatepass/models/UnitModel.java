/*
 * Holds a unit name together with a selection flag, both reached through getters and setters.
 */
package com.cymevo.revamp.gatepass.models;

public class UnitModel {
    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    String unitName;

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    /**
     * Starts false, so getSelected returns false, not null, until a setter runs.
     */
    Boolean isSelected=false;
}
