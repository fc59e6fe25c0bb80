/*
 * Holds one user linked to a bus, with id, display name, profile image URL and unit details, set
 * only by the constructor and read through getters by BusAssociatedUserAdapter.
 */
package com.cymevo.schoolbus;

public class BusDetailsModel {

    String user_id;
    String user_name;
    String user_profile_image;
    String unit_details;

    public BusDetailsModel(String user_id, String user_name, String user_profile_image, String unit_details) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_profile_image = user_profile_image;
        this.unit_details = unit_details;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_profile_image() {
        return user_profile_image;
    }

    public String getUnit_details() {
        return unit_details;
    }
}
