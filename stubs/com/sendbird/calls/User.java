// Stand-in for SendBird Calls' User (com.sendbird.calls): who is signed in, dials or is dialled.
package com.sendbird.calls;

public class User {
    private final String userId;

    public User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
