// Stand-in for SendBird Calls' AuthenticateParams (com.sendbird.calls): the user to sign in as.
package com.sendbird.calls;

public class AuthenticateParams {
    private final String userId;
    private String accessToken;

    public AuthenticateParams(String userId) {
        this.userId = userId;
    }

    public AuthenticateParams setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
