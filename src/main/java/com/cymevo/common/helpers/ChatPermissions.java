package com.cymevo.common.helpers;

/**
 * The user's chat and community permissions (com.cymevo.core.helpers.ChatPermissions) under the
 * name these callers use.
 */
public class ChatPermissions extends com.cymevo.core.helpers.ChatPermissions {

    /** Pinned messages may be unpinned by those who may pin them. */
    public static boolean canUnpin() {
        return canPinMessages();
    }
}
