// Stand-in for SendBird Chat's User (com.sendbird.android), written from the app's callers.
package com.sendbird.android;

public class User {
    private final String userId;
    private final String nickname;
    private final String profileUrl;

    User(String userId, String nickname, String profileUrl) {
        this.userId = userId;
        this.nickname = nickname == null ? "" : nickname;
        this.profileUrl = profileUrl == null ? "" : profileUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileUrl() {
        return profileUrl;
    }
}
