/*
 * Holds one labelled profile field with its value, icons and privacy level, plus country code and
 * contact type details. It is Serializable, so it can be carried in an Intent or Bundle.
 */
package com.cymevo.revamp.profileSettings.membeprofile.model;

import java.io.Serializable;

public class ProfileBioModel implements Serializable {

    String field_label;
    String field_value;
    String field_icon;
    String privacy_level_icon;
    String privacy_level;

    /**
     * The country code pair and the contact type sit alongside the general fields and stay null
     * unless filled in.
     */
    String country_code_char;
    String country_code;
    String contact_type;

    public String getField_label() {
        return field_label;
    }

    public void setField_label(String field_label) {
        this.field_label = field_label;
    }

    public String getField_value() {
        return field_value;
    }

    public void setField_value(String field_value) {
        this.field_value = field_value;
    }

    public String getField_icon() {
        return field_icon;
    }

    public void setField_icon(String field_icon) {
        this.field_icon = field_icon;
    }

    public String getPrivacy_level_icon() {
        return privacy_level_icon;
    }

    public void setPrivacy_level_icon(String privacy_level_icon) {
        this.privacy_level_icon = privacy_level_icon;
    }

    public String getPrivacy_level() {
        return privacy_level;
    }

    public void setPrivacy_level(String privacy_level) {
        this.privacy_level = privacy_level;
    }

    public String getCountry_code_char() {
        return country_code_char;
    }

    public void setCountry_code_char(String country_code_char) {
        this.country_code_char = country_code_char;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * contact_type has a getter but no setter here, so it stays null unless code in this package
     * assigns the field directly or it is filled by reflection.
     */
    public String getContact_type() {
        return contact_type;
    }
}
