/*
 * Serializable data holder for one staff entry, filled entirely through its seven-argument
 * constructor; only the name and image URL have getters, and the other fields are read directly.
 */
package com.cymevo.revamp.gatepass.models;

import java.io.Serializable;

public class MyStaff implements Serializable {
    public String full_name;
    public String prof_img_url;
    public String email;
    public String mobile_phone;
   public  String staff_role_name;
   public  String user_id;
   public  String staff_id;

    /**
     * The argument order differs from the field order: mobile_phone comes before email, and
     * staff_role_name before prof_img_url.
     */
    public MyStaff(String full_name, String mobile_phone, String email, String staff_role_name, String prof_img_url, String user_id, String staff_id) {
        this.full_name = full_name;
        this.mobile_phone = mobile_phone;
        this.email = email;
        this.staff_role_name = staff_role_name;
        this.prof_img_url = prof_img_url;
        this.user_id = user_id;
        this.staff_id = staff_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getProf_img_url() {
        return prof_img_url;
    }
}
