/*
 * A serializable value object for a member awaiting approval. The notification handler builds one
 * from push data and sends it in an Intent bundle under member_data. The SerializedName
 * annotations map JSON keys such as ru_name and icon onto these fields.
 */
package com.cymevo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PendingMember implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("ru_name")
    private String flatName;

    @SerializedName("mobile")
    private String phoneNum;

    @SerializedName("email")
    private String email;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("ru_id")
    private String ruId;

    @SerializedName("rel")
    private String relationship;

    @SerializedName("is_res")
    private String is_res;

    @SerializedName("requested_on")
    private String requested_on;

    /**
     * No constructor parameter sets this field, so it stays null for an instance built in code.
     */
    @SerializedName("icon")
    private String userImageURL;

    /**
     * The arguments are not in field order: email comes fourth, before userId.
     */
    public PendingMember(String name, String flatName, String phoneNum, String email, String userId, String ruId, String relationship, String is_res, String requested_on) {
        this.name = name;
        this.flatName = flatName;
        this.phoneNum = phoneNum;
        this.userId = userId;
        this.email = email;
        this.ruId = ruId;
        this.relationship = relationship;
        this.is_res = is_res;
        this.requested_on = requested_on;

    }

    public String getName() {
        return name;
    }

    public String getFlatName() {
        return flatName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * email must be non-null. It is returned with leading and trailing whitespace trimmed.
     */
    public String getEmail() {
        return email.toString().trim();
    }

    public String getUserId() {
        return userId;
    }

    public String getRuId() {
        return ruId;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getIs_res() {
        return is_res;
    }

    public void setIs_res(String is_res) {
        this.is_res = is_res;
    }

    public String getRequested_on() {
        return requested_on;
    }

    public String getUserImageURL() {
        return userImageURL;
    }
}
