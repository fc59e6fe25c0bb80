/*
 * Holds one organization's id, name, purpose, logo and type, all set once by the constructor;
 * implementing Serializable lets instances be stored as Intent or Bundle extras, and only name and
 * logo have getters.
 */
package com.cymevo.visitors;

import java.io.Serializable;

class OrganizationModel implements Serializable {
    public OrganizationModel(String org_id, String org_name, String org_purpose, String org_logo, String org_type) {
        this.org_id = org_id;
        this.org_name = org_name;
        this.org_purpose = org_purpose;
        this.org_logo = org_logo;
        this.org_type = org_type;
    }
    String org_id;
    String org_name;
    String org_purpose;
    String org_logo;
    String org_type;

    public String getOrg_name() {
        return org_name;
    }

    public String getOrg_logo() {
        return org_logo;
    }
}
