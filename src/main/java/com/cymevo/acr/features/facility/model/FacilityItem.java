/*
 * Plain holder for a facility, filled through setters after the no-argument constructor. Two
 * getters are named apart from their fields. getChargeFlag returns the chargeable string, and
 * getImageUrl returns categoryIcon as stored by setCategoryIcon.
 */
package com.cymevo.acr.features.facility.model;

/**
 * A bookable facility: id, name, category, image, description, whether it is chargeable ("1"/"0") and available now.
 */
public class FacilityItem {

    private String facilityId;
    private String facilityName;
    private String categoryName;
    private String categoryIcon;
    private String description;
    /**
     * Kept as a string, so callers compare it as text rather than as a boolean.
     */
    private String chargeable;
    /**
     * false until setAvailable is called.
     */
    private boolean available;

    public FacilityItem() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChargeable(String chargeable) {
        this.chargeable = chargeable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    /**
     * Returns the chargeable value unchanged, with no parsing.
     */
    public String getChargeFlag() {
        return chargeable;
    }

    /**
     * Returns the category icon stored through setCategoryIcon; there is no separate image field.
     */
    public String getImageUrl() {
        return categoryIcon;
    }

}
