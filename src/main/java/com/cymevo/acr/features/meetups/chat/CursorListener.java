package com.cymevo.acr.features.meetups.chat;

/**
 * A live chat screen that reloads its messages from a given message on (the new cursor).
 */
public interface CursorListener {

    void onCursorChanged(String messageId);
}
