package com.cymevo.core.events;

/** Posted when images of an album were added or removed. */
public class ImagesChangedEvent {
}
