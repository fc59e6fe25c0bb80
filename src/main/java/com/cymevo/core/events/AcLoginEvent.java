package com.cymevo.core.events;

/** Posted when the sign-in has completed. */
public class AcLoginEvent {
}
