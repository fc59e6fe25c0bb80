package com.cymevo.core.events;

/** Posted when the user switches to another community. */
public class CommunityChangedEvent {
}
