/*
 * Carries one member's details in public fields that the constructor sets once. Getters cover only
 * the id, name, image and relationship type.
 */
package com.cymevo.mymember;

public class MemberDetailsModel {
    /**
     * mobile_phone and email have no getters, so callers read them through the public fields.
     * Those fields can also be reassigned directly at any time.
     */
    public MemberDetailsModel(String enc_user_id, String full_name, String mobile_phone, String email, String profile_image, boolean is_login_security, String relationship_type,boolean is_residing) {
        this.enc_user_id = enc_user_id;
        this.full_name = full_name;
        this.mobile_phone = mobile_phone;
        this.email = email;
        this.profile_image = profile_image;
        this.relationship_type = relationship_type;
        this.is_residing = is_residing;
    }

    public boolean is_residing;
    public String relationship_type;
    public String email;
    public String full_name;
    public String mobile_phone;
    public String profile_image;
    public String enc_user_id;

    public String getEnc_user_id() {
        return enc_user_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getRelationship_type() {
        return relationship_type;
    }
}
