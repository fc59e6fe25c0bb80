package com.cymevo.core.events;

/** Posted when the chat status with a user changed. */
public class ChatStatusChangedEvent {

    public final boolean changed;

    public ChatStatusChangedEvent(boolean changed) {
        this.changed = changed;
    }
}
