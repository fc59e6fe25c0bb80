package com.cymevo.acr.features.VisitorManagment;

/**
 * Told which option of a tagged list was picked (tags: "addCab", "arriveTime", "orgName").
 */
public interface ActivityResultListener extends com.cymevo.acr.features.VisitorManagment.adapter.ActivityResultListener {
    @Override
    void onItemSelected(Integer position, String tag);
}
