package com.cymevo.acr.features.gallery;

/**
 * The screen holding the gallery tabs; the tab fragments call it back.
 */
public interface GalleryHost {

    /** The tab at this position (0 photos, 1 albums) has content, so its FAB may show a title. */
    void onFabTitleEnabled(int tabPosition);

    /** The number of photos shown in the photos tab changed. */
    default void updatePhotoCount(int count) {
    }
}
