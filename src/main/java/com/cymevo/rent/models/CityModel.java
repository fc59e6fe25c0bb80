/*
 * Pairs a city id with its name in two public fields.
 */
package com.cymevo.rent.models;

public class CityModel
{
    public String Id;
    public String CityName;

    public CityModel(String id, String cityName)
    {
        Id = id;
        CityName = cityName;
    }
}
