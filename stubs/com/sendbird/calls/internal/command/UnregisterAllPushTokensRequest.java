// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command): drop every push token of a user.
package com.sendbird.calls.internal.command;

public class UnregisterAllPushTokensRequest extends Command {
    private final String userId;

    public UnregisterAllPushTokensRequest(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
