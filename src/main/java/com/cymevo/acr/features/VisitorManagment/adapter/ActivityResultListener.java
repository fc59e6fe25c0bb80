package com.cymevo.acr.features.VisitorManagment.adapter;

/**
 * Told which option of a tagged OptionListAdapter was picked. Screens implement one of the two
 * names; each one passes to the other.
 */
public interface ActivityResultListener {

    default void onItemSelected(Integer position, String tag) {
        onItemClick(position, tag);
    }

    default void onItemClick(Integer position, String tag) {
        onItemSelected(position, tag);
    }
}
