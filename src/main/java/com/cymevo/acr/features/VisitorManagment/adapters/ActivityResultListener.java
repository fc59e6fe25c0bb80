package com.cymevo.acr.features.VisitorManagment.adapters;

/**
 * Told which option of a tagged OptionListAdapter was picked.
 */
public interface ActivityResultListener extends com.cymevo.acr.features.VisitorManagment.adapter.ActivityResultListener {
    @Override
    void onItemSelected(Integer position, String tag);
}
