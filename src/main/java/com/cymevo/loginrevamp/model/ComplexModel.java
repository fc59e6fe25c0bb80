/*
 * Gson maps a JSON object onto this class, using @SerializedName to link each JSON key to its
 * private field. With no constructor or setters, the values come only from deserialization, and
 * the class is Serializable so it can be passed along whole.
 */
package com.cymevo.loginrevamp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplexModel implements Serializable {
    @SerializedName("city")
    private String city;
    @SerializedName("comm_address")
    private String communityAdd;
    @SerializedName("comm_id")
    private String communityId;
    @SerializedName("comm_name")
    private String communityName;
    @SerializedName("ru_id")
    private String communityRuId;
    @SerializedName("block_name")
    private String blockName;
    @SerializedName("ru_num")
    private String communityRuNum;
    /**
     * userId and city have no getters; the only place they appear is toString.
     */
    @SerializedName("user_id")
    private String userId;

    /**
     * Labels each value with its JSON key name rather than the Java field name.
     */
    @Override
    public String toString() {
        return "ComplexModel{" +
                "user_id = '" + userId + '\'' +
                ",comm_name = '" + communityName + '\'' +
                ",city = '" + city + '\'' +
                ",comm_id = '" + communityId + '\'' +
                ",comm_address = '" + communityAdd + '\'' +
                ",ru_id = '" + communityRuId + '\'' +
                ",block_name = '" + blockName + '\'' +
                ",ru_num = '" + communityRuNum + '\'' +
                "}";
    }

    public String getCommunityName() {
        return communityName;
    }
    public String getCommunityId() {
        return communityId;
    }
    public String getCommunityAdd() {
        return communityAdd;
    }
    public String getBlockName() {
        return blockName;
    }

    public String getCommunityRuNum() {
        return communityRuNum;
    }
}
