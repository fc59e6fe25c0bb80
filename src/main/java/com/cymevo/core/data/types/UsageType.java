package com.cymevo.core.data.types;

import com.cymevo.ui.feed.adapters.FeedType;

/** Where a list of post images is shown, as MultipleImageView.setUsedForFeed takes it. */
public final class UsageType {

    public static final String FEED = FeedType.USED_FOR_FEED;

    private UsageType() {
    }
}
