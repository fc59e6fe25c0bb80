/*
 * Serializable data holder for one visitor, set once through its constructor; name and image have
 * getters, while gate_pass_id is read directly as a public field.
 */
package com.cymevo.revamp.gatepass.models;

import java.io.Serializable;

public class Visitor implements Serializable {
    public String vis_name;
    public String gate_pass_id;
    public String profile_image;

    public Visitor(String vis_name, String gate_pass_id, String profile_image) {

        this.vis_name = vis_name;
        this.gate_pass_id = gate_pass_id;
        this.profile_image = profile_image;
    }

    public String getVis_name() {
        return vis_name;
    }

    public String getProfile_image() {
        return profile_image;
    }
}
