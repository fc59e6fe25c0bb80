/*
 * Holds a key and a value, plus an optional encId, all read through getters.
 */
package com.cymevo.loginrevamp.model;

public class ResidingModel {
    String Value;
    String encId;
    String key;

    /**
     * encId stays null with this constructor.
     */
    public ResidingModel(String key, String value) {
        this.key = key;
        this.Value = value;
    }

    public ResidingModel(String key, String value, String encId) {
        this.key = key;
        this.Value = value;
        this.encId = encId;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.Value;
    }

    public String getEncId() {
        return this.encId;
    }
}
