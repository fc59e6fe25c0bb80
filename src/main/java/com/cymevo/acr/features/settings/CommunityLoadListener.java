package com.cymevo.acr.features.settings;

/**
 * A screen that shows a loader while the default community is being changed.
 */
public interface CommunityLoadListener {

    void hideCommunityLoader();
}
