/*
 * Holds a city's id and name, both set once in the constructor and only read afterwards.
 */
package com.cymevo.loginrevamp.model;

public class CityModel {
    String city_id;
    String city_name;

    public String getCity_id() {
        return this.city_id;
    }

    public String getCity_name() {
        return this.city_name;
    }

    public CityModel(String city_id, String city_name) {
        this.city_id = city_id;
        this.city_name = city_name;
    }
}
