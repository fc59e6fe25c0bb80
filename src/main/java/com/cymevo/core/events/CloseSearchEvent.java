package com.cymevo.core.events;

/** Asks an open search screen to close. */
public class CloseSearchEvent {
}
