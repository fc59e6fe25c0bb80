package com.cymevo.acr.features.notifications.model;

/**
 * Values of the stored notification filter (KEY_USER_FILTER).
 */
public final class NotificationFilter {

    /** Only notifications about the user's own posts and people. */
    public static final String USER = "user";

    private NotificationFilter() {
    }
}
