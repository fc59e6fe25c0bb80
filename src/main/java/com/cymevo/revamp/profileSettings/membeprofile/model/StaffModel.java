/*
 * Holds one staff entry (id, name, image, rating, associated house, vaccine details, staff type
 * with its label, and mobile number), each behind a plain getter and setter with no validation.
 */
package com.cymevo.revamp.profileSettings.membeprofile.model;

public class StaffModel {

    String staff_id;
    String staff_name;
    String profile_image;
    /**
     * The average rating is kept as a String, so callers must parse it before any numeric use and
     * handle a null or non-numeric value.
     */
    String avg_rating;
    String associated_house;
    String vaccine_icon;
    /**
     * Boxed Integer that may be null; unboxing a missing count into an int throws
     * NullPointerException.
     */
    Integer vaccine_dose_count;

    /**
     * staff_type and staff_type_label are stored independently, and nothing here keeps the label
     * in step with the type.
     */
    String staff_type;
    String staff_type_label;

    String mobile_phone_number;

    public String getStaff_id() { return staff_id; }
    public void setStaff_id(String staff_id) { this.staff_id = staff_id; }
    public String getStaff_name() { return staff_name; }
    public void setStaff_name(String staff_name) { this.staff_name = staff_name; }
    public String getProfile_image() { return profile_image; }
    public void setProfile_image(String profile_image) { this.profile_image = profile_image; }
    public String getAvg_rating() { return avg_rating; }
    public void setAvg_rating(String avg_rating) { this.avg_rating = avg_rating; }
    public String getAssociated_house() { return associated_house; }
    public void setAssociated_house(String associated_house) { this.associated_house = associated_house; }
    public String getVaccine_icon() { return vaccine_icon; }
    public void setVaccine_icon(String vaccine_icon) { this.vaccine_icon = vaccine_icon; }
    public Integer getVaccine_dose_count() { return vaccine_dose_count;}
    public void setVaccine_dose_count(Integer vaccine_dose_count) { this.vaccine_dose_count = vaccine_dose_count; }

    public String getStaff_type() { return staff_type; }
    public void setStaff_type(String staff_type) { this.staff_type = staff_type; }
    public String getStaff_type_label() { return staff_type_label; }
    public void setStaff_type_label(String staff_type_label) { this.staff_type_label = staff_type_label; }
    public String getMobile_phone_number() { return mobile_phone_number; }
    public void setMobile_phone_number(String mobile_phone_number) { this.mobile_phone_number = mobile_phone_number; }

}
