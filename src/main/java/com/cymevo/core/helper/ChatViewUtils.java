package com.cymevo.core.helper;

/** Chat view helpers, under the name this package's callers use: see com.cymevo.core.util.ChatSelectionNotifier. */
public class ChatViewUtils extends com.cymevo.core.util.ChatSelectionNotifier {
}
