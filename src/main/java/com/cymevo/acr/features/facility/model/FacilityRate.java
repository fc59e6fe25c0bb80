/*
 * Holds one rate row, filled field by field through setters, with one rate string for each kind of
 * user. Every value is stored as given and returned unchanged. None is parsed, so amounts keep
 * whatever format they arrived in, and empty or non-numeric text passes through untouched. The
 * description is read back through getRateText.
 */
package com.cymevo.acr.features.facility.model;

/**
 * One rate row of a facility: charge type, group title, time slot, description and the rate for each kind of user.
 */
public class FacilityRate {

    private String chargeType;
    private String groupTitle;
    private String timeSlot;
    private String description;
    /**
     * Rates are strings, not numbers, so any arithmetic on them needs the caller to parse them
     * first.
     */
    private String ownerRate;
    private String tenantRate;
    private String guestOfOwnerRate;
    private String guestOfTenantRate;
    private String facultyRate;
    private String thirdPartyRate;

    public FacilityRate() {
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getFacultyRate() {
        return facultyRate;
    }

    public String getGuestOfOwnerRate() {
        return guestOfOwnerRate;
    }

    public String getGuestOfTenantRate() {
        return guestOfTenantRate;
    }

    public String getOwnerRate() {
        return ownerRate;
    }

    public String getTenantRate() {
        return tenantRate;
    }

    public String getThirdPartyRate() {
        return thirdPartyRate;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFacultyRate(String facultyRate) {
        this.facultyRate = facultyRate;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setGuestOfOwnerRate(String guestOfOwnerRate) {
        this.guestOfOwnerRate = guestOfOwnerRate;
    }

    public void setGuestOfTenantRate(String guestOfTenantRate) {
        this.guestOfTenantRate = guestOfTenantRate;
    }

    public void setOwnerRate(String ownerRate) {
        this.ownerRate = ownerRate;
    }

    public void setTenantRate(String tenantRate) {
        this.tenantRate = tenantRate;
    }

    public void setThirdPartyRate(String thirdPartyRate) {
        this.thirdPartyRate = thirdPartyRate;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    /**
     * Returns the description stored by setDescription.
     */
    public String getRateText() {
        return description;
    }

}
