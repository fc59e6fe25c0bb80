// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command): register a push token for a user.
package com.sendbird.calls.internal.command;

public class RegisterPushTokenRequest extends Command {
    private final String userId;
    private final String token;
    private final boolean unique;

    public RegisterPushTokenRequest(String userId, String token, boolean unique) {
        this.userId = userId;
        this.token = token;
        this.unique = unique;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /** With unique, the user's other tokens are dropped. */
    public boolean isUnique() {
        return unique;
    }
}
