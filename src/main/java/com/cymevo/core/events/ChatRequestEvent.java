package com.cymevo.core.events;

/** Posted when a chat request arrives or changes. */
public class ChatRequestEvent {
}
