// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command): sign in as a user.
package com.sendbird.calls.internal.command;

public class AuthenticateRequest extends Command {
    private final String appId;
    private final String userId;
    private final String accessToken;

    public AuthenticateRequest(String appId, String userId, String accessToken) {
        this.appId = appId;
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
