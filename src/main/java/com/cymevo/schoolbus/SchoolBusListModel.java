/*
 * Serializable record for one school bus row, holding its id, school, route, driver, contact
 * number, profile image URL and last movement. The shorter constructor leaves last_movement null,
 * and setLast_movement can fill it in later. That setter is the only way to change a field after
 * construction. Fields are package-private, so the adapter in this package reads some of them
 * directly.
 */
package com.cymevo.schoolbus;

import java.io.Serializable;

public class SchoolBusListModel implements Serializable {
    /**
     * Package-private so same-package code such as the adapter can read these without getters.
     */
    String school_bus_id, school_name, route_number, driver_name, contact_number, last_movement;

    String  profile_image;

    public SchoolBusListModel(String school_bus_id,
                              String school_name, String route_number,
                              String driver_name,
                              String contact_number,
                              String profile_image,
                              String last_movement){
        this.school_bus_id = school_bus_id;
        this.school_name = school_name;
        this.route_number = route_number;
        this.driver_name = driver_name;
        this.contact_number = contact_number;
        this.profile_image = profile_image;
        this.last_movement = last_movement;
    }

    /**
     * last_movement stays null here, and the adapter checks for null before showing it.
     */
    public SchoolBusListModel(String school_bus_id,
                              String school_name, String route_number,
                              String driver_name,
                              String contact_number,
                              String profile_image){
        this.school_bus_id = school_bus_id;
        this.school_name = school_name;
        this.route_number = route_number;
        this.driver_name = driver_name;
        this.contact_number = contact_number;
        this.profile_image = profile_image;
    }

    public String getSchool_bus_id() {
        return school_bus_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getRoute_number() {
        return route_number;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getContact_number() {
        return contact_number;
    }

    /**
     * Package-private, unlike the other getters.
     */
    String getProfile_image(){
        return profile_image;
    }
    public String getLast_movement(){
        return last_movement;
    }

    public  void setLast_movement(String last_movement){
        this.last_movement = last_movement;
    }

    @Override
    public String toString() {
        // Leaves out profile_image and last_movement.
        return "SchoolBusListModel{" +
                ", school_bus_id='" + school_bus_id + '\'' +
                ", school_name='" + school_name + '\'' +
                ", route_number='" + route_number + '\'' +
                ", driver_name='" + driver_name + '\'' +
                ", contact_number='" + contact_number + '\'' +
                '}';
    }
}
