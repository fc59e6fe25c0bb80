package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One labelled field of a unit's details form, filled by Gson: its request parameter, type
 * ("text", "numeric" or "dropdown" with its options), current value and whether it may be edited
 * (1) or not (0).
 */
public class FormField {

    @SerializedName("label")
    private String label;

    @SerializedName("value")
    private String value;

    @SerializedName("parameter")
    private String parameter;

    @SerializedName("field_type")
    private String fieldType;

    @SerializedName("is_editable")
    private int isEditable;

    @SerializedName("field_dropdown_value")
    private List<DropdownItem> fieldDropdownValue;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParameter() {
        return parameter;
    }

    public String getFieldType() {
        return fieldType;
    }

    public int getIsEditable() {
        return isEditable;
    }

    public List<DropdownItem> getFieldDropdownValue() {
        return fieldDropdownValue;
    }
}
