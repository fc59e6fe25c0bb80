/*
 * Serializable data holder for one service staff entry, set through its constructor and read
 * through getters for name, image and role; the id has no getter and is read directly as a public
 * field.
 */
package com.cymevo.revamp.gatepass.models;

import java.io.Serializable;

public class ServiceStaff implements Serializable {
    public String service_staff_name;
    public String service_staff_id;
    public String profile_image;
    public String service_staff_role_name;

    /**
     * The id comes first here, although it is declared second among the fields.
     */
    public ServiceStaff(String service_staff_id, String service_staff_name, String profile_image, String service_staff_role_name) {

        this.service_staff_id = service_staff_id;
        this.service_staff_name = service_staff_name;
        this.profile_image = profile_image;
        this.service_staff_role_name = service_staff_role_name;
    }

    public String getService_staff_name() {
        return service_staff_name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getService_staff_role_name() {
        return service_staff_role_name;
    }
}
