package com.cymevo.acr.features.VisitorManagment.listener;

/**
 * The option listener of VisitorManagment.adapter under this package's name; a picked option comes
 * as onCategoryPicked(position, id).
 */
public interface ActivityResultListener extends com.cymevo.acr.features.VisitorManagment.adapter.ActivityResultListener {

    void onCategoryPicked(Integer categoryId, String categoryIdText);

    @Override
    default void onItemSelected(Integer position, String tag) {
        onCategoryPicked(position, tag);
    }
}
