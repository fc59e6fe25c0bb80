package com.cymevo.acr.features.VisitorManagment.g1;

/**
 * Told the name of the cab service picked in a CabListAdapter.
 */
public interface ItemSelectListener {
    void onOtherOrgSelected(String name);
}
