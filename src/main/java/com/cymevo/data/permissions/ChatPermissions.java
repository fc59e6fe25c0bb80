package com.cymevo.data.permissions;

/**
 * The user's chat and community permissions (com.cymevo.core.helpers.ChatPermissions) under the
 * name these callers use.
 */
public class ChatPermissions extends com.cymevo.core.helpers.ChatPermissions {

    /** The user's forum permissions (JSON), sent with a post. */
    public static String get() {
        return getForumPermissions();
    }
}
