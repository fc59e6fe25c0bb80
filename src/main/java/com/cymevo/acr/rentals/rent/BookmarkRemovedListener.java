package com.cymevo.acr.rentals.rent;

/**
 * Told when the member removes a listing from the bookmarks, with the listing's classified id.
 */
public interface BookmarkRemovedListener {
    void onBookmarkRemoved(String listingId);
}
