// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command): drop one push token of a user.
package com.sendbird.calls.internal.command;

public class UnregisterPushTokenRequest extends Command {
    private final String userId;
    private final String token;

    public UnregisterPushTokenRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
