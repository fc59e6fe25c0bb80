package com.cymevo.acr.datamodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One option of a dropdown form field, filled by Gson. Two options are equal when their values
 * are, so a probe carrying only a value finds the option (and its id) in a list.
 */
public class DropdownItem {

    @SerializedName("id")
    private String id;

    @SerializedName("value")
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DropdownItem && TextUtils.equals(value, ((DropdownItem) obj).value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}
