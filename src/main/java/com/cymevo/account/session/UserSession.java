package com.cymevo.account.session;

/**
 * The signed-in user's session under the name these callers use: see com.cymevo.core.session.UserSession.
 */
public class UserSession extends com.cymevo.core.session.UserSession {
}
