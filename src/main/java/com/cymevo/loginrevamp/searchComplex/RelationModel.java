/*
 * Holds one relationship as an id and a display value; RelationAdapter shows relationship_val as
 * each row's text.
 */
package com.cymevo.loginrevamp.searchComplex;

public class RelationModel {
    /**
     * Package-private, so same-package code can set the fields without the setters.
     */
    String relationship_id;
    String relationship_val;

    public String getRelationship_id() {
        return relationship_id;
    }

    public void setRelationship_id(String relationship_id) {
        this.relationship_id = relationship_id;
    }

    public String getRelationship_val() {
        return relationship_val;
    }

    public void setRelationship_val(String relationship_val) {
        this.relationship_val = relationship_val;
    }
}
