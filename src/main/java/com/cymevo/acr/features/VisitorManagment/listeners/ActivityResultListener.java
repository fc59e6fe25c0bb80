package com.cymevo.acr.features.VisitorManagment.listeners;

/**
 * The option listener of VisitorManagment.adapter under this package's name; a picked option comes
 * as onSubCategorySelected(position, id).
 */
public interface ActivityResultListener extends com.cymevo.acr.features.VisitorManagment.adapter.ActivityResultListener {

    void onSubCategorySelected(Integer position, String id);

    @Override
    default void onItemSelected(Integer position, String tag) {
        onSubCategorySelected(position, tag);
    }
}
