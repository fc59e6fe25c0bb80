package com.cymevo.acr.rentals.rent;

import com.cymevo.acr.rentals.rent.models.ClassifiedsModel;

import org.json.JSONArray;

import java.util.List;

/**
 * Receives one page of a property search: the listings, the sponsored ones, the times of the
 * latest post and update, the raw "classified_list" array and the member's bookmark count.
 */
public interface PropertyLoadCallback {
    void onPropertiesLoaded(List<ClassifiedsModel> properties, List<ClassifiedsModel> sponsoredProperties, long lastPosted,
                            long lastUpdated, JSONArray results, int bookmarksCount);
}
