package com.cymevo.events;

/** Posted on the event bus when the user pressed a volume key, so playing videos can unmute. */
public class VolumeChangeEvent {
}
