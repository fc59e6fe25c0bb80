/*
 * One row of a sub-section: a label, extra info and a value. SectionDetails holds a list of these,
 * so the row is Serializable as well.
 */
package com.cymevo.orders;

import java.io.Serializable;

class SubSectionDetails implements Serializable {
    String field_label, additional_info, field_value;

    public SubSectionDetails(String field_label, String additional_info, String field_value) {
        this.field_label = field_label;
        this.additional_info = additional_info;
        this.field_value = field_value;
    }

    public String getField_label() {
        return field_label;
    }

    public String getAdditional_info() {
        return additional_info;
    }

    public String getField_value() {
        return field_value;
    }
}
