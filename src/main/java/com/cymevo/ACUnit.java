/*
 * Holds one unit entry. The constructor sets the name, relationship, residing flag and ru_id, and
 * after that only the selection flag can change, through setSelected and read through isSelected.
 */
package com.cymevo;

public class ACUnit
{
    private String unit_name;
    /**
     * This is a boxed Boolean, so it stays null if the caller passes null.
     */
    private Boolean is_residing;
    private String relation_ship;
    private boolean selected;
    private String ru_id;

    public String getUnit_name() {
        return unit_name;
    }

    public String getRu_id() {
        return ru_id;
    }

    public ACUnit(String unit_name, String relation_ship, Boolean is_residing, String ru_id) {
        this.is_residing = is_residing;
        this.relation_ship = relation_ship;
        this.unit_name = unit_name;
        this.ru_id = ru_id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

}
