/*
 * Holds a country's id, name, phone country code and country code, set in the constructor and read
 * through getters. It is Serializable, so it can be passed along whole.
 */
package com.cymevo.loginrevamp.model;

import java.io.Serializable;

public class CountryModel implements Serializable {
    String country_code;
    String country_id;
    String name;
    String phone_country_code;

    public String getName() {
        return this.name;
    }

    public String getCountry_code() {
        return this.country_code;
    }

    public String getPhone_country_code() {
        return this.phone_country_code;
    }

    public String getCountry_id() {
        return this.country_id;
    }

    /**
     * The boolean z is accepted but not stored.
     */
    public CountryModel(String country_id, String name, String phone_country_code, String country_code, boolean z) {
        this.country_id = country_id;
        this.name = name;
        this.phone_country_code = phone_country_code;
        this.country_code = country_code;
    }
}
