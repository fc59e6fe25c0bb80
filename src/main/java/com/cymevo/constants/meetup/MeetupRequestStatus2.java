package com.cymevo.constants.meetup;

/** The meetup_request_status values of a group (meetup) for the user. */
public class MeetupRequestStatus2 {

    public static final String JOINED = "JOINED";
}
