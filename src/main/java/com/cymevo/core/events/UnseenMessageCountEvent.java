package com.cymevo.core.events;

/** The number of unseen messages; isSystem tells that the system sent them. */
public class UnseenMessageCountEvent {

    public final int count;
    public final boolean isSystem;

    public UnseenMessageCountEvent(int count, boolean isSystem) {
        this.count = count;
        this.isSystem = isSystem;
    }
}
