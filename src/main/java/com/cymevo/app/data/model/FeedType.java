package com.cymevo.app.data.model;

/** Where a multiple-image view is used (see com.cymevo.ui.feed.adapters.FeedType's USED_FOR_* values). */
public class FeedType {

    /** The full-screen image viewer: shown like a post's details. */
    public static final String IMAGE_VIEWER = com.cymevo.ui.feed.adapters.FeedType.USED_FOR_DETAILS;
}
