/*
 * Pairs a unit name with a selection flag that starts as false.
 */
package com.cymevo.visitors;

class UnitModel {
    String unitName;
    Boolean isSelected = false;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
