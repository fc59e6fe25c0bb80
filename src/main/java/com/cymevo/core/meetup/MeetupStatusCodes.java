package com.cymevo.core.meetup;

/**
 * Meetup request states that the chat list acts on: AWAITING_ACK is told to the server and becomes
 * ACKNOWLEDGED; CLEARS_UNREAD clears the unread count.
 */
public final class MeetupStatusCodes {

    public static final String AWAITING_ACK = "AWAITING_ACK";
    public static final String ACKNOWLEDGED = "ACKNOWLEDGED";
    public static final String CLEARS_UNREAD = "CLEARS_UNREAD";

    private MeetupStatusCodes() {
    }
}
