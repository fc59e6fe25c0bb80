package com.cymevo.core.events;

/** Posted when the user left a meetup or was removed from it. */
public class MeetupEvent {

    public final boolean closed;

    public MeetupEvent(boolean closed) {
        this.closed = closed;
    }
}
