/*
 * Plain data holder for one contact's details, all stored as Strings. Each field has a setter and
 * most have a getter, with no checks or conversions, so a field reads as null until it is set.
 */
package com.cymevo.community;

public class Contact {
    /**
     * The fields are package-private, so code in this package can also read them directly.
     * flat_no, blockname and role have setters but no getters.
     */
    String flat_no, contact_url, user_id, blockname, unit_name,username, usr_type, phone_num, alt_phone_num, email_id, alt_email_id, blood_grp,
            occup, hobbies, lang_known, user_photo, role;

    /**
     * Stores the flat number exactly as given. This class has no matching getter for it.
     */
    public void setFlat_no(String flat_no) {
        this.flat_no = flat_no;
    }

    /**
     * Each getter returns whatever its setter last stored, or null if it was never called.
     */
    public String getContact_url() {
        return contact_url;
    }

    public void setContact_url(String contact_url) {
        this.contact_url = contact_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public void setBlockname(String blockname) {
        this.blockname = blockname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getUsr_type() {
        return usr_type;
    }

    public void setUsr_type(String usr_type) {
        this.usr_type = usr_type;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getAlt_phone_num() {
        return alt_phone_num;
    }

    public void setAlt_phone_num(String alt_phone_num) {
        this.alt_phone_num = alt_phone_num;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getAlt_email_id() {
        return alt_email_id;
    }

    public void setAlt_email_id(String alt_email_id) {
        this.alt_email_id = alt_email_id;
    }

    public String getBlood_grp() {
        return blood_grp;
    }

    public void setBlood_grp(String blood_grp) {
        this.blood_grp = blood_grp;
    }

    public String getOccup() {
        return occup;
    }

    public void setOccup(String occup) {
        this.occup = occup;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getLang_known() {
        return lang_known;
    }

    public void setLang_known(String lang_known) {
        this.lang_known = lang_known;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    /**
     * Stores the role as given. As with flat_no and blockname, there is no getter.
     */
    public void setRole(String role) {
        this.role = role;
    }
}
