package com.cymevo.core.events;

/** Posted when the user's image upload has finished. */
public class ImageUploadedEvent {
}
