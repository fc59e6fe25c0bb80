package com.cymevo.acr.features.VisitorManagment.adapters;

/**
 * Told which option of a tagged OptionListAdapter was picked.
 */
public interface ActivityResultListener {
    void onItemSelected(Integer position, String tag);
}
