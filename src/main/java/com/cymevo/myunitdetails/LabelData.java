/*
 * Describes one form field: its display name, current value, editable flag, request parameter
 * name, field type and optional dropdown options. It is Serializable so it can travel inside a
 * UnitDetailsModel intent extra.
 */
package com.cymevo.myunitdetails;

import java.io.Serializable;
import java.util.List;

class LabelData implements Serializable {
    private String label_name;
    private String label_value;
    private String parameter;
    private String field_type;

    /**
     * Stays null when the five-argument constructor is used, so such a field cannot be shown as a
     * dropdown.
     */
    List<DropDownValue> dropDownValues;


    public LabelData(String label_name, String label_value,String is_editable,String parameter,String field_type, List<DropDownValue> dropDownValues) {
        this.label_name = label_name;
        this.label_value = label_value;
        this.is_editable = is_editable;
        this.parameter=parameter;
        this.field_type=field_type;
        this.dropDownValues=dropDownValues;
    }
    public LabelData(String label_name, String label_value,String is_editable,String parameter,String field_type) {
        this.label_name = label_name;
        this.label_value = label_value;
        this.is_editable = is_editable;
        this.parameter=parameter;
        this.field_type=field_type;

    }
    /**
     * Package-private and read directly by EditUnitDetails, which treats only the exact string "1"
     * as editable.
     */
    String is_editable;

    public String getParameter() {
        return parameter;
    }

    public String getField_type() {
        return field_type;
    }

    public List<DropDownValue> getDropDownValues() {
        return dropDownValues;
    }



    public String getLabel_name() {
        return label_name;
    }

    public String getLabel_value() {
        return label_value;
    }
}
