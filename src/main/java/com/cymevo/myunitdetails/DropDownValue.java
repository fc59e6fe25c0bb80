package com.cymevo.myunitdetails;

import java.io.Serializable;

/** One choice of a dropdown unit-detail field: the id sent to the server and the value shown. */
class DropDownValue implements Serializable {
    private final String id;
    private final String value;

    public DropDownValue(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
