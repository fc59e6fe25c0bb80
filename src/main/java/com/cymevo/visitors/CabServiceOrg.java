/*
 * Holds one organisation's id, name, purpose, logo and type, all fixed at construction, plus a
 * selected flag that is the only state that can change.
 */
package com.cymevo.visitors;

/** A cab, delivery or home-service company from the community's visitor config. */
public class CabServiceOrg {

    private final String orgId;
    private final String orgName;
    private final String orgPurpose;
    private final String orgLogo;
    private final String orgType;
    private boolean selected;

    public CabServiceOrg(String orgId, String orgName, String orgPurpose, String orgLogo, String orgType, boolean selected) {
        this.orgId = orgId;
        this.orgName = orgName;
        this.orgPurpose = orgPurpose;
        this.orgLogo = orgLogo;
        this.orgType = orgType;
        this.selected = selected;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    /**
     * Only setter; no getter for the flag, the purpose or the type is shown.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
