package com.cymevo.core.constants;

/** The user's standing in a meetup, as the server writes it in meetup_request_status. */
public final class MeetupRequestStatus {

    public static final String PENDING = "PENDING";
    public static final String REQUESTED = "REQUESTED";
    public static final String JOINED = "JOINED";

    private MeetupRequestStatus() {
    }
}
