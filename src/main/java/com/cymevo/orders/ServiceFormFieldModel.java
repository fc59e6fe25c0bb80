/*
 * One service form field, stored as label, icon and value strings, Serializable so it can be
 * serialized inside order data.
 */
package com.cymevo.orders;

import java.io.Serializable;

public class ServiceFormFieldModel implements Serializable {
    String field_label, field_icon, field_value;

    public ServiceFormFieldModel(String field_label, String field_icon, String field_value) {
        this.field_label = field_label;
        this.field_icon = field_icon;
        this.field_value = field_value;
    }

    public String getField_label() {
        return field_label;
    }

    public String getField_icon() {
        return field_icon;
    }

    public String getField_value() {
        return field_value;
    }
}
