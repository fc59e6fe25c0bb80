/*
 * Holds one unit entry with its id, name, relationship and residing flag. It is Serializable, so
 * it can be passed in Intent extras.
 */
package com.cymevo.revamp.profileSettings.membeprofile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnitModel implements Serializable {

    String ru_id;
    String unit_name;
    /**
     * Gson reads and writes this field under the JSON key relationship_type rather than under the
     * field name.
     */
    @SerializedName("relationship_type") String relationship;
    /**
     * The residing flag is a String, not a boolean.
     */
    String isResiding;

    public String getRu_id() {
        return ru_id;
    }

    public void setRu_id(String ru_id) {
        this.ru_id = ru_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getIsResiding() {
        return isResiding;
    }

    public void setIsResiding(String isResiding) {
        this.isResiding = isResiding;
    }
}
