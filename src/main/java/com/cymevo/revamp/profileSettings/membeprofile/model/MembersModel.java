/*
 * Holds one member entry (user id, name, profile image, relationship, unit, phone and vaccine
 * details), each exposed through a plain getter and setter with no checks.
 */
package com.cymevo.revamp.profileSettings.membeprofile.model;

public class MembersModel {

    /**
     * Fields are package-private, so classes in this package can also read and write them
     * directly.
     */
    String user_id;
    String name;
    String profile_image;
    String ralationship_type;
    String unit;
    String mobile_phone;
    /**
     * Boxed Integer, so it is null when no count is set; unboxing it into an int would then throw
     * NullPointerException.
     */
    Integer vaccine_dose_count;
    String vaccine_icon;

    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProfile_image() { return profile_image; }
    public void setProfile_image(String profile_image) { this.profile_image = profile_image; }
    public String getRalationship_type() { return ralationship_type; }
    public void setRalationship_type(String ralationship_type) { this.ralationship_type = ralationship_type; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getMobile_phone() { return mobile_phone; }
    public void setMobile_phone(String mobile_phone) { this.mobile_phone = mobile_phone; }

    public Integer getVaccine_dose_count() {
        return vaccine_dose_count;
    }

    public void setVaccine_dose_count(Integer vaccine_dose_count) {
        this.vaccine_dose_count = vaccine_dose_count;
    }

    public String getVaccine_icon() {
        return vaccine_icon;
    }

    public void setVaccine_icon(String vaccine_icon) {
        this.vaccine_icon = vaccine_icon;
    }
}
