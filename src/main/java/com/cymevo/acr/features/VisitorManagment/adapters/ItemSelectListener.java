package com.cymevo.acr.features.VisitorManagment.adapters;

/**
 * Told which organization was picked in an OrgAdapter; "-1" stands for "Other".
 */
public interface ItemSelectListener {
    void onOrganizationSelected(String orgId);
}
