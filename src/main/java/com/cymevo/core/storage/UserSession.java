package com.cymevo.core.storage;

/** The signed-in user's session, under the name this package's callers use: see com.cymevo.core.session.UserSession. */
public class UserSession extends com.cymevo.core.session.UserSession {
}
