/*
 * Describes one organisation with id, name, purpose, logo, type and a selection flag, set only
 * through its constructors and Serializable so whole objects can go through Java serialization.
 */
package com.cymevo.revamp.dashboard.hometab.model;

import java.io.Serializable;

public class OrganizationModel implements Serializable {
    String org_name;
    String org_purpose;
    String org_id;
    String org_logo;
    String org_type;
    /**
     * This is a boxed Boolean, so the five-argument constructor leaves it null rather than false,
     * and code that unboxes it must check for null first.
     */
    Boolean isSelected;

    public OrganizationModel(String org_id, String org_name, String org_purpose, String org_logo, String org_type) {
        this.org_id = org_id;
        this.org_name = org_name;
        this.org_purpose = org_purpose;
        this.org_logo = org_logo;
        this.org_type = org_type;
    }

    /**
     * Same as the five-argument form, but also sets the selection flag; passing null leaves the
     * flag unset.
     */
    public OrganizationModel(String org_id, String org_name, String org_purpose, String org_logo, String org_type, Boolean isSelected) {
        this.org_id = org_id;
        this.org_name = org_name;
        this.org_purpose = org_purpose;
        this.org_logo = org_logo;
        this.org_type = org_type;
        this.isSelected = isSelected;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getOrg_purpose() {
        return org_purpose;
    }

    public String getOrg_logo() {
        return org_logo;
    }

    public String getOrg_type() {
        return org_type;
    }
}
