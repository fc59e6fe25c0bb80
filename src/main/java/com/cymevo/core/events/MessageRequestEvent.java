package com.cymevo.core.events;

/** Posted when a new message request arrives. */
public class MessageRequestEvent {
}
