// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command): the signed-in session.
package com.sendbird.calls.internal.command;

import com.sendbird.calls.User;

public class AuthenticateResponse extends Command {
    private final String sessionToken;
    private final User currentUser;

    public AuthenticateResponse(String sessionToken, User currentUser) {
        this.sessionToken = sessionToken;
        this.currentUser = currentUser;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /** Seconds between call-quality reports; none are sent here. */
    public Integer getStatsInterval() {
        return null;
    }
}
