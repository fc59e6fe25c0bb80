/*
 * Pairs a type id with its label and a selection flag that starts false.
 */
package com.cymevo.rent.models;

public class RuTypesModel
{
    String Id;
    String RuType;
    Boolean selected = false;

    public Boolean getSelected() {
        return selected;
    }

    /**
     * Accepts null, after which getSelected returns null rather than false.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public RuTypesModel(String id, String ruType)
    {
        Id = id;
        RuType = ruType;
    }

    public String getId() {
        return Id;
    }

    public String getRuType() {
        return RuType;
    }
}
