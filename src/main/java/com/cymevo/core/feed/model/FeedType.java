package com.cymevo.core.feed.model;

/** Where a list of post images is shown, as MultipleImageView.setUsedForFeed takes it. */
public final class FeedType {

    public static final String POST_DETAILS = com.cymevo.ui.feed.adapters.FeedType.USED_FOR_DETAILS;

    private FeedType() {
    }
}
