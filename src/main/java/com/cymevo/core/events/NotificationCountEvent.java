package com.cymevo.core.events;

/** The number of unseen notifications. */
public class NotificationCountEvent {

    public final int count;

    public NotificationCountEvent(int count) {
        this.count = count;
    }
}
