package com.cymevo.core.utils;

/** What the signed-in user may do, under the name this package's callers use: see com.cymevo.core.helpers.ChatPermissions. */
public class ChatPermissions extends com.cymevo.core.helpers.ChatPermissions {
}
