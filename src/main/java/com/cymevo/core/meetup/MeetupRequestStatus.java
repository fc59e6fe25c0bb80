package com.cymevo.core.meetup;

/** The user's standing in a meetup; get() is the value the server writes in meetup_request_status. */
public enum MeetupRequestStatus {
    REQUESTED;

    public String get() {
        return name();
    }
}
