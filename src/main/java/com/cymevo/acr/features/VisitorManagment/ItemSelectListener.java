package com.cymevo.acr.features.VisitorManagment;

/**
 * Told the name of the cab service picked in a CabListAdapter.
 */
public interface ItemSelectListener {
    void onOtherOrgSelected(String name);
}
