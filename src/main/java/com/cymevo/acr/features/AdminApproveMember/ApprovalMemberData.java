/*
 * One instance is built per pending member with all nine values and passed as a Serializable extra
 * between the approval screens. The receiving screen reads it through the getters. Only the
 * relationship and the resident flag can be changed afterwards, through their setters; every other
 * value stays as constructed.
 */
package com.cymevo.acr.features.AdminApproveMember;

import java.io.Serializable;

/**
 * One member waiting for the admin's approval, passed between the approval screens as
 * "member_data". Constructor order: name, unit, mobile, email, user id, unit id, relationship,
 * resident flag ("1"/"0"), requested on.
 */
public class ApprovalMemberData implements Serializable {

    private String name;
    private String unitName;
    private String mobile;
    private String email;
    private String userId;
    private String ruId;
    private String relationship;
    private String isResident;
    /**
     * This is kept as the text it was given; nothing here formats or parses it as a date.
     */
    private String requestedOn;

    /**
     * All nine parameters are Strings, so the compiler cannot catch a swapped pair such as mobile
     * and email. Follow the order given in the class comment.
     */
    public ApprovalMemberData(String name, String unitName, String mobile, String email, String userId, String ruId, String relationship, String isResident, String requestedOn) {
        this.name = name;
        this.unitName = unitName;
        this.mobile = mobile;
        this.email = email;
        this.userId = userId;
        this.ruId = ruId;
        this.relationship = relationship;
        this.isResident = isResident;
        this.requestedOn = requestedOn;
    }

    public String getUserId() {
        return userId;
    }

    public String getRuId() {
        return ruId;
    }

    public String getName() {
        return name;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getIsResident() {
        return isResident;
    }

    public void setIsResident(String isResident) {
        this.isResident = isResident;
    }

    public String getRequestedOn() {
        return requestedOn;
    }
}
